/* Stand-in for LeanCloud's old Android SDK analytics (not served by Maven Central): records nothing. */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class AVAnalytics {
    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, String label) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void enableCrashReport(Context context, boolean enable) {
    }
}
