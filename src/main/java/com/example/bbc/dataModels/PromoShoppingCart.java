package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The cart as the promo engine takes it and gives it back.
 */
public class PromoShoppingCart implements Serializable {
    public Integer StoreId;
    public Integer CashRegister;
    public int TransactionSign;
    public UUID CashierUserId;
    public Boolean AllowSendToHealthInsurance;
    public String ClientFiscalCode;
    public Double RestValue;
    public Integer ContactId;
    /**
     * Starts empty, so a new cart goes out with Items as [] rather than leaving them out.
     */
    public List<PromoCartItem> Items = new ArrayList<>();
    public List<Payment> Payments = new ArrayList<>();
}
