/*
 * Starts a social login through the AVOS SNS library for the AVOSCloudSNS platform as soon as the
 * activity is created, and shows a toast when the callback reports no error. onActivityResult
 * passes every result to SNS with the same snsType, so activities launched during login return
 * their results to the library.
 */
package com.belnerel.steps.activity.oauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.avos.avoscloud.AVException;
import com.avos.sns.SNS;
import com.avos.sns.SNSBase;
import com.avos.sns.SNSCallback;
import com.avos.sns.SNSException;
import com.avos.sns.SNSType;
import com.belnerel.steps.activity.general.BaseActivity;
import com.marshalchen.common.ui.ToastUtil;

@Deprecated
public class WxLoginActivity extends BaseActivity {
    private SNSType snsType = SNSType.AVOSCloudSNS;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SNS.onActivityResult(requestCode, resultCode, data, snsType);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final Context activity = this;
        SNSCallback callback = new SNSCallback() {
            @Override
            public void done(SNSBase base, SNSException e) {
                if (e == null) {
                    ToastUtil.showShort(activity, "login ok " + snsType);
                }
            }
        };

        // If platform setup throws, the stack trace is printed and the login call below still
        // runs.
        try {
            SNS.setupPlatform(this, snsType, "YOUR_SINA_WEIBO_APP_ID", "", "YOUR_SINAWEIBO_CALLBACK_URL");
        } catch (AVException e) {
            e.printStackTrace();
        }
        SNS.loginWithCallback(this, snsType, callback);
    }
}
