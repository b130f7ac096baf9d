/*
 * Turns the outcome of a cloud call into exactly one listener call.
 */
package com.belnerel.steps.common;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;

//=========================================
//  云函数调用结果的公用处理：结果转为JSON字符串交给回调。
//=========================================
public abstract class BaseNetHelper
{
    /**
     * Any exception goes to onError with code 2. Otherwise a result that is empty, such as null or
     * an empty map, or one that serialises to an empty JSON string gives onResult(false, null).
     * Anything else gives onResult(true, json).
     */
    public void handleResult(Object result, AVException e, CallFunctionBackListener listener){
        if (Helper.isNotNull(e)) {
            listener.onError(2,e);
        } else {
            if (Helper.isEmpty(result)) {
                listener.onResult(false, null);
            } else {
                String sync = JSON.toJSONString(result);
                if (Helper.isNotEmpty(sync)) {
                    listener.onResult(true, sync);
                } else {
                    listener.onResult(false, null);
                }
            }
        }
    }

}
