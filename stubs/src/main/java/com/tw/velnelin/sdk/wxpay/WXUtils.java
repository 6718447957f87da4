/*
 * Stand-in for the WeChat mini-program pay wrapper the cashier names
 * (com.tw.velnelin.sdk.wxpay.WXUtils; no file of the program holds it). WeChat is not installed
 * here: the launch is only printed and nothing is paid.
 */
package com.tw.velnelin.sdk.wxpay;

import org.json.JSONObject;

public class WXUtils {

    public static void WXLaunchMiniProgram(JSONObject payRequestData) {
        System.out.println("wechat stand-in: mini program not launched " + payRequestData);
    }
}
