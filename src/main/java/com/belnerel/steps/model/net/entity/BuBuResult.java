/*
 * The data type is erased at run time, so fastjson needs a TypeReference, like the one
 * JsonUtil.fromJson takes, to fill data as a concrete type.
 */
package com.belnerel.steps.model.net.entity;

/**
 * Envelope of the payment server's answers: {code, msg, data}.
 */
public class BuBuResult<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
