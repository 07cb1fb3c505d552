/*
 * Holds one customer as plain public fields; IsLegalPerson decides whether the company fields or
 * the person fields apply, as the detail screens show.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.Date;

/**
 * A customer: a legal person (company) or an individual.
 */
public class Contact implements Serializable {
    public Integer ContactId;
    public boolean IsLegalPerson;
    public String CompanyName;
    public String VatNumber;
    public String FirstName;
    public String LastName;
    public String FiscalCode;
    public Date BirthDate;
    public String BirthCity;
    public String Gender;
    public String RegionCode;
}
