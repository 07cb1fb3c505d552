package com.example.bbc.dataModels;

import java.io.Serializable;

/**
 * A row of an earlier sale, with the prices actually charged.
 */
public class Movement implements Serializable {
    public Integer MovementId;
    public WSBarcodeInfo BarcodeInfo;
    public Double GrossUnitValueVatIncluded;
    public Double NetRowValueVatIncluded;
}
