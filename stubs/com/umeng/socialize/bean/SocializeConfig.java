/* Stand-in for UMeng Social's SocializeConfig (not served by Maven Central). Social sign-in is not
   available in this build, so no SSO handler exists for any request code. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** Always null: no sign-in handler is available. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
