/*
 * Declares the contract an SDK implementation fulfils for a host game. It covers initialisation
 * with an Activity and a game id (with an optional callback), forwarding of Activity lifecycle
 * events, channel login and payment flows. Payments come in two parallel families, channel and
 * carrier, each taking a PayWay, an order id and the current Activity; order records are kept
 * through saveOrder, cleanOrder and checkOrder. Further methods cover certification, achievements,
 * tracking upload, push and moments, most reporting back through callback interfaces rather than
 * return values.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.TwInitCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import java.util.Map;

public interface ITwOfflineSDK {
    /**
     * 游戏初始化
     */
    public void init(Activity activity, String gameCpId);

    /**
     * 游戏初始化
     */
    public void init(Activity activity, String gameCpId, TwInitCallback callBack);


    /**
     * Reports its outcome through the callback instead of a return value; closeFlag is passed
     * through as a plain string.
     */
    public void closeWithConfirm(final String closeFlag, final TwOfflineCallback callback);
    /**
     * 生命周期相关接口
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    /**
     * These hooks take the Activity as a parameter, so one implementation can serve several
     * activities; onActivityResult and onNewIntent mirror the Activity callbacks of the same
     * names.
     */
    public void onStart(Activity acitivty);

    public void onRestart(Activity acitivty);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onCreate(Activity activity);

    /**
     * sdk退出接口
     */
    public void exit(Activity activity);

    /**
     * Takes the Application rather than an Activity, so it can be called before any Activity
     * exists.
     */
    public void launch(Application application);

    /**
     * 渠道登录（用户通过渠道登录）
     */
    public UserInfo loginChannel(Activity activity);

    /**
     * 渠道登录（用户通过渠道登录）
     */
    public UserInfo loginChannelWithoutUi(Activity activity);


    public void initPush();

    public void openCommunity(Activity activity);

    public void uploadTracking(Activity activity, String trackingInfo);


    public void setAchievement(String achievementId, TwOfflineCallback callback);

    public void ququeryAllAchievementery(TwOfflineCallback callback);


    /**
     * Pairs a product id with an order id; unlike the pay methods it takes no PayWay.
     */
    public void consume(String productId, String orderId, Activity activity);

    public void channelPay(PayWay payWay, String orderId, Activity activity);

    public void channelOrder(PayWay payWay, String orderId, Activity activity);

    public void channelQueryOrder(PayWay payWay, String orderId, Activity activity);


    /**
     * The carrier methods mirror the channel ones above with the same PayWay, orderId and Activity
     * parameters, and add a cancel operation.
     */
    public void carrierPay(PayWay payWay, String orderId, Activity activity);

    public void carrierOrder(PayWay payWay, String orderId, Activity activity);

    public void carrierQueryOrder(PayWay payWay, String orderId, Activity activity);

    public void carrierCancelOrder(PayWay payWay, String orderId, Activity activity);

    public int getPayIconByType(Context context, String type);

    public void openCertification(Activity activity, CertificationCallback callback);

    /**
     * Unlike openCertification, this passes a boolean real flag through to the implementation.
     */
    public void showCertification(Activity activity, CertificationCallback callback, boolean real);

    /**
     * saveOrder and cleanOrder both key records by orderId and need a Context; checkOrder below
     * takes a map whose values are CheckOrderResult.
     */
    public void saveOrder(String orderId, String productId, String orderType, Context context);

    public void cleanOrder(String orderId, Context context);

    public void checkOrder(Map<String, CheckOrderResult> params, CheckOrderCallback callback);

    /**
     * Differs from checkOrder only in letter case, takes no order data, and reports through a
     * CheckNumberCallback.
     */
    public void checkorder(CheckNumberCallback callback);

    public void momentPublish(String[] paths, String content, TwOfflineCallback callback);

    public void momentScene(String scene, TwOfflineCallback callback);

    public void openGameMoment(TwOfflineCallback callback);
}
