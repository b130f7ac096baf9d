/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

/** Carries a code and a message; getMessage() is JSON {"code":..,"error":..}. */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String error) {
        super(json(code, error));
        this.code = code;
    }

    private static String json(int code, String error) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("error", error);
        return o.toJSONString();
    }

    public int getCode() {
        return code;
    }
}
