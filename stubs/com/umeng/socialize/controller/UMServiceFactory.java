/* Stand-in for UMeng Social's UMServiceFactory (not served by Maven Central): hands out the one
   stand-in UMSocialService (social sign-in and share are not available). */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private static final UMSocialService SERVICE = new UMSocialService();

    public static UMSocialService getUMSocialService(String descriptor) {
        return SERVICE;
    }
}
