package com.example.bbc.interfaces;

import android.view.View;

/**
 * A barcode reader. init binds it to the screen's view; the other calls follow the screen's
 * lifecycle.
 */
public interface Scanner {
    void init(View view);

    void open();

    void readStart();

    void resume();

    void pause();

    void destroy();

    boolean supportsFlash();

    void changeFlashMode();

    interface OnBarcodeDetectedListener {
        /**
         * Called on the main thread once per decoded frame, so a code held in view repeats.
         */
        void onBarcodeDetected(String barcode);
    }
}
