package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.Date;

/**
 * What a fiscal code tells of its holder. BirthCity is the code of the place of birth.
 */
public class DecodedFiscalCode implements Serializable {
    /**
     * Parsed with the back office's date format, which has no time zone.
     */
    public Date BirthDate;
    public String Gender;
    public String BirthCity;
    public String Region;
}
