/*
 * Callback contract for cloud calls: a JSON string with a validity flag on success, or an error
 * code with the exception.
 */
package com.belnerel.steps.common;

import com.avos.avoscloud.AVException;

//=========================================
//  从callback回调接口中返回json数据。
//=========================================
public interface CallFunctionBackListener
{
    public void onResult(boolean isValidResult, String data);
    public void onError(int code, AVException e);
}
