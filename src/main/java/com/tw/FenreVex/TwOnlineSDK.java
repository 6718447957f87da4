/*
 * Static entry point that forwards every call to one PayToolTW instance created when the class
 * loads. initSDK must run first: the channel keeps the channel id from init and the user id from
 * login, and later pay and logout calls read them. initSDK also stores a ChannelSpecialCallback,
 * which logoutAccount notifies alongside the caller's own callback.
 */
package com.tw.FenreVex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.SdkTW.PayToolTW;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

/**
 * 网游SDK对外接口：所有调用转给渠道实现 PayToolTW
 */
public class TwOnlineSDK {

    /**
     * One shared instance for the whole process, so state kept by the channel persists between
     * calls.
     */
    private static PayInterFace payInterFace = new PayToolTW();
    private static ChannelSpecialCallback channelSpecialCallback;

    /**
     * 初始化
     *
     * @param activity        上下文
     * @param appId           游戏Id
     * @param isLandScape     是否横屏
     * @param callback        初始化回调
     * @param specialCallback 切换账号、注销等渠道特殊回调
     */
    public static void initSDK(Activity activity, String appId, boolean isLandScape, TWCallback callback,
                               ChannelSpecialCallback specialCallback) {
        // Stored before init. A later initSDK call replaces it, and null turns off the extra
        // logout notice.
        channelSpecialCallback = specialCallback;
        payInterFace.initSDK(activity, appId, isLandScape, callback);
    }

    //登录
    public static void loginSDK(Activity activity, TWCallback callback) {
        payInterFace.loginSDK(activity, callback);
    }

    //支付
    public static void pay(Context context, Intent intent, TWCallback callback) {
        payInterFace.pay(context, intent, callback);
    }

    //注销账号，结果同时通知渠道特殊回调
    public static void logoutAccount(Context context, final TWCallback callback) {
        // The wrapper passes the same code and data to the caller's callback first, then to the
        // special callback, and skips either one if it is null.
        payInterFace.logoutAccount(context, new TWCallback() {
            @Override
            public void responseData(int resultCode, String data) {
                if (callback != null) {
                    callback.responseData(resultCode, data);
                }
                if (channelSpecialCallback != null) {
                    channelSpecialCallback.logoutAccount(resultCode, data);
                }
            }
        });
    }
}
