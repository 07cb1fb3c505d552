/*
 * One payment of a promo cart, known only by its payment type.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class Payment implements Serializable {
    public PaymentType PaymentType;
}
