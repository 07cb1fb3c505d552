/*
 * A product family's id and name, as State.loadProductFamilies receives it.
 */
package com.example.bbc.dataModels;

public class ProductFamily {
    public Integer ProductFamilyId;
    public String Name;

    public Integer getProductFamilyId() {
        return ProductFamilyId;
    }
}
