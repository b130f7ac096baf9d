/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/** Runs the "cloud functions" (CloudFunctions) over the local store. */
public class AVCloud {
    @SuppressWarnings("unchecked")
    public static <T> T callFunction(String name, Map<String, ?> params) throws AVException {
        synchronized (AVStore.LOCK) {
            return (T) new CloudFunctions(params == null ? new HashMap<String, Object>() : params).call(name);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, final FunctionCallback<T> callback) {
        Object result = null;
        AVException error = null;
        try {
            result = callFunction(name, params);
        } catch (AVException e) {
            error = e;
        }
        final T r = (T) result;
        final AVException e = error;
        if (callback != null) {
            AVStore.post(() -> callback.done(r, e));
        }
    }
}
