package com.qualatec.twgame;

import android.app.Activity;
import android.view.View;

import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.ActiveCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

/**
 * Static entry points that forward to TwGameSDKImpl. Video ads need the two-argument init first,
 * because only that overload sets mContext.
 */
public class TwGameSDK {

    public static Activity mContext;
    private static long mLastClickTime;
    public static final long TIME_INTERVAL = 500L;


    public static void init(Activity context) {
        LogUtils.i("调用老的init接口，无userId");
        // This overload never sets mContext, so showMedia keeps failing with "mContext is null"
        // until init(Activity, String) is called.
        TwGameSDKImpl.initGame(context,"");
    }

    public static void init(Activity context, String userId) {//示例调用： TwGameSDK.init(MainActivity.this,"12345678");
        mContext = context;
        TwGameSDKImpl.initGame(context,userId);
    }

    public static void showScreenView(ScreenCallback screenCallback) {
        LogUtils.w("调用老的插屏广告接口，默认广告位1");
        // Interstitials always report preparation failure straight away and nothing is shown,
        // whatever position is asked for.
        screenCallback.onScreenPreparedFailed("showScreenView paused ");
    }


    public static void showScreenView(ScreenCallback screenCallback, int twPid) {
        LogUtils.i("展示的广告位置:" + twPid);
        screenCallback.onScreenPreparedFailed("showScreenView paused ");
    }

    public static void showBanner(final BannerCallback bannerCallback, final int twpid, final int bannergravity, final boolean centerHorizontal, final int sourceCode) {
    }
    public static void hideBanner(final int twpid) {

    }

    public static void showMedia(MediaCallback mediaCallback) {
        LogUtils.w("调用老的视频广告接口，默认广告位7");
        // Callers of the old entry point get position 7, the same value as
        // GameConstant.VIDOEPOSITION_AD.
        showMedia(mediaCallback, 7);
    }

    public static void queryMediaState(int twPid, QueryMediaStateCallback callback) {
        TwGameSDKImpl.queryMediaState(twPid, callback);
    }

    public static void showMedia(final MediaCallback callback, final int mediaPostion) {
        LogUtils.i("调用视频广告接口!" + mediaPostion);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            callback.onMediaPreparedFailed("mContext is null ");
            return;
        }
        long l = System.currentTimeMillis();
        // Debounce: a call within 500 ms of the last accepted one is dropped, and the callback is
        // never invoked. For example, with the last call at 1000, a call at 1400 is dropped and
        // one at 1501 goes through. A negative difference (clock moved back) is let through rather
        // than blocked.
        if (l - mLastClickTime <= TIME_INTERVAL && l - mLastClickTime >= 0) {
            LogUtils.i("不要重复点击!");
            return;
        }
        // The timestamp is stored before the ad runs, so attempts that fail later also start the
        // 500 ms window.
        mLastClickTime = l;

        // The ad is started on the UI thread. Each event is logged and then passed unchanged to
        // the caller's callback.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TwGameSDKImpl.showMedia(new MediaCallback() {
                    @Override
                    public void onMediaPreparedFailed(String s) {
                        LogUtils.i("TwGameSDKshowMedia onMediaPreparedFailed!");
                        callback.onMediaPreparedFailed(s);
                    }

                    @Override
                    public void onMediaIncentived() {
                        LogUtils.i("TwGameSDKshowMedia onMediaIncentived!");
                        callback.onMediaIncentived();
                    }

                    @Override
                    public void onMediaExposure() {
                        LogUtils.i("TwGameSDKshowMedia onMediaExposure!");
                        callback.onMediaExposure();
                    }

                    @Override
                    public void onMediaClosed() {
                        LogUtils.i("TwGameSDKshowMedia onMediaClosed!");
                        callback.onMediaClosed();
                    }

                    @Override
                    public void onMediaClicked() {
                        LogUtils.i("TwGameSDKshowMedia onMediaClicked!");
                        callback.onMediaClicked();
                    }
                }, mediaPostion);
            }
        });

    }

    public static void adType(Activity act, final ADTypeCallback adTypeCallback) {
        LogUtils.i("调用获取广告类型接口!");
        TwGameSDKImpl.getAdType(act, adTypeCallback);
    }


    public static void showNativeAD(NativeCallback nativeCallback) {
        //已弃用
        LogUtils.i("已弃用接口");
    }

    public static void showNativeAD(NativeCallback nativeCallback, int nativeDataPositon) {
        LogUtils.i("调用获取原生广告数据接口!" + nativeDataPositon);
    }

    public static void onExposuredNativeAD(View view) {
        LogUtils.i("调用曝光原生广告数据接口!");
    }

    public static void onExposuredNativeAD(View view, int twPid) {
        LogUtils.i("调用曝光原生广告数据接口!--id:" + twPid);
    }

    public static void onClickNativeAD(View view) {

    }

    public static void onClickNativeAD(View view, int twpId) {

    }

    public static void onClickNativeAD() {
        //已弃用
        LogUtils.i("已弃用接口 onClickNativeAD");
    }

    public static void onResume(Activity activity) {
        TwGameSDKImpl.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TwGameSDKImpl.onPause(activity);
    }

    public static void onDestory(Activity activity) {
        TwGameSDKImpl.onDestory(activity);
    }

    public static void onBackPressed() {
        LogUtils.i("onBackPressed!");
        TwGameSDKImpl.onBackPressed();
    }


    public static void activeReward(final ActiveCallback activeCallback) {
        LogUtils.i("activeReward接口!");
        Map<Integer, Integer> activeMap = PositionManager.getActiveMap();
        // A null map means nothing has been set. In that case the callback is not called at all,
        // not even with an empty map. After parsePosition the map is at least empty.
        if (activeMap != null) {
            LogUtils.i("有配置活动数据,活动数据条数:"+activeMap.size() +",key:"+activeMap.keySet()+",value:"+activeMap.values());
            activeCallback.response(activeMap);
        } else {
            LogUtils.i("没有配置活动数据!");
        }

    }

}
