/*
 * Copies the three SDK values out of the map and pulls result_code out of the result text.
 */
package com.belnerel.steps.model.net.entity;

import java.util.Map;

/**
 * The Alipay SDK's auth answer map; resultCode is read from the "result" text
 * (key=value pairs joined by '&', values optionally in quotes or braces).
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> raw, boolean removeBrackets) {
        // A null map leaves every field null.
        if (raw == null) {
            return;
        }
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    String value = pair.substring("result_code=".length());
                    // With removeBrackets, leading and trailing quotes or braces are stripped, so
                    // result_code="200" gives 200; without it the quotes stay. If several pairs
                    // start with result_code=, the last one wins.
                    resultCode = removeBrackets ? value.replaceAll("^[\"{]+|[\"}]+$", "") : value;
                }
            }
        }
    }

    public String getResultStatus() { return resultStatus; }
    public String getResultCode() { return resultCode; }
    public String getMemo() { return memo; }

    @Override
    public String toString() {
        return "authCode={" + resultCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}
