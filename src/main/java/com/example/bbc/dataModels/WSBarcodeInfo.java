package com.example.bbc.dataModels;

import java.io.Serializable;

/**
 * A product as the back office describes one barcode of it. ImageIcon is the image in base64.
 */
public class WSBarcodeInfo implements Serializable {
    /**
     * These names are the JSON keys of the back office's answers.
     */
    public String ProductId;
    public String Code;
    public String Name;
    public Integer StyleId;
    public String Barcode;
    public Double SalePrice;
    public Integer VatId;
    public Double VatRate;
    public Boolean HasLotNumber;
    public Integer DecimalPlaces;
    public Integer FiscalExpenseTypeId;
    public String FiscalExpenseTypeCode;
    public String ImageIcon;
}
