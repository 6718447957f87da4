/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk). WeChat is not installed here, so
 * sendReq prints the request and answers false.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                System.out.println("wechat stand-in (" + appId + "): not installed, " + req);
                return false;
            }
        };
    }
}
