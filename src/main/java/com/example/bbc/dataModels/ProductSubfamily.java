/*
 * A product subfamily, tied to its family by ProductFamilyId, as State.loadProductSubfamilies
 * receives it.
 */
package com.example.bbc.dataModels;

public class ProductSubfamily {
    public Integer ProductSubfamilyId;
    public Integer ProductFamilyId;
    public String Name;

    public Integer getProductSubfamilyId() {
        return ProductSubfamilyId;
    }

    public String getName() {
        return Name;
    }
}
