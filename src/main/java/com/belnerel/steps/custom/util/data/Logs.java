/*
 * Writes debug-only log lines, each prefixed with a fixed tag and the caller's class, method and
 * line.
 */
package com.belnerel.steps.custom.util.data;

import android.util.Log;

import com.belnerel.steps.config.AppConfig;

public final class Logs {

    private static boolean debugEnabled = AppConfig.debugMode;
    private static String logTag = "Bubu";

    private static StackTraceElement getCallerElement() {
        // Index 4 reaches the caller of debug only when debug calls this method directly; an added
        // wrapper would report the wrong frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatLocation(StackTraceElement element) {
        return String.format("%s:%s.%s:%d", logTag, element.getClassName(),
                element.getMethodName(), element.getLineNumber());
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, formatLocation(getCallerElement()) + ">" + msg);
        }
    }
}
