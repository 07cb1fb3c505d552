package com.example.bbc.scanners;

import android.app.Activity;

import com.example.bbc.interfaces.Scanner;

/**
 * Picks the scanner of this device: the camera.
 */
public class ScannerFactory {

    /**
     * Every call builds a new Camera wired to the given listener.
     */
    public static Scanner getScanner(Activity activity, Scanner.OnBarcodeDetectedListener listener) {
        return new Camera(listener);
    }
}
