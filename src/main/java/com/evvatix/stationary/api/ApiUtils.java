/*
 * Holds the server base URL and the fixed web page URLs, and builds an SOService proxy from a
 * Retrofit client aimed at that base URL.
 */
package com.evvatix.stationary.api;

public class ApiUtils {

    public static final String BASE_URL = "https://api-host.example/nulled/api/api/";
    public static final String TERMS_CONDITION = "https://api-host.example/home/page/terms_and_conditions";
    public static final String PRIVACY_POLICY = "https://api-host.example/home/page/privacy_policy";
    public static final String ABOUT_US = "https://api-host.example/home/page/about_us";
    public static final String CONTACT_US = "https://api-host.example/home/page/contact_us";



    /**
     * Each call gets a fresh proxy whose endpoint paths resolve against BASE_URL, which Retrofit
     * requires to end in a slash.
     */
    public static SOService getSOService() {
        return RetrofitClient.getClient(BASE_URL).create(SOService.class);
    }

}
