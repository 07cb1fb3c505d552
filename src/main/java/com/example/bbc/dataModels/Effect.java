package com.example.bbc.dataModels;

import java.io.Serializable;

/**
 * A discount on one row: a promotion's, or a manual one.
 */
public class Effect implements Serializable {
    public Integer PromotionId;
    public Double RowDiscountValue;
    public boolean IsManualDiscount;
}
