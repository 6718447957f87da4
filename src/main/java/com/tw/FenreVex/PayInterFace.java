/*
 * Abstract contract that a channel implementation fulfils for the public facade. Optional features
 * come in pairs: an exist method reports whether the channel offers the feature, and the matching
 * open or action method runs it. Results go back through the TWCallback passed in. The lifecycle
 * methods receive the host activity's lifecycle events.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.callback.TWCallback;

/**
 * 渠道SDK统一接口，TwOnlineSDK 通过它调用具体的渠道实现(PayToolTW)
 */
public abstract class PayInterFace {

    //初始化
    public abstract void initSDK(Context context, String id, boolean isLandScape, TWCallback callback);

    //登录
    public abstract void loginSDK(Context context, TWCallback callback);

    //用户中心
    public abstract boolean existUserCenter();

    /**
     * Callers can check existUserCenter before calling this.
     */
    public abstract void openUserCenter(Context context, TWCallback callback);

    //论坛
    public abstract boolean existBbs();

    public abstract void openBbs(Context context, TWCallback callback);

    //悬浮窗
    public abstract boolean existFloatingWindow();

    public abstract void openFloatingWindow(Context context, TWCallback callback);

    //支付
    public abstract void pay(Context context, Intent intent, TWCallback callback);

    //查询订单结果
    public abstract void queryOrderResult(Context context, String orderNo, String channelId, TWCallback callback);

    //领取礼包
    public abstract void redeemGiftPack(Context context, Intent intent, TWCallback callback);

    //注销账号
    public abstract boolean existLogoutAccount();

    /**
     * Paired with existLogoutAccount.
     */
    public abstract void logoutAccount(Context context, TWCallback callback);

    //退出SDK
    public abstract boolean existDestroySDKWindow();

    /**
     * Paired with existDestroySDKWindow; the outcome is reported through callback.
     */
    public abstract void destroySDK(Context context, TWCallback callback);

    //生命周期
    public abstract void onCreate(Context context);

    public abstract void onStart(Context context);

    public abstract void onRestart(Context context);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void onStop(Context context);

    public abstract void onDestroy(Context context);
}
