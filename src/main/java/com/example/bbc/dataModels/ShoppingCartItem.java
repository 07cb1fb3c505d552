/*
 * One row of the on-screen cart: the product's barcode info plus quantity, prices and discounts,
 * with the numeric values starting at zero and promotions allowed by default.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShoppingCartItem implements Serializable {
    public WSBarcodeInfo barcodeInfo;
    public int rowNumber;
    public Double quantity = 0d;
    public Double grossUnitValue = 0d;
    public Double discountValue = 0d;
    public Double netRowValue = 0d;
    public Double discountPercentage;
    public Double distributedDiscount;
    public boolean canApplyPromotions = true;
    public Integer promotionId;
    public Integer fiscalExpenseTypeId;
    public String fiscalExpenseTypeCode;
    public String Lot;
    public Integer ReturnProductMovementId;
    public Integer ReturnProductReasonId;
    public UUID rowIdentifier;
    public List<Effect> effects = new ArrayList<>();

    /**
     * The row's discount for one unit.
     */
    public double getUnitDiscount() {
        // Both boxed values unbox here: a null quantity throws, and a zero quantity gives NaN or
        // Infinity; e.g. a discount of 6 over 3 units gives 2.
        return discountValue / quantity;
    }
}
