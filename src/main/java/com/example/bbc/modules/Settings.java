package com.example.bbc.modules;

/**
 * This till's identity in the shop, and where its back office answers.
 */
public class Settings {
    /**
     * Read at every request, so a changed backOfficeUrl applies to the next one.
     */
    public static Settings Instance = new Settings();

    public Integer storeId = 1;
    public Integer cashRegister = 1;
    public String userId = "7c3f2a9e-1b4d-4e8a-9f00-000000000001";
    /**
     * Base address of the back office's web service; every request path is appended to it.
     */
    public String backOfficeUrl = "http://127.0.0.1:8080/";
}
