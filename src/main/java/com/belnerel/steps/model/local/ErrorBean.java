package com.belnerel.steps.model.local;

/**
 * A cloud error as JSON {code, error}.
 */
public class ErrorBean {
    private int code;
    private String error;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
}
