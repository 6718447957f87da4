/*
 * Defines the contract each DSP proxy fulfils. Calls cover platform init with the Activity,
 * Activity lifecycle forwarding, back-press handling, and display calls for interstitial, rewarded
 * video, native data and native full-screen splash ads. Each display call receives the PositionVo
 * holding that slot's merged settings.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/**
 * 广告平台代理接口，每个平台（广点通、倍播信…）的代理类通过ITwGameSDKBase实现
 */
public interface ITwGameSDK {

    /**
     * 初始化平台SDK
     */
    void init(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestory(Activity activity);

    void onBackPressed();

    /**
     * 插屏广告
     */
    void showScreenView(ScreenCallback callback, PositionVo positionVo);

    /**
     * 激励视频
     */
    void showMedia(MediaCallback callback, PositionVo positionVo);

    /**
     * 原生广告数据
     */
    void showNativeAD(NativeCallback callback, PositionVo positionVo);

    /**
     * 原生闪屏广告（全屏）
     */
    void flashNativeAD(PositionVo positionVo);
}
