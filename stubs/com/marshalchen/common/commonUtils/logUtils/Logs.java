/* Stand-in for UltimateAndroid's Logs (not served by Maven Central): a small working replacement
   with only the members this app calls. */
package com.marshalchen.common.commonUtils.logUtils;

import android.util.Log;

public class Logs {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
