package com.example.bbc.interfaces;

import com.example.bbc.modules.State;

/**
 * Receives the outcome of a back-office request, always on the main thread.
 */
public interface OnRequestListener {
    /**
     * What rtnData holds depends on requestType; for LOAD_PRODUCTS_VIEW it is a Boolean, not the
     * list.
     */
    void onSuccessfulResponse(Object rtnData, State.RequestType requestType);

    void onError(String message);
}
