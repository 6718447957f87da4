/*
 * Static entry point that games call for ads: each method logs, checks its preconditions and
 * forwards to TwGameSDKImpl. The two-argument init stores the Activity in mContext. The
 * interstitial, video and native show methods need mContext to be non-null, and they move their
 * work onto that Activity's UI thread with runOnUiThread. showScreenView with a position and
 * showMedia share one debounce timestamp, so an accepted call to either blocks the next call to
 * either for the interval. The banner, query, native-report and lifecycle methods pass straight
 * through with no mContext check.
 */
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
 * 游戏SDK接口对接
 */
public class TwGameSDK {
    /**
     * Set only by init(Activity, String); the one-argument init leaves it as it is. While it is
     * null, the screen and video show methods fail through their callback, and
     * showNativeAD(callback, position) returns without any callback.
     */
    public static Activity mContext;

    /**
     * Debounce window in milliseconds for the show methods that check mLastClickTime.
     */
    public static final long TIME_INTERVAL = 500;
    /**
     * Time of the last accepted show call, shared by showScreenView(callback, position) and
     * showMedia(callback, position); a rejected call leaves it unchanged. Because it starts at 0,
     * the first call always passes, since the current time is far more than 500 ms past the epoch.
     */
    private static long mLastClickTime = 0;

    /**
     * 初始化SDK
     * @param activity 上下文
     */
    public static void init(Activity activity){
        // Forwards an empty userId and does not assign mContext, so the show methods still depend
        // on the two-argument init having run.
        LogUtils.i("调用老的init接口，无userId");
        TwGameSDKImpl.initGame(activity, "");
    }
    /**
     * 初始化SDK
     * @param activity 上下文
     * @param userId 平台用户的ID
     */
    public static void init(Activity activity, String userId){
        // Stored first so that the show methods below can reach the Activity once init returns.
        mContext = activity;
        TwGameSDKImpl.initGame(activity, userId);
    }

