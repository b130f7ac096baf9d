package com.belnerel.steps.config;

public class AppConfig {

    public static boolean enabled;


    public static boolean debugMode;

    /**
     * Always returns false; the enabled and debugMode fields are not read here.
     */
    public static boolean isFeatureEnabled(){
        return false;
    }

}
