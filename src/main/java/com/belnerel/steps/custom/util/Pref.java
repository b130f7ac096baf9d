/*
 * Stores boolean flags in one private SharedPreferences file, fetched again from the Context on
 * each call; reads fall back to the caller's default.
 */
package com.belnerel.steps.custom.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("bubu_preferences",
                Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, Context context,
                                     boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value,
                                     Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        // commit() writes before returning and yields false when the write fails.
        return editor.commit();
    }

}
