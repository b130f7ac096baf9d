/*
 * Links this device's push installation record to the logged-in cloud user by setting its owner
 * field and saving it in the background. Success logs the installation id; failure shows a short
 * error toast using the context captured at the call.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.Logs;
import com.marshalchen.common.ui.ToastUtil;

public class CustomPushService {

    private static CustomPushService instance;

    public static CustomPushService getInstance() {
        if (instance == null) {
            instance = new CustomPushService();
        }
        return instance;
    }

    public void registerPush(final Context context) {

        // 保持设备ID
        AVInstallation.getCurrentInstallation().put("owner", AVUser.getCurrentUser());
        // The save is asynchronous, so registerPush returns before the owner is stored.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Logs.debug("cai", "设备ID是" + AVInstallation.getCurrentInstallation().getInstallationId());
                } else {
                    ToastUtil.showShort(context, R.string.error_register_push);
                }
            }
        });

    }

}
