/* Stand-in for UMeng Social's UMSsoHandler (not served by Maven Central). Social sign-in is not
   available in this build: no handler is ever registered (SocializeConfig.getSsoHandler answers
   null), so authorizeCallBack has nothing to finish. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