    /**
     * 常规插屏接口
     * @param callback
     */
    public static void showScreenView(final ScreenCallback callback){
        // This overload skips the debounce, does not update mLastClickTime and always asks for
        // position 1.
        LogUtils.w("调用老的插屏广告接口，默认广告位1");
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            // A null mContext is reported at once on the caller's thread, before any switch to the
            // UI thread.
            callback.onScreenPreparedFailed("mContext is null ");
            return;
        }
        // runOnUiThread runs the task at once when the caller is already on the UI thread, and
        // posts it to the UI thread otherwise.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwGameSDKImpl.showScreenView(callback, 1);
            }
        });
    }

    /**
     * 根据twId获取对应的参数
     * @param twId 广告位ID
     * @return
     */
    public static String getDspParamByTwPid( String twId ){
        LogUtils.i("调用getDspParamByTwPid接口，twPid:" + twId);
        return TwGameSDKImpl.getDspParamByTwPid(twId);
    }


    /**
     * 插屏广告
     * @param callback
     * @param screenViewPosition 广告位置
     */
    public static void showScreenView(final ScreenCallback callback, final int screenViewPosition) {
        LogUtils.i("展示的广告位置:" + screenViewPosition);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            callback.onScreenPreparedFailed("mContext is null ");
            return;
        }
        // Example: an accepted call at 10000 sets mLastClickTime to 10000; a call at 10400 gives
        // 400, which is not above 500, so it is dropped without moving the timestamp; a call at
        // 10600 gives 600 and is accepted.
        long nowTime = System.currentTimeMillis();
        // The comparison is strict, so a call exactly 500 ms later is still dropped. A dropped
        // call gets no callback at all, so callers must not wait for one. A negative difference
        // (clock moved back) is let through rather than blocked.
        if ( nowTime - mLastClickTime > TIME_INTERVAL || nowTime - mLastClickTime < 0 ){
            mLastClickTime = nowTime;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwGameSDKImpl.showScreenView(callback, screenViewPosition);
                }
            });
        } else {
            LogUtils.i("不要重复点击!");
        }
    }

    /**
     * 激励视频（兼容旧接口，默认广告位7）
     * @param callback 视频回调
     */
    public static void showMedia(final MediaCallback callback) {
        LogUtils.w("调用老的视频广告接口，默认广告位7");
        // Goes through the two-argument form, so the same null check and shared debounce apply.
        showMedia(callback, 7);
    }

    /**
     * 获取广告位状态
     * @param adPosition 广告位ID
     * @param queryMediaStateCallback
     */
    public static void queryMediaState( int adPosition ,QueryMediaStateCallback queryMediaStateCallback){
        // No mContext check or debounce here; the state comes back through the callback passed to
        // TwGameSDKImpl.
        TwGameSDKImpl.queryMediaState(adPosition, queryMediaStateCallback);
    }

    /**
     * 激励视频
     * @param callback 视频回调
     * @param mediaPostion 视频广告位
     */
    public static void showMedia(final MediaCallback callback, final int mediaPostion) {
        LogUtils.i("调用视频广告接口!" + mediaPostion);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            callback.onMediaPreparedFailed("mContext is null ");
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Uses the same mLastClickTime as the interstitial path, so an interstitial accepted 300
        // ms earlier turns this call into a no-op with no callback.
        if ( nowTime - mLastClickTime > TIME_INTERVAL || nowTime - mLastClickTime < 0 ){
            mLastClickTime = nowTime;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The wrapper only logs each event; every event is forwarded to the caller's
                    // callback unchanged and with the same argument.
                    TwGameSDKImpl.showMedia(new MediaCallback() {
                        @Override
                        public void onMediaPreparedFailed(String errorCode) {
                            LogUtils.i("TwGameSDKshowMedia onMediaPreparedFailed!");
                            callback.onMediaPreparedFailed(errorCode);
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
        }else{
            LogUtils.i("不要重复点击!");
        }
    }

    /**
     * 展示banner
     * @param bannerCallback banner的回调
     * @param bannerPosition banner的广告位
     * @param gravity 展示的位置
     * @param isCenterHorizontal 是否水平居中
     * @param marginDp 边距
     */
    public static void showBanner(BannerCallback bannerCallback, int bannerPosition, int gravity, boolean isCenterHorizontal, int marginDp) {
        // Passes straight through on the caller's thread, with no mContext check and no debounce.
        TwGameSDKImpl.showBanner(bannerCallback, bannerPosition, gravity, isCenterHorizontal, marginDp);
    }

    /**
     * 根据广告位关闭banner
     * @param adPostion
     */
    public static void hideBanner(int adPostion){
        TwGameSDKImpl.hideBanner(adPostion);
    }


    /**
     * 获取广告类型
     */
    public static void adType(Activity activity, ADTypeCallback callback){
        LogUtils.i("调用获取广告类型接口!");
        TwGameSDKImpl.getAdType(activity,callback);
    }


    /** 已弃用
     *show原生广告位1（兼容旧接口）
     * @param callback
     */
    public static void showNativeAD(final NativeCallback callback){
        // Only logs; the callback is never invoked.
        LogUtils.i("已弃用接口");
    }
    
    /**
     * 展示原生广告
     * @param callback
     * @param nativePosition
     */
    public static void showNativeAD(final NativeCallback callback, final int nativePosition){
        LogUtils.i("调用获取原生广告数据接口!" + nativePosition);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            // Unlike the screen and video methods, a null mContext ends here without notifying the
            // callback.
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwGameSDKImpl.showNativeAd(callback,nativePosition);
            }
        });

    }

    /**
     * 针对原生广告展示接口
     *
     * @param view
     */
    public static void onExposuredNativeAD(View view){
        LogUtils.i("调用曝光原生广告数据接口!");
        TwGameSDKImpl.onClickNativeAD(view,1);
    }
    /**
     * 针对原生广告展示接口
     *
     * @param view
     * @param ad_space_id
     */
    public static void onExposuredNativeAD(View view, int ad_space_id){
        LogUtils.i("调用曝光原生广告数据接口!--id:" + ad_space_id);
        // Passes 1 as the last argument, while the click overloads below pass 2.
        TwGameSDKImpl.onExposuredNativeAD(view,ad_space_id,1);
    }

    /**
     * 针对原生广告点击接口
     *
     * @param view
     */
    public static void onClickNativeAD(View view) {
        TwGameSDKImpl.onClickNativeAD(view,2);
    }

    /**
     * 针对原生广告点击接口
     *
     * @param view
     * @param ad_space_id
     */
    public static void onClickNativeAD(View view, int ad_space_id) {
        TwGameSDKImpl.onClickNativeAD(view,2,ad_space_id);
    }


    public static void onClickNativeAD() {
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

    public static void onBackPressed(){
        LogUtils.i("onBackPressed!");
        TwGameSDKImpl.onBackPressed();
    }

    /**
     * 获取活动奖励配置
     * @param callback
     */
    public static void activeReward(ActiveCallback callback){
        LogUtils.i("activeReward接口!");
        // The callback fires only when PositionManager returns a non-null map; when it is null the
        // caller gets no response at all. An empty map is still delivered.
        Map<Integer,Integer > activeMap = PositionManager.getActiveMap();
        if(activeMap != null){
            LogUtils.i("有配置活动数据,活动数据条数:" + activeMap.size() + ",key:"
                    + activeMap.keySet() + ",value:" +  activeMap.values() );
            callback.response(activeMap);
        } else {
            LogUtils.i("没有配置活动数据!");
        }
    }
}
