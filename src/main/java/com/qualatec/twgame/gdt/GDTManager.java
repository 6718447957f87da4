/*
 * Wraps the GDT ad SDK in static calls that share one host activity and app id, so gdtInit must
 * run before any show method. Interstitials go through getIAD, which releases the previous ad,
 * builds a new one whose listener shows it on receipt, and forwards events to a ScreenCallback.
 * Reward videos are built per call, shown on load unless already shown, and their events are
 * forwarded to a MediaCallback. Splash ads load one express view, render it and place it in a
 * full-screen dialog. A background countdown thread and mHandler update that dialog's skip label
 * and close it after five seconds. On error code 2001, both the interstitial and video listeners
 * call gdtInit again with the saved activity and app id.
 */
package com.qualatec.twgame.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Resource;
import com.qualatec.twgame.tools.Tools;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 腾讯广点通广告管理类
 */
public class GDTManager {
    /**
     * Host activity for every ad and dialog.
     */
    private static Activity mActivity;
    /**
     * Kept so the error callbacks can initialize the SDK again with the same app id.
     */
    private static String mAppId;
    private static RewardVideoAD mRewardVideoAD;
    /**
     * Current interstitial; each showInterstitialAD call closes and destroys it before replacing
     * it.
     */
    private static UnifiedInterstitialAD iad;
    private static boolean adLoaded;
    private static NativeExpressAD nativeExpressAD;
    /**
     * Express view shown in the splash dialog; it is destroyed when the next splash ad arrives.
     */
    private static NativeExpressADView nativeExpressADView;
    private static AlertDialog mDialog;
    private static TextView tv_close;
    /**
     * Seconds left in the splash countdown, shared by the countdown thread and mHandler.
     */
    private static int closeTime;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * initializes this class; the countdown thread sends empty messages, and each one refreshes
     * the skip label from closeTime.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_close.setText("跳过" + closeTime + "s");
        }
    };

    /**
     * 初始化广点通广告配置
     */
    public static void gdtInit(Activity activity, String appId) {
        // The error callbacks also use this method to initialize again, overwriting both fields
        // with the same values.
        mActivity = activity;
        mAppId = appId;
        GDTAdSdk.init(activity, appId);
    }

    /**
     * 腾讯广点通插屏广告
     */
    public static void showInterstitialAD(String interstitialPosId, final ScreenCallback callback) {
        LogUtils.i("11interteristalPosID:" + interstitialPosId);
        // getIAD assigns iad itself and returns it; setVideoOption has to come after it because it
        // reads iad.
        iad = getIAD(interstitialPosId, callback);
        setVideoOption();
        iad.loadAD();
    }


    private static UnifiedInterstitialAD getIAD(final String posId, final ScreenCallback callback) {
        // An earlier interstitial is closed and destroyed before a new one is built, so only one
        // is alive at a time.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(mActivity, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.i("onADReceive");
                    // The ad is shown as soon as it arrives, so one showInterstitialAD call both
                    // loads and displays it.
                    iad.show();
                }

                @Override
                public void onVideoCached() {
                    LogUtils.i("onVideoCached");
                }

                @Override
                public void onNoAD(AdError error) {
                    String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                            error.getErrorMsg());
                    LogUtils.i("onNoAD, error:" + msg);
                    callback.onScreenPreparedFailed("onNoAD, error:" + msg);
                    // The failure is reported first; then error 2001 re-runs gdtInit with the
                    // saved activity and app id.
                    if (error.getErrorCode() == 2001) {
                        GDTManager.gdtInit(mActivity, mAppId);
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtils.i("onADOpened");
                }

                @Override
                public void onADExposure() {
                    LogUtils.i("onADExposure");
                    callback.onScreenExposure();
                }

                @Override
                public void onADClicked() {
                    LogUtils.i("onADClicked");
                    callback.onScreenClicked();
                }

                @Override
                public void onADLeftApplication() {
                    LogUtils.i("onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    LogUtils.i("onADClosed");
                    // Closing, exposure and clicks are the only interstitial events passed to the
                    // caller; the others are just logged.
                    callback.onScreenClosed();
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onRenderSuccess() {
                }
            });
        }
        return iad;
    }


    private static void setVideoOption() {
        // Applied to the new ad before loadAD is called.
        iad.setMinVideoDuration(1);
    }

    /**
     * 腾讯广点通视频
     */
    public static void showMediaAD(String videoId, final MediaCallback callback) {
        // A new RewardVideoAD is built on each call; loadAD at the end starts the load, and
        // onADLoad shows the ad.
        mRewardVideoAD = new RewardVideoAD(mActivity, videoId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.i("onADLoad:广告加载成功，可在此回调后进行广告展示");
                // hasShown stops the same ad from being shown twice; a repeat is reported to the
                // caller as a load failure.
                if (!mRewardVideoAD.hasShown()) {
                    mRewardVideoAD.showAD();
                } else {
                    LogUtils.i("Sorry此条广告已经展示过，请再次请求广告后进行广告展示！");
                    callback.onMediaPreparedFailed("Sorry此条广告已经展示过，请再次请求广告后进行广告展示");
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.i("onVideoCached视频素材缓存成功，可在此回调后进行广告展示");
            }

            @Override
            public void onADShow() {
                LogUtils.i("onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtils.i("onADExpose:激励视频广告曝光");
                callback.onMediaExposure();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.i("onADExpose");
                // The reward callback maps to onMediaIncentived; onVideoComplete only logs, so the
                // reward, not the end of playback, is what the caller sees.
                callback.onMediaIncentived();
            }

            @Override
            public void onADClick() {
                LogUtils.i("onADClick:激励视频广告被点击");
                callback.onMediaClicked();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i("onVideoComplete:激励视频播放完毕");
            }

            @Override
            public void onADClose() {
                LogUtils.i("onADClose:激励视频广告被关闭");
                callback.onMediaClosed();
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.i("onError:广告错误" + adError.getErrorMsg() + " :" + adError.getErrorCode() + " :" + adError.toString());

                // Here reinitialization on 2001 happens before the failure is reported, the
                // reverse of the interstitial order.
                if (adError.getErrorCode() == 2001) {
                    GDTManager.gdtInit(mActivity, mAppId);
                }
                callback.onMediaPreparedFailed("onError:adError:" + adError.getErrorMsg() + " getErrorCode" + adError.getErrorCode());
            }
        });
        mRewardVideoAD.loadAD();
    }

    /**
     * 腾讯广点通原生闪屏广告（全屏）
     */
    public static void nativeFlash(String nativeExpressPosID) {
        // Full width with automatic height; the dialog then places the view inside a full-screen
        // window.
        ADSize adSize=new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(mActivity, adSize, nativeExpressPosID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.i("onADLoaded");
                // The previous splash view is destroyed before the new one takes its place.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                // loadAD(1) asks for one ad, so only the first element of the list is used.
                nativeExpressADView = list.get(0);
                nativeExpressADView.render();
                // The view is rendered before the dialog is built around it.
                onCreateFlashDialog(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.i("onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError error) {
                String msg = String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(),
                        error.getErrorMsg());
                // Load failures are only logged; no callback reaches the caller for splash ads.
                LogUtils.i("onNoAD:"+msg);
            }
        });
        nativeExpressAD.loadAD(1);
    }

    public static void onCreateFlashDialog(NativeExpressADView adView) {
        // The countdown starts at 5: the thread sleeps one second, decrements and posts a message
        // five times (4, 3, 2, 1, 0), then dismisses the dialog about five seconds after it opens.
        closeTime = 5;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, Resource.getStyle(mActivity, "tw_ad_BaseDialog"));
        View view;
        // The layout is chosen by screen orientation, and every resource is looked up by name
        // through Resource.
        if (Tools.isLandScape(mActivity)) {
            view = View.inflate(mActivity, Resource.getLayout(mActivity, "activity_nativeflash_l"), null);
        } else {
            view = View.inflate(mActivity, Resource.getLayout(mActivity, "activity_nativeflash_p"), null);
        }

        FrameLayout frameLayout_bg = (FrameLayout) view.findViewById(Resource.getId(mActivity, "nativebg"));
        FrameLayout frameLayout = (FrameLayout) view.findViewById(Resource.getId(mActivity, "flaout_imgad"));

        tv_close = (TextView) view.findViewById(Resource.getId(mActivity, "tv_close"));
        // Raised within its parent so it draws above its siblings.
        tv_close.bringToFront();
        tv_close.setText("跳过 " + closeTime + "s");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (closeTime > 0) {
                        Thread.sleep(1000);
                        closeTime--;
                        mHandler.sendMessage(new Message());
                    }
                    mDialog.dismiss();
                } catch (Exception e) {
                    // The dialog is also dismissed if the sleep is interrupted or anything else
                    // throws.
                    mDialog.dismiss();
                }
            }
        }).start();
        // Tapping the label dismisses the dialog before the countdown ends.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The express ad view is placed inside the flaout_imgad container.
        frameLayout.addView(adView);
        mDialog = builder.create();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setCancelable(false);
        // This must come before show(), because window features cannot be requested once the
        // dialog has installed its content.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉AlertDialog标题头
        mDialog.show();
        // Window attributes are applied after show() to give a centered, full-screen window with
        // no decor padding.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(lp);
        // Set after show() so the inflated view replaces the layout the AlertDialog installs while
        // showing.
        mDialog.setContentView(view);
    }


    public static void onDestroy() {
    }

}
