/*
 * Unit tests for ShoppingCart. They cover how addItem merges, numbers and closes rows, and how
 * rows built from a past Movement take their prices. They also check that recalculate sends the
 * cart to the back office and writes the priced rows back, plus the cart's yes/no checks. The
 * shared listener records each callback in responses, so waitFor can poll until an asynchronous
 * call has answered. Each test starts from the fresh State and server that BackOfficeTest sets up.
 */
package com.example.bbc.dataModels;

import static com.example.bbc.BackOfficeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.bbc.BackOfficeTest;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.modules.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cart's rules, and its recalculation through the back office's promo engine. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends BackOfficeTest {
    /**
     * A success appends two entries and an error one. Tests read them by index: on success the
     * data is at 0 and the request type at 1.
     */
    private final List<Object> responses = new ArrayList<>();
    private final OnRequestListener listener = new OnRequestListener() {
        @Override
        public void onSuccessfulResponse(Object rtnData, State.RequestType requestType) {
            responses.add(rtnData);
            responses.add(requestType);
        }

        @Override
        public void onError(String message) {
            responses.add(message);
        }
    };

    /**
     * Builds the least barcode info that addItem needs: product, style and sale price.
     */
    private static WSBarcodeInfo product(String productId, int styleId, double salePrice) {
        WSBarcodeInfo info = new WSBarcodeInfo();
        info.ProductId = productId;
        info.StyleId = styleId;
        info.SalePrice = salePrice;
        return info;
    }

    @Test
    public void addingMergesAStyleButNeverAReturnRow() {
        ShoppingCart cart = new ShoppingCart();
        cart.addItem(product("101", 101, 2.5));
        ShoppingCartItem cola = cart.cartItems.get(0);
        cola.quantity = 2d;
        cola.discountValue = 1d;
        // A second add of the same style folds into the existing row. The quantity goes from 2 to
        // 3, the discount grows in step from 1 to 1.5, no row is added, and lastItemAdded still
        // points at that row.
        cart.addItem(product("101", 101, 2.5));
        assertEquals(1, cart.cartItems.size());
        assertEquals(3d, cola.quantity, 0);
        assertEquals(1.5d, cola.discountValue, 0);
        assertSame(cola, cart.lastItemAdded);

        // Quantity -1 makes return rows, each kept on its own and closed to promotions. The later
        // sale of 102 does not merge into them either, so the cart reaches four rows with the sale
        // as row 4.
        cart.addItem(product("102", 102, 1.2), -1);
        cart.addItem(product("102", 102, 1.2), -1);
        cart.addItem(product("102", 102, 1.2));
        assertEquals(4, cart.cartItems.size());
        assertFalse(cart.cartItems.get(1).canApplyPromotions);
        assertEquals(1d, cart.cartItems.get(3).quantity, 0);
        assertTrue(cart.cartItems.get(3).canApplyPromotions);
        assertEquals(4, cart.cartItems.get(3).rowNumber);

        // removeItem takes a list index. The remaining rows must then be numbered 1..n with no
        // gap.
        cart.removeItem(1);
        assertEquals(3, cart.cartItems.size());
        for (int i = 0; i < cart.cartItems.size(); i++) {
            assertEquals(i + 1, cart.cartItems.get(i).rowNumber);
        }
    }

    @Test
    public void rowsFromAMovementTakeTheChargedPricesOnlyWhenReturned() {
        // The movement's charged gross unit value and net row value are meant to be used only by
        // the row added with a negative quantity.
        Movement movement = new Movement();
        movement.MovementId = 77;
        movement.BarcodeInfo = product("301", 301, 7);
        movement.GrossUnitValueVatIncluded = 6.5;
        movement.NetRowValueVatIncluded = 5.2;
        ReturnProductReason reason = new ReturnProductReason();
        reason.ReturnProductReasonId = 3;

        ShoppingCart cart = new ShoppingCart();
        // The return row carries the movement id and the reason. The sale row from the same
        // movement takes the barcode's sale price of 7 and gets no link back.
        cart.addItem(movement, -1, reason);
        cart.addItem(movement, 1, null);
        ShoppingCartItem returned = cart.cartItems.get(0);
        assertEquals(6.5, returned.grossUnitValue, 0);
        assertEquals(5.2, returned.netRowValue, 0);
        assertEquals(Integer.valueOf(77), returned.ReturnProductMovementId);
        assertEquals(Integer.valueOf(3), returned.ReturnProductReasonId);
        assertFalse(returned.canApplyPromotions);
        ShoppingCartItem sold = cart.cartItems.get(1);
        assertEquals(7d, sold.grossUnitValue, 0);
        assertNull(sold.ReturnProductMovementId);
        assertTrue(sold.canApplyPromotions);
    }

    @Test
    public void recalculationPricesRowsThroughThePromoEngine() throws Exception {
        // recalculate takes an activity, so a real one is built and brought up with setup().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingCart cart = new ShoppingCart();
        // The two adds of 101 merge into a row of quantity 2, and the return of 301 stays apart.
        // The rows are therefore: 101 ×2, 301 sale, 301 return, 201.
        cart.addItem(product("101", 101, 2.5));
        cart.addItem(product("101", 101, 2.5));
        cart.addItem(product("301", 301, 7));
        cart.addItem(product("301", 301, 7), -1);
        cart.addItem(product("201", 201, 1.1));

        // Asynchronous: the listener fires only after the back office answers and the main looper
        // runs, which waitFor drives.
        cart.recalculate(activity, listener);
        waitFor(() -> !responses.isEmpty());
        assertSame(cart, responses.get(0));
        assertEquals(State.RequestType.RECALCULATE_SHOPPING_CART, responses.get(1));
        assertTrue(cart.isRecalculated);
        ShoppingCartItem cola = cart.cartItems.get(0);
        // The 101 row of 2 × 2.5 = 5 loses 0.5 to promotion 1, giving a net of 4.5, with one
        // effect recorded.
        assertEquals(0.5, cola.discountValue, 0);
        assertEquals(4.5, cola.netRowValue, 0);
        assertEquals(Integer.valueOf(1), cola.promotionId);
        assertEquals(1, cola.effects.size());
        assertEquals(5.6, cart.cartItems.get(1).netRowValue, 0);
        // The return row is closed to promotions.
        assertEquals(-7, cart.cartItems.get(2).netRowValue, 0);
        assertTrue(cart.cartItems.get(2).effects.isEmpty());
        assertEquals(1.1, cart.cartItems.get(3).netRowValue, 1e-9);
        // Totals add up the rows: gross 5 + 7 − 7 + 1.1 = 6.1, net 4.5 + 5.6 − 7 + 1.1 = 4.2, and
        // quantity 2 + 1 − 1 + 1 = 3, with the return subtracting.
        assertEquals(5 + 7 - 7 + 1.1, cart.grossValue, 1e-9);
        assertEquals(4.5 + 5.6 - 7 + 1.1, cart.netValue, 1e-9);
        assertEquals(3d, cart.quantity, 0);
    }

    @Test
    public void importKeepsAndRescalesManualDiscountsOnlyOnRowsClosedToPromotions() {
        ShoppingCart cart = new ShoppingCart();
        // Row 0 is style 401 with quantity 2. Both rows get a manual discount of 3, then only row
        // 0 is closed to promotions.
        cart.addItem(product("401", 401, 24), 2);
        cart.addItem(product("101", 101, 2.5));
        for (ShoppingCartItem item : cart.cartItems) {
            Effect manual = new Effect();
            manual.IsManualDiscount = true;
            manual.RowDiscountValue = 3d;
            item.effects.add(manual);
        }
        cart.cartItems.get(0).canApplyPromotions = false;

        // The request built for the back office is edited by hand and fed straight to
        // onRecalculateListener, so this test makes no network call.
        PromoShoppingCart priced = cart.createPromoShoppingCart();
        // The priced quantity of row 0 goes from 2 to 3, and every row comes back with no effects.
        priced.Items.get(0).Quantity = 3d;
        for (PromoCartItem item : priced.Items) {
            item.Effects = new ArrayList<>();
        }
        cart.onRecalculateListener(listener, priced);

        // The closed row keeps its manual discount, rescaled with the quantity: 3 × 3 / 2 = 4.5.
        // The open row ends with the empty effects sent back, so its manual discount is gone.
        assertEquals(1, cart.cartItems.get(0).effects.size());
        assertEquals(4.5, cart.cartItems.get(0).effects.get(0).RowDiscountValue, 0);
        assertTrue(cart.cartItems.get(1).effects.isEmpty());
    }

    @Test
    public void cartChecks() {
        ShoppingCart cart = new ShoppingCart();
        // An empty cart is neither a credit note nor paid electronically.
        assertFalse(cart.isCreditNote());
        assertFalse(cart.containsElectronicPayments());
        // Two returns of -1.5 make a credit note, and getProductsNumber gives -1.5 + -1.5 = -3.
        cart.addItem(product("101", 101, 2.5), -1.5);
        cart.addItem(product("102", 102, 1.2), -1.5);
        assertTrue(cart.isCreditNote());
        assertEquals(-3, cart.getProductsNumber());
        // Per these asserts, with no row carrying a fiscal expense type the cart is not valid for
        // HI, and setting it on row 2 alone makes it valid.
        assertFalse(cart.isValidForSendingToHI());
        cart.cartItems.get(1).fiscalExpenseTypeId = 1;
        assertTrue(cart.isValidForSendingToHI());
        // One positive row is enough for the cart to stop being a credit note.
        cart.addItem(product("103", 103, 1), 1);
        assertFalse(cart.isCreditNote());

        // Of these, only category EFT with code CC counts as electronic; EFT with DCOFF and CASH
        // do not.
        cart.payments.add(payment("EFT", "DCOFF"));
        cart.payments.add(payment("CASH", "CASH"));
        assertFalse(cart.containsElectronicPayments());
        cart.payments.add(payment("EFT", "CC"));
        assertTrue(cart.containsElectronicPayments());
    }

    private static Payment payment(String categoryCode, String code) {
        Payment payment = new Payment();
        payment.PaymentType = new PaymentType();
        payment.PaymentType.CategoryCode = categoryCode;
        payment.PaymentType.Code = code;
        return payment;
    }

    @Test
    public void anErrorFromTheBackOfficeReachesOnError() throws Exception {
        // A code the back office does not know must end in onError with the server's message as
        // the first recorded entry, so no success came before it. The activity passed is null.
        State.Instance.loadBarcodeInfo(null, "no such product", listener);
        waitFor(() -> !responses.isEmpty());
        assertEquals("Not found: BarcodeInfo", responses.get(0));
    }
}
