/*
 * Wraps a scanned barcode text as the body State.decodeBarcode posts.
 */
package com.example.bbc.dataModels;

public class DecodeBarcodeRequest {
    public String Barcode;

    public DecodeBarcodeRequest(String barcode) {
        this.Barcode = barcode;
    }
}
