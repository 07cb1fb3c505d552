/*
 * Serializable record of one dining table: its number, occupancy, running total and order details.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.Date;

public class DiningTable implements Serializable {
    public String Notes;
    public int TableId;
    public boolean IsOccupied;
    public double TotalPrice;
    public Date OrderStartTime;
    public String ProductsJson;
}
