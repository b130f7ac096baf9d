/* Stand-in for LeanCloud's old social sign-in SDK (com.avos.sns, not served by Maven Central): social
   sign-in is not available here, so every login answers with an SNSException. */
package com.avos.sns;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.AVException;

public class SNS {
    public static void setupPlatform(Activity activity, SNSType type, String appId, String secret, String callbackUrl) throws AVException {
    }

    public static void loginWithCallback(Activity activity, SNSType type, SNSCallback callback) {
        callback.done(null, new SNSException("Social sign-in is not available."));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, SNSType type) {
    }
}
