/*
 * Names a reason for returning a product by its id alone.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class ReturnProductReason implements Serializable {
    public Integer ReturnProductReasonId;
}
