/*
 * Connects the game SDK's ad interface to BBXManager. init reads an app key from an asset config
 * and starts BBXManager. Each show method takes the ad slot id from the position's DSP parameter
 * and checks it with StringUtils.isStrValid. A valid id is handed with the caller's callback to
 * BBXManager; otherwise the failure goes straight to that callback, or only to the log when no
 * callback is taken. Native view exposure and clicks are forwarded unchanged, and the lifecycle
 * hooks do nothing.
 */
package com.qualatec.twgame.bbx;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

public class BBXProxy extends ITwGameSDKBase {
    private static Activity yumiActivity;
    private static boolean hasCallBack = false;
    private static ScreenCallback screenCallback;
    private Context mContext;
    private MediaCallback mediaCallback;
    private int delayTime = 10;

    @Override
    public void init(Activity activity) {
        // The context is kept for the network check in showScreenView, so init must run before any
        // interstitial is shown.
        mContext = activity;
        // The app key is the APP_KEY entry of the TWBBXProxyConfig.xml asset, looked up through
        // Tools and passed to BBXManager.bbxInit along with the activity.
        String appKey = Tools.getChannelFromAssets(activity, "TWBBXProxyConfig.xml", "APP_KEY");
        BBXManager.bbxInit(activity,appKey);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showScreenView(ScreenCallback screenCallback, PositionVo screenViewPosition) {
        LogUtils.i("BBX showScreenView begin screenViewPosition:" + screenViewPosition.getTw_pid() );
        // With no connection the callback gets onScreenPreparedFailed at once, and BBXManager is
        // never asked for an ad.
        if (!Tools.haveInternet(mContext)) {
            LogUtils.i("没有网络链接");
            screenCallback.onScreenPreparedFailed("没有网络连接");
            return;
        }
        // The DSP parameter is the interstitial slot id; an invalid one yields a prepared-failed
        // callback instead of a request.
        String InterstitialId = screenViewPosition.getDsp().getDsp_param();
        LogUtils.i("InterstitialId:" + InterstitialId);
        if (StringUtils.isStrValid(InterstitialId)) {
            BBXManager.showInterstitial(InterstitialId,screenCallback);
        } else {
            screenCallback.onScreenPreparedFailed("广告位id不存在,或者参数解析错误");
        }
    }

    @Override
    public void showMedia(MediaCallback mediaCallback, PositionVo vedioPosition) {
        LogUtils.i("BBX showMedia vedioPosition:" + vedioPosition.getTw_pid());
        // Any exception in this block is caught and passed to onMediaPreparedFailed with its
        // message, including the NumberFormatException raised when tw_pid is not an integer, such
        // as "abc".
        try {
            // positionId is only logged, but parsing it means a non-numeric tw_pid ends the call
            // before any rewarded request.
            int positionId = Integer.parseInt(vedioPosition.getTw_pid());
            String vodieId = vedioPosition.getDsp().getDsp_param();
            LogUtils.i("vedioPosition:" + positionId + ",vodieId:" + vodieId);
            if (StringUtils.isStrValid(vodieId)) {
                BBXManager.showRewareded(vodieId,mediaCallback);
            } else {
                mediaCallback.onMediaPreparedFailed("视频广告位置不存在!");
            }
        } catch (Exception e){
            mediaCallback.onMediaPreparedFailed("解析参数异常:" + e.getMessage());
        }
    }

    @Override
    public void flashNativeAD(PositionVo flashPosition) {
        LogUtils.i("BBX flashNativeAD flashPosition:" + flashPosition.getTw_pid());
        String flashNativeId = flashPosition.getDsp().getDsp_param();
        // This method takes no callback, so an invalid flash id is only logged and BBXManager is
        // not called.
        if (!StringUtils.isStrValid(flashNativeId)){
            LogUtils.i("BBX showFlashNative begin: " + flashPosition.getTw_pid() + "flashNativeId: " + flashNativeId );
        } else {
            LogUtils.i("flashNativeId:" + flashNativeId);
            BBXManager.showNativeFlashAd(flashNativeId);
        }
    }

    @Override
    public void showNativeAD(NativeCallback nativeCallback, PositionVo nativePostion) {
        String nativeId = nativePostion.getDsp().getDsp_param();
        LogUtils.i("BBX showNativeAD begin, nativePostion:" + nativePostion.getTw_pid() + " nativeId:" +nativeId);
        // Without a valid id the caller still gets exactly one resultData call: a NativeData whose
        // code is NATIVEDATA_CODE_FALSE, serialized to JSON with Gson.
        if (!StringUtils.isStrValid(nativeId)) {
            LogUtils.i("传入的广告位不存在!:Position:" + nativePostion.getTw_pid());
            NativeData data = new NativeData();
            data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
            nativeCallback.resultData(new Gson().toJson(data));
        } else {
            BBXManager.showNativeAd(nativeId,nativeCallback);
        }

    }

    @Override
    public void onExposuredNativeAD(View adView) {
        LogUtils.i("BBX onExposuredNativeAD Begin");
        // The rendered native view is passed to BBXManager as it is, both here for exposure and
        // below for clicks.
        BBXManager.onExposured(adView);
    }

    @Override
    public void onClickNativeAD(View adView) {
        LogUtils.i("BBX onclickNativeAd Begin");
        BBXManager.onclickNativeAd(adView);
    }

}
