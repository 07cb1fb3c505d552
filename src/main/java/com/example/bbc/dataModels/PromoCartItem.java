/*
 * One cart row as it travels in a PromoShoppingCart to and from the promo engine: product, VAT
 * rates, unit and row values, quantity, return details and the discounts applied as Effects.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PromoCartItem implements Serializable {
    public int RowNumber;
    public String ProductId;
    public String ProductCode;
    public int StyleId;
    public Integer VatId;
    public Double NewVatRate;
    public Double OriginalVatRate;
    public String Barcode;
    public Boolean HasLotNumber;
    public int RowType;
    public Double OriginalUnitValueVatIncluded;
    public Double GrossUnitValueVatIncluded;
    public Double RowDiscountValue;
    public Double NetRowValueVatIncluded;
    public Double Quantity;
    public boolean CanApplyPromotions;
    public Integer FiscalExpenseTypeId;
    public String Lot;
    public Integer ReturnProductMovementId;
    public Integer ReturnProductReasonId;
    public UUID RowIdentifier;
    public Double DiscountPercentage;
    public Double DistributedDiscount;
    /**
     * Starts as an empty list, so a new row can take effects without a null check.
     */
    public List<Effect> Effects = new ArrayList<>();
}
