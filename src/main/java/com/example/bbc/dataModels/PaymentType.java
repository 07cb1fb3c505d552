/*
 * Identifies a payment type by its code and category code.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class PaymentType implements Serializable {
    public String CategoryCode;
    public String Code;
}
