/*
 * Copies the three values out of the SDK's map; a null map leaves them all null.
 */
package com.belnerel.steps.model.net.entity;

import java.util.Map;

/**
 * The Alipay SDK's pay answer map: resultStatus, result, memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> raw) {
        if (raw != null) {
            resultStatus = raw.get("resultStatus");
            result = raw.get("result");
            memo = raw.get("memo");
        }
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
    public String getMemo() { return memo; }

    @Override
    public String toString() {
        // Puts all three values in braces for logging.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
