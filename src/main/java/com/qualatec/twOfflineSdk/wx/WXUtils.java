/*
 * Launches a WeChat mini program through the WeChat open SDK. Each overload creates its own
 * IWXAPI, fills a WXLaunchMiniProgram.Req for the release build and sends it. The JSON overload
 * takes its app id and page from the request and records that page in the static path before
 * sending.
 */
package com.qualatec.twOfflineSdk.wx;

import android.content.Context;

import com.qualatec.twOfflineSdk.QualatecProxy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXUtils {

    /**
     * Holds the page of the most recent JSON launch; each call overwrites it.
     */
    private static String path;
    /**
     * 拉去微信小程序
     * @param context
     */
    public static void WXLaunchMiniProgram(Context context){
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxapi.sendReq(req);
    }

    /**
     * 拉起支付小程序: the cashier's pay request names the WeChat app id and the page of the pay.
     */
    public static void WXLaunchMiniProgram(JSONObject payRequestData){
        // optString returns an empty string rather than null when the key is missing, so the
        // request always gets a non-null path.
        path = payRequestData.optString("path");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(QualatecProxy.mActivity, payRequestData.optString("appId"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxapi.sendReq(req);
    }
}
