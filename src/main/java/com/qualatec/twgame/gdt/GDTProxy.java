/*
 * Adapts the ITwGameSDKBase ad interface to GDTManager. init reads the GDT app id from an assets
 * config file and initializes the SDK. Each show method takes the position id from the
 * PositionVo's Dsp_params dsp_param and passes it to the matching GDTManager call. For
 * interstitial and video ads, missing ids and exceptions become failure callbacks; native ads and
 * the lifecycle hooks do nothing here.
 */
package com.qualatec.twgame.gdt;

import android.app.Activity;
import android.content.Context;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

/**
 * 腾讯广点通代理类
 */
public class GDTProxy extends ITwGameSDKBase {

    /**
     * Set by init and used for the network check, so init must run before showScreenView.
     */
    private Context mContext;
    private static ScreenCallback screenCallback;
    private static boolean hasCallBack;

    @Override
    public void init(Activity context) {
        mContext = context;
        //从assets配置文件中读取广点通appId
        String appIdPath = "TWGDTProxyConfig.xml";
        // appId is read by key from TWGDTProxyConfig.xml in the assets folder.
        String appId = Tools.getChannelFromAssets(context, appIdPath, "appId");
        GDTManager.gdtInit(context, appId);
    }

    /**
     * 腾讯广点通插屏广告
     */
    @Override
    public void showScreenView(final ScreenCallback callback, PositionVo screenViewPosition) {
        LogUtils.i("GDT showScreenView begin screenViewPosition: " + screenViewPosition.getTw_pid());
        hasCallBack = false;
        try {
            // Without a connection the callback fails at once and no ad request is made.
            if (!Tools.haveInternet(mContext)) {
                LogUtils.i("没有网络链接");
                callback.onScreenPreparedFailed("没有网络连接");
                return;
            }
            // Kept in a static field and passed on; GDTManager forwards the interstitial's
            // exposure, click, close and failure events to it.
            screenCallback = callback;
            String interstitialPosId = screenViewPosition.getDsp().getDsp_param();
            LogUtils.i("InterstitialId:" + interstitialPosId);
            if (StringUtils.isStrValid(interstitialPosId)) {
                GDTManager.showInterstitialAD(interstitialPosId, screenCallback);
            } else {
                callback.onScreenPreparedFailed("GDT插屏广告位不存在!" + "InterstitialId:" + interstitialPosId);
            }
        } catch (Exception e) {
            // Any exception, for example from a PositionVo without Dsp params, is reported as a
            // failure instead of propagating.
            callback.onScreenPreparedFailed("解析参数异常:" + e.getMessage());
        }
    }

    /**
     * 腾讯广点通视频
     */
    @Override
    public void showMedia(final MediaCallback callback, PositionVo videoPosition) {
        LogUtils.i("GDT showMedia vedioPosition:" + videoPosition.getTw_pid());
        try {
            // tw_pid must parse as an int: a value such as "abc" throws NumberFormatException,
            // which the catch turns into onMediaPreparedFailed even when the video id is valid.
            int vedioPosition = Integer.parseInt(videoPosition.getTw_pid());
            String videoId = videoPosition.getDsp().getDsp_param();

            // 腾讯广点通视频
            LogUtils.i("vedioPosition:" + vedioPosition + ",vodieId:" + videoId);
            if (StringUtils.isStrValid(videoId)) {
                GDTManager.showMediaAD(videoId, callback);
            } else {
                callback.onMediaPreparedFailed("视频广告位置不存在!vodieId:" + videoId);
            }
        } catch (Exception e) {
            callback.onMediaPreparedFailed("解析参数异常:" + e.getMessage());
        }
    }

    @Override
    public void showNativeAD(NativeCallback callback, PositionVo nativePostion) {
    }

    /**
     * 腾讯广点通原生闪屏广告（全屏）
     */
    @Override
    public void flashNativeAD(PositionVo landStartPosition) {
        LogUtils.i("flashNativeAD join in ===");
        // There is no try/catch here, so an exception from the PositionVo reaches the caller; an
        // invalid id is only logged, because splash ads have no callback.
        String LandSplashId = landStartPosition.getDsp().getDsp_param();

        if (StringUtils.isStrValid(LandSplashId)) {
            LogUtils.i("LandSplashId:" + LandSplashId);
            GDTManager.nativeFlash(LandSplashId);
        } else {
            LogUtils.i("原生广告参数不存在!");
        }
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onDestory(Activity context) {
    }

    @Override
    public void onBackPressed() {
    }


}
