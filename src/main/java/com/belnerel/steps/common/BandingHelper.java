/*
 * Sends account-binding requests to named cloud functions through AVCloud, one method per
 * function. Each method puts its input into a parameter map under the key that function reads.
 * Calls return at once; the SDK later invokes done, which hands the raw result or exception to the
 * inherited handleResult, so every method reports to its listener the same way.
 */
package com.belnerel.steps.common;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

import java.util.HashMap;
import java.util.Map;

//=========================================
//  绑定相关的接口
//  + class BandingHelper  继承自 BaseNetHelper
//
//  + method bindMobilePhone
//  + method verifyMobilePhone
//  + method bindSocialAccount
//  + method bindEmail
//=========================================
public class BandingHelper extends BaseNetHelper
{
    //=========================================
    // class BandingHelper constructor
    //=========================================
    private BandingHelper()
    {
        super();
    }

    /**
     * Created on the first call and reused afterwards; the constructor is private, so this is the
     * only way to get an instance.
     */
    public static BandingHelper getInstance(){
        if (Helper.isNull(instance)) {
            instance = new BandingHelper();
        }
        return instance;
    }
    private static BandingHelper instance;

    public void bindMobilePhone(String phoneNumber,final CallFunctionBackListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobilePhoneNumber", phoneNumber);
        // The cloud function name matches the method name. Callers learn the outcome only through
        // listener, which is declared final so the callback can capture it.
        AVCloud.callFunctionInBackground("bindMobilePhone", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException e) {
                BandingHelper.this.handleResult(result, e, listener);
            }

        });
    }

    public void verifyMobilePhone(String code,final CallFunctionBackListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        AVCloud.callFunctionInBackground("verifyMobilePhone", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException e) {
                BandingHelper.this.handleResult(result, e, listener);
            }

        });
    }

    public void bindSocialAccount(String platform, Object authData, final CallFunctionBackListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", platform);
        // authData goes into the map as given, with no conversion, next to the platform name.
        params.put("authData", authData);
        AVCloud.callFunctionInBackground("bindSocialAccount", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException e) {
                BandingHelper.this.handleResult(result, e, listener);
            }

        });
    }

    public void bindEmail(String email, final CallFunctionBackListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        AVCloud.callFunctionInBackground("bindEmail", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException e) {
                BandingHelper.this.handleResult(result, e, listener);
            }

        });
    }

}
