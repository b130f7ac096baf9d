/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static Context context;

    /** Remembers the context and (re)loads the store from its files folder; id and key are not needed here. */
    public static void initialize(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        AVStore.reload();
        AVUser.current = null;
        AVInstallation.current = null;
    }
}
