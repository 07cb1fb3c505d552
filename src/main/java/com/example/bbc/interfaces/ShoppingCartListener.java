package com.example.bbc.interfaces;

import com.example.bbc.dataModels.PromoShoppingCart;

/**
 * Receives the cart priced by the promo engine.
 */
public interface ShoppingCartListener {
    /**
     * State does not call the listener on success, so this must pass it on.
     */
    void onRecalculateListener(OnRequestListener listener, PromoShoppingCart shoppingCart);
}
