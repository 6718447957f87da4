/*
 * Public entry points for the SDK, sharing static flags and a logged-in state kept by Tools.
 * initSdk first marks the user logged out, then either opens TwSdkInitActivity for a splash screen
 * or runs InitTool directly, depending on the splashScreen value in the TWPayConfig.xml asset.
 * loginSdk proceeds only when isInit is true, and sdkPay only when isInit is true and the
 * logged-in flag is set; otherwise each just shows a toast. logout hides the floating window and
 * clears the logged-in flag.
 */
package com.tw.velnelin.sdk;

import android.content.Context;
import android.content.Intent;

import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;
import com.tw.velnelin.sdk.tool.InitTool;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.TwSdkInitActivity;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwLoginUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;

/**
 * SDK 对外接口
 */
public class TwPay {
    /**
     * Gate read by loginSdk and sdkPay; it is public and static, and nothing in this class assigns
     * it.
     */
    public static boolean isInit = false;

    /**
     * 初始化SDK
     *
     * @param context      上下文
     * @param appId        游戏Id
     * @param appKey       游戏key
     * @param channelId    渠道Id
     * @param twInitCallback 初始化回调，详见TwInitCallback
     */
    public static void initSdk(Context context, long appId, String appKey,
                               long channelId, boolean isLandScape, TwInitCallback twInitCallback) {
        // Stored before the branch, so it is set whichever initialisation path runs.
        TwPaySetting.isLandScape = isLandScape;
        /**
         * 设置未登录
         */
        Tools.setLogined(context, false);
        if (getSplashScreen(context)) {//开启开屏
            System.out.println("有开屏!跳转开屏界面!");
            // appId and channelId go in as long extras and appKey as a string, under the same
            // names as the parameters.
            Intent intent = new Intent(context, TwSdkInitActivity.class);
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            intent.putExtra("channelId", channelId);
            context.startActivity(intent);
            // TwSdkInitActivity gets the init callback through this static field, not through the
            // Intent.
            TwSdkInitActivity.twInitCallback = twInitCallback;
        } else {//不开启开屏，进行初始化
            System.out.println("没有开屏进行初始化");
            InitTool initTool = new InitTool(context);
            System.out.println("appId:" + appId + ",appKey:" + appKey + ",channelId:" + channelId);
            initTool.initSDK(appId, appKey, channelId, twInitCallback);
        }
    }

    /**
     * 登陆接口
     *
     * @param context
     * @param twLoginCallback 登陆回调接口，详见TwLoginCallback
     */
    public static void loginSdk(final Context context, final TwLoginCallback twLoginCallback) {
        if (isInit) {
            String showQuickStart = Tools.getValueFromAssetsByParamName(context, "TWPayConfig.xml", "showQuickStart");
            // Boolean.parseBoolean is true only for "true" in any case, so a missing or null
            // setting picks the dialog path below.
            boolean openActivity = Boolean.parseBoolean(showQuickStart);
            if (openActivity) {

                // The floating window is hidden while the login activity is shown, and
                // popupCallback shows it again when the activity calls it.
                PopupWindowUtil.getPopupWindowUtil(context).hidePopupWindow();
                Intent intent = new Intent(context, TwSdkLoginActivity.class);
                TwSdkLoginActivity.loginCallback = twLoginCallback;
                /**
                 * 关闭悬浮窗回调
                 */
                TwSdkLoginActivity.popupCallback = new TwCallback() {
                    @Override
                    public void responseData(Object object) {
                        PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
                    }
                };
                context.startActivity(intent);
            } else {
                TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(
                        new TwCallback() {
                            @Override
                            public void responseData(Object object) {
                                LoginResultBean loginResultBean;
                                // A null result becomes a bean with code 02; only a result with
                                // code 01 brings the floating window back, and either way the
                                // caller receives the bean as JSON.
                                if (object == null) {
                                    loginResultBean = new LoginResultBean();
                                    loginResultBean.code = "02";
                                } else {
                                    loginResultBean = (LoginResultBean) object;
                                    if(loginResultBean.code.equals("01")){
                                    PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
                                    }
                                }
                                twLoginCallback.responseData(Tools
                                        .ToJson(loginResultBean));
                            }

                        });
            }
        } else {
            Tools.showToast(context, "未成功初始化");
        }
    }

    /**
     * 付款接口
     *
     * @param context       上下文
     * @param data          需要传入的数据
     * @param payCallBack 付款回调接口，详见：TwPayCallBack.java
     */
    public static void sdkPay(Context context, Intent data,
                              TwPayCallBack payCallBack) {
        if (isInit && Tools.getLogined(context)) {
            // The Intent is passed through unchanged; this class reads none of its extras.
            TwPayUtil.getTwPayUtil(context).doPayDialog(data, payCallBack);
        } else {
            Tools.showToast(context, "请先登录");
        }
    }


    /**
     * <br>
     * 功能简述:退出登陆操作
     */
    public static void logout(Context context) {

        // isInit is left as it is, so loginSdk can run again after logout without another initSdk.
        PopupWindowUtil.getPopupWindowUtil(context).hidePopupWindow();
        Tools.setLogined(context, false);//设置未登录

    }

    /**
     * 获取开屏
     *
     * @param context
     * @return
     */
    private static boolean getSplashScreen(Context context) {
        // Reading the splash flag also stores sdkVersion from the same asset, so every initSdk
        // call refreshes it.
        TwPaySetting.sdkVersion = Tools.getValueFromAssetsByParamName(context, "TWPayConfig.xml", "sdkVersion");
        String splashScreen = Tools.getValueFromAssetsByParamName(context, "TWPayConfig.xml", "splashScreen");
        return Boolean.parseBoolean(splashScreen);
    }
}
