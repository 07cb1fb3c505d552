/*
 * Holds the rows of a sale or return, adds and removes rows, and round-trips them through the
 * promotion engine. recalculate zeroes the totals, turns the rows into a PromoShoppingCart with
 * createPromoShoppingCart, and hands both to State.Instance.applyPromoEngine with this cart as the
 * listener. When onRecalculateListener receives the engine's cart, importPromoShoppingCart
 * rebuilds every row from it and adds up the gross, net and quantity totals. On rows where
 * promotions are off, it also carries over manual discounts. Rows are numbered from 1 in list
 * order, and a random UUID rowIdentifier identifies each row across the round trip.
 */
package com.example.bbc.dataModels;

import android.app.Activity;

import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.interfaces.ShoppingCartListener;
import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;
import com.example.bbc.utility.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShoppingCart implements Serializable, ShoppingCartListener {

    /**
     * List order gives rowNumber, and removeItem renumbers the rows so the numbers stay 1 to size.
     */
    public List<ShoppingCartItem> cartItems = new ArrayList<>();
    /**
     * The totals are filled only by importPromoShoppingCart, so adding or removing rows does not
     * change them until a recalculation completes.
     */
    public Double grossValue = 0d;
    public Double discountValue = 0d;
    public Double netValue = 0d;
    public Double quantity = 0d;
    public Double change;
    public Double totalPaid;
    public List<Payment> payments = new ArrayList<>();
    /**
     * Only onRecalculateListener sets this, to true, and nothing in this class resets it.
     */
    public Boolean isRecalculated = false;
    public Boolean allowSendToHealthInsurance;
    public List<Effect> effects;
    /**
     * Both start as empty items, so they are non-null before the first add or remove.
     */
    public ShoppingCartItem lastItemAdded = new ShoppingCartItem();
    public ShoppingCartItem lastItemRemoved = new ShoppingCartItem();

    /**
     * True after any addItem and false after removeItem, which shows whether lastItemAdded or
     * lastItemRemoved is the latest change.
     */
    public Boolean isItemAdded = false;

    public DiningTable diningTable;

    public ShoppingCart() {

    }

    /**
     * Merges with the first row of the same StyleId whose quantity is positive, so a sale never
     * folds into a return row. Example: a row at quantity 2 with discountValue 1.00, where
     * getUnitDiscount gives 0.50, becomes quantity 3 with discountValue 1.50. Gross and net values
     * of a merged row stay as they were until recalculation. With no match, a new row is appended
     * at quantity 1 and sale price.
     */
    public void addItem(final WSBarcodeInfo barcodeInfo) {
        boolean itemExists = false;
        for (final ShoppingCartItem cartItem : cartItems) {
            if (cartItem.barcodeInfo.StyleId.equals(barcodeInfo.StyleId) && cartItem.quantity > 0) {
                if (cartItem.discountValue > 0) {
                    cartItem.discountValue = Util.formatDoubleToTwoDecimalPlaces(cartItem.getUnitDiscount() * (cartItem.quantity + 1));
                }
                cartItem.quantity += 1;
                lastItemAdded = cartItem;
                isItemAdded = true;
                itemExists = true;
                break;
            }
        }

        if (!itemExists) {
            ShoppingCartItem item = new ShoppingCartItem();
            item.barcodeInfo = barcodeInfo;
            item.grossUnitValue = barcodeInfo.SalePrice;
            item.netRowValue = barcodeInfo.SalePrice;
            item.quantity = 1D;
            item.rowNumber = cartItems.size() + 1;
            item.fiscalExpenseTypeId = barcodeInfo.FiscalExpenseTypeId;
            item.fiscalExpenseTypeCode = barcodeInfo.FiscalExpenseTypeCode;
            item.rowIdentifier = UUID.randomUUID();

            lastItemAdded = item;
            isItemAdded = true;
            cartItems.add(item);
        }
    }

    /**
     * Always appends a new row, even for a StyleId already in the cart. A negative quantity turns
     * promotions off for that row, and zero is accepted as is.
     */
    public void addItem(final WSBarcodeInfo barcodeInfo, final double quantity) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.barcodeInfo = barcodeInfo;
        item.grossUnitValue = barcodeInfo.SalePrice;
        item.netRowValue = barcodeInfo.SalePrice;
        item.quantity = quantity;
        item.rowNumber = cartItems.size() + 1;
        item.fiscalExpenseTypeId = barcodeInfo.FiscalExpenseTypeId;
        item.fiscalExpenseTypeCode = barcodeInfo.FiscalExpenseTypeCode;
        item.rowIdentifier = UUID.randomUUID();
        if(quantity < 0){
            item.canApplyPromotions = false;
        }

        lastItemAdded = item;
        isItemAdded = true;
        cartItems.add(item);
    }

    /**
     * With a negative quantity the row keeps the movement's VAT-included values and links back to
     * its MovementId, plus the reason when one is given. Otherwise the row is priced at the
     * current SalePrice. A null movement or movement.BarcodeInfo throws NullPointerException.
     */
    public void addItem(final Movement movement, final double quantity, final ReturnProductReason returnProductReason) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.barcodeInfo = movement.BarcodeInfo;

        if(quantity < 0){
            item.canApplyPromotions = false;
            item.grossUnitValue = movement.GrossUnitValueVatIncluded;
            item.netRowValue = movement.NetRowValueVatIncluded;
            item.ReturnProductMovementId = movement.MovementId;
            if(returnProductReason != null){
                item.ReturnProductReasonId = returnProductReason.ReturnProductReasonId;
            }
        } else {
            item.grossUnitValue = movement.BarcodeInfo.SalePrice;
            item.netRowValue = movement.BarcodeInfo.SalePrice;
        }

        item.quantity = quantity;
        item.fiscalExpenseTypeId = movement.BarcodeInfo.FiscalExpenseTypeId;
        item.fiscalExpenseTypeCode = movement.BarcodeInfo.FiscalExpenseTypeCode;
        item.rowNumber = cartItems.size() + 1;
        item.rowIdentifier = UUID.randomUUID();

        lastItemAdded = item;
        isItemAdded = true;
        cartItems.add(item);
    }

    /**
     * Removing row 2 of rows 1, 2, 3 leaves the old row 3 renumbered as 2. An index outside the
     * list throws IndexOutOfBoundsException before the list or lastItemRemoved changes.
     */
    public void removeItem(final int index) {
        isItemAdded = false;
        lastItemRemoved = cartItems.get(index);
        cartItems.remove(index);

        int itemIndex = 0;
        for(final ShoppingCartItem cartItem : cartItems) {
            cartItem.rowNumber = itemIndex + 1;
            ++itemIndex;
        }
    }

    /**
     * Rebuilds the rows from the engine's result, taking each row's values, numbering and
     * rowIdentifier from it rather than from the old rows.
     */
    private void importPromoShoppingCart(final PromoShoppingCart shoppingCart) {
        // Both lookups must run before cartItems.clear, because they read the rows being replaced.
        final List<WSBarcodeInfo> barcodeInfoList = getDistinctBarcodeInfoList();
        final List<TempItemEffect> tempItemEffects = getTempItemEffects();

        cartItems.clear();

        for (final PromoCartItem item : shoppingCart.Items) {
            final ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
            // The engine's item is matched to the old rows' barcode info by StyleId alone. When
            // nothing matches, barcodeInfo and the fiscal fields stay as a new ShoppingCartItem
            // has them.
            final WSBarcodeInfo wsBarcodeInfo = findBarcodeInfo(barcodeInfoList, item.StyleId);
            if(wsBarcodeInfo != null) {
                shoppingCartItem.barcodeInfo = wsBarcodeInfo;
                shoppingCartItem.fiscalExpenseTypeId = wsBarcodeInfo.FiscalExpenseTypeId;
                shoppingCartItem.fiscalExpenseTypeCode = wsBarcodeInfo.FiscalExpenseTypeCode;
            }
            shoppingCartItem.rowNumber = item.RowNumber;
            shoppingCartItem.quantity = item.Quantity;
            shoppingCartItem.canApplyPromotions = item.CanApplyPromotions;
            shoppingCartItem.Lot = item.Lot;
            shoppingCartItem.grossUnitValue = item.GrossUnitValueVatIncluded;
            shoppingCartItem.discountValue = item.RowDiscountValue;
            shoppingCartItem.netRowValue = item.NetRowValueVatIncluded;
            // Reset, so only the engine's effects below can set a promotion on this row.
            shoppingCartItem.promotionId =null;
            shoppingCartItem.ReturnProductMovementId = item.ReturnProductMovementId;
            shoppingCartItem.ReturnProductReasonId = item.ReturnProductReasonId;
            shoppingCartItem.rowIdentifier = item.RowIdentifier;
            shoppingCartItem.discountPercentage = item.DiscountPercentage;
            shoppingCartItem.distributedDiscount = item.DistributedDiscount;

            // For rows with promotions off, manual-discount effects are copied from the old row
            // with the same rowIdentifier. Other effect types from that old row are dropped.
            if(!shoppingCartItem.canApplyPromotions) {
                final TempItemEffect tempItemEffect = getTempEffectsForItem(shoppingCartItem.rowIdentifier, tempItemEffects);
                if(tempItemEffect != null) {
                    for (final Effect effect : tempItemEffect.effects) {
                        if(effect.IsManualDiscount) {
                            // Scales the discount to the new quantity: RowDiscountValue 3.00 at
                            // old quantity 2 and new quantity 3 becomes 4.50. The Effect object is
                            // the one the old row held and is changed in place.
                            if (tempItemEffect.oldQuantity != shoppingCartItem.quantity) {
                                recalculateDiscountValue(effect, tempItemEffect.oldQuantity, shoppingCartItem.quantity);
                            }

                            shoppingCartItem.effects.add(effect);
                        }
                    }
                }
            }

            // The first effect's PromotionId becomes the row's promotionId, and all of the effects
            // are kept.
            if (item.Effects != null && item.Effects.size() > 0) {
                shoppingCartItem.promotionId = item.Effects.get(0).PromotionId;
                shoppingCartItem.effects.addAll(item.Effects);
            }

            cartItems.add(shoppingCartItem);
            // grossValue adds unit value times quantity, and netValue adds row values. The totals
            // must be zeroed first, which recalculate does.
            grossValue += shoppingCartItem.grossUnitValue * shoppingCartItem.quantity;
            netValue += shoppingCartItem.netRowValue;
            quantity += shoppingCartItem.quantity;
        }
    }

    /**
     * Header fields come from Settings and from the current transaction contact in State.
     * UUID.fromString throws IllegalArgumentException if Settings.Instance.userId is not in UUID
     * form.
     */
    public PromoShoppingCart createPromoShoppingCart() {
        final PromoShoppingCart shoppingCart = new PromoShoppingCart();

        shoppingCart.StoreId = Settings.Instance.storeId;
        shoppingCart.CashRegister = Settings.Instance.cashRegister;
        shoppingCart.TransactionSign = 1;
        shoppingCart.CashierUserId = UUID.fromString(Settings.Instance.userId);
        shoppingCart.AllowSendToHealthInsurance = allowSendToHealthInsurance;
        shoppingCart.ClientFiscalCode = State.Instance.contactFiscalCodeForTransaction;
        shoppingCart.RestValue = change;

        if(State.Instance.contactForTransaction != null) {
            shoppingCart.ContactId = State.Instance.contactForTransaction.ContactId;
        } else {
            shoppingCart.ContactId = null;
        }

        for(final ShoppingCartItem shoppingCartItem : cartItems) {
            final PromoCartItem promoCartItem = new PromoCartItem();

            promoCartItem.RowNumber = shoppingCartItem.rowNumber;
            promoCartItem.ProductId = shoppingCartItem.barcodeInfo.ProductId;
            promoCartItem.ProductCode = shoppingCartItem.barcodeInfo.Code;
            promoCartItem.StyleId = shoppingCartItem.barcodeInfo.StyleId;
            promoCartItem.VatId = shoppingCartItem.barcodeInfo.VatId;
            // Both VAT rates start from the product's current rate.
            promoCartItem.NewVatRate = shoppingCartItem.barcodeInfo.VatRate;
            promoCartItem.OriginalVatRate = shoppingCartItem.barcodeInfo.VatRate;
            promoCartItem.Barcode = shoppingCartItem.barcodeInfo.Barcode;
            promoCartItem.HasLotNumber = shoppingCartItem.barcodeInfo.HasLotNumber;
            promoCartItem.RowType = 1;
            // The original value is the catalog SalePrice, while the gross value is the row's own
            // unit value, which differs for return rows built from a movement.
            promoCartItem.OriginalUnitValueVatIncluded = shoppingCartItem.barcodeInfo.SalePrice;
            promoCartItem.GrossUnitValueVatIncluded = shoppingCartItem.grossUnitValue;
            promoCartItem.RowDiscountValue = shoppingCartItem.discountValue;
            promoCartItem.NetRowValueVatIncluded = shoppingCartItem.netRowValue;
            promoCartItem.Quantity = shoppingCartItem.quantity;
            promoCartItem.CanApplyPromotions = shoppingCartItem.canApplyPromotions;
            promoCartItem.FiscalExpenseTypeId = shoppingCartItem.fiscalExpenseTypeId;
            promoCartItem.Lot = shoppingCartItem.Lot;
            promoCartItem.ReturnProductMovementId = shoppingCartItem.ReturnProductMovementId;
            promoCartItem.ReturnProductReasonId = shoppingCartItem.ReturnProductReasonId;
            promoCartItem.RowIdentifier = shoppingCartItem.rowIdentifier;
            promoCartItem.DiscountPercentage = shoppingCartItem.discountPercentage;
            promoCartItem.DistributedDiscount = shoppingCartItem.distributedDiscount;
            if (shoppingCartItem.effects != null) {
                // The same Effect objects are shared between this row and the promo item, not
                // copied.
                promoCartItem.Effects.addAll(shoppingCartItem.effects);
            }

            shoppingCart.Items.add(promoCartItem);
        }

        if(payments != null){
            shoppingCart.Payments.addAll(payments);
        }

        return shoppingCart;
    }

    /**
     * The totals are zeroed here because importPromoShoppingCart adds onto them. The result
     * arrives through the listener, not as a return value.
     */
    public void recalculate(final Activity activity, final OnRequestListener listener) {
        grossValue = 0d;
        netValue = 0d;
        quantity = 0d;

        final PromoShoppingCart shoppingCart = createPromoShoppingCart();
        State.Instance.applyPromoEngine(activity, this, shoppingCart, listener);
    }

    //#region Functions

    public boolean isValidForSendingToHI(){
        // True when any row has a fiscal expense type; an empty cart gives false.
        for(final ShoppingCartItem item : this.cartItems){
            if(item.fiscalExpenseTypeId != null){
                return true;
            }
        }

        return false;
    }

    /**
     * True only for a non-empty cart with no positive quantity: rows at -1 and 0 make a credit
     * note, but an empty cart does not.
     */
    public boolean isCreditNote() {
        if(cartItems.size() == 0) {
            return false;
        }
        for(final ShoppingCartItem item : this.cartItems){
            if(item.quantity > 0){
                return false;
            }
        }

        return true;
    }

    //#endregion

    //#region Interface Listeners

    @Override
    public void onRecalculateListener(final OnRequestListener listener, final PromoShoppingCart shoppingCart) {
        // Rows and totals are rebuilt before the listener is called, so it receives this cart
        // already updated.
        importPromoShoppingCart(shoppingCart);
        isRecalculated = true;

        listener.onSuccessfulResponse(this, State.RequestType.RECALCULATE_SHOPPING_CART);
    }

    //#endregion

    //#region Functions

    public int getProductsNumber() {
        double count = 0;
        for(final ShoppingCartItem shoppingCartItem : cartItems) {
            // Quantities are added as doubles and the fraction is dropped once, at the end: 1.5
            // plus 1.5 gives 3.
            count += shoppingCartItem.quantity;
        }

        return (int) count;
    }

    /**
     * Keeps the first barcode info seen for each StyleId, in row order, using a nested scan.
     */
    private List<WSBarcodeInfo> getDistinctBarcodeInfoList() {
        final List<WSBarcodeInfo> barcodeInfoList = new ArrayList<>();

        for(final ShoppingCartItem item : cartItems) {
            boolean itemExists = false;
            for(final WSBarcodeInfo distinctBarcodeInfo : barcodeInfoList) {
                if(item.barcodeInfo.StyleId.equals(distinctBarcodeInfo.StyleId)) {
                    itemExists = true;
                    break;
                }
            }

            if(!itemExists) {
                barcodeInfoList.add(item.barcodeInfo);
            }
        }

        return barcodeInfoList;
    }

    /**
     * Returns the first barcode info with a matching StyleId, or null.
     */
    private WSBarcodeInfo findBarcodeInfo(final List<WSBarcodeInfo> barcodeInfoList, final int styleId) {
        for(final WSBarcodeInfo wsBarcodeInfo : barcodeInfoList) {
            if (wsBarcodeInfo.StyleId == styleId) {
                return wsBarcodeInfo;
            }
        }

        return null;
    }

    /**
     * Returns true as soon as one payment has category EFT and a code other than DCOFF or CCOFF. A
     * null or empty payment list gives false.
     */
    public boolean containsElectronicPayments(){
        if(payments == null){
            return false;
        }
        boolean result = false;
        for (Payment p : payments){
            if(p.PaymentType.CategoryCode.equals("EFT") && !p.PaymentType.Code.equals("DCOFF") && !p.PaymentType.Code.equals("CCOFF"))
                return true;
        }
        return result;
    }
    //#endregion

    //#region Private Functions

    private void recalculateDiscountValue(final Effect effect, final double oldQuantity, final double newQuantity) {
        effect.RowDiscountValue = Util.formatDoubleToTwoDecimalPlaces((effect.RowDiscountValue / oldQuantity) * newQuantity);
    }

    /**
     * For each row that has effects, records its rowIdentifier, a reference to its effects list
     * and its quantity, before the engine's result replaces the rows.
     */
    private List<TempItemEffect> getTempItemEffects() {
        final List<TempItemEffect> tempItemEffects = new ArrayList<>();

        for(final ShoppingCartItem shoppingCartItem : cartItems) {
            if(shoppingCartItem.effects != null && shoppingCartItem.effects.size() > 0) {
                final TempItemEffect tempItemEffect = new TempItemEffect();
                tempItemEffect.RowIdentifier = shoppingCartItem.rowIdentifier;
                tempItemEffect.effects = shoppingCartItem.effects;
                tempItemEffect.oldQuantity = shoppingCartItem.quantity;

                tempItemEffects.add(tempItemEffect);
            }
        }

        return tempItemEffects;
    }

    /**
     * A linear search by rowIdentifier; it returns null for a row that is new or had no effects.
     */
    private TempItemEffect getTempEffectsForItem(final UUID rowIdentifier, final List<TempItemEffect> tempItemEffects) {
        TempItemEffect returnedEffects = null;
        for(final TempItemEffect tempItemEffect : tempItemEffects) {
            if(tempItemEffect.RowIdentifier.equals(rowIdentifier)) {
                returnedEffects = tempItemEffect;
                break;
            }
        }

        return returnedEffects;
    }

    //#endregion

    //#region Private Classes

    class TempItemEffect implements Serializable {
        UUID RowIdentifier;
        List<Effect> effects;
        double oldQuantity;
    }

    //#endregion
}
