package com.example.bbc.dataModels;

/**
 * What a scanned code is. ResultCode is OK, BARCODE_INV or BARCODE_LEN_INV; ResultType says which
 * of the other fields is filled.
 */
public class DecodeBarcodeResult {
    public enum BarcodeType { None, Product, Contact, Receipt, FiscalCode, WorkOrder, Voucher }

    public String ResultCode;
    public BarcodeType ResultType;
    public WSBarcodeInfo BarcodeInfo;
    public Contact Contact;
    public Receipt Receipt;
    public DecodedFiscalCode DecodedFiscalCode;

    /**
     * A result with no type found nothing.
     */
    public BarcodeType getResultType() {
        // Callers can switch on the type without a null check when the answer omitted it.
        return ResultType != null ? ResultType : BarcodeType.None;
    }
}
