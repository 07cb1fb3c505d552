/*
 * A past receipt's number, date, total and customer id, shown by ReceiptDetailsActivity.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.Date;

public class Receipt implements Serializable {
    public String ReceiptNumber;
    public Date ReceiptDate;
    public Double TotalValue;
    public Integer ContactId;
}
