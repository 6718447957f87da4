package com.qualatec.twOfflineSdk.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtils {

    private static String path;
    /**
     * 拉去微信小程序
     * @param context
     */
    public static void WXLaunchMiniProgram(Context context){
        IWXAPI iwxapi;
        // Builds a release-type mini program launch request and sends it to the WeChat client
        // through an API object created for this context.
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxapi.sendReq(req);
    }
}
