/* Stand-in for UMeng Social's UMSocialService (not served by Maven Central): only its config,
   which reports that no social sign-in is available. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
