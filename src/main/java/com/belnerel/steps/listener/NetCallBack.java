/*
 * Network callback: onSuccess receives a path, onFailure an error message.
 */
package com.belnerel.steps.listener;

/**
 * 联网回调
 */
public interface NetCallBack {
    void onSuccess(String path);
    void onFailure(String errorMsg);
}
