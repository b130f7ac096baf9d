package com.belnerel.steps.config;

public class AppConfig {

    public static boolean enabled;


    public static boolean debugMode;

    /** Payment server that creates orders (OkhttpHelper); this machine. */
    public static String payServerUrl = "http://127.0.0.1:8090";

    /**
     * Always returns false; the enabled and debugMode fields are not read here.
     */
    public static boolean isFeatureEnabled(){
        return false;
    }

}
