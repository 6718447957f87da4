/*
 * Drives the WinLib ad library for interstitial, rewarded-video and native ads, and turns its
 * listener events into the SDK's ScreenCallback, MediaCallback and NativeCallback calls. bbxInit
 * must run first: it stores the Activity in mActivity, which every load and show call uses, and it
 * configures the ImageLoader singleton that the splash dialog needs. Each show method builds a
 * Setting with a listener and calls WinLib.load; the interstitial and video listeners call
 * WinLib.show as soon as onLoaded fires. A native splash ad is drawn in a full-screen dialog with
 * a five-second countdown, and its state lives in the static view, tv_close, time and mDialog
 * fields. showNativeAd returns the ad's text as JSON and keeps the loaded Setting in mSetting for
 * a later onExposured call.
 */
package com.qualatec.twgame.bbx;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Resource;
import com.qualatec.twgame.tools.Tools;

public class BBXManager {

    /**
     * Setting from the latest onLoaded in showNativeAd; each load replaces it. onExposured reads
     * it, and it stays null until a native ad has loaded.
     */
    private static Setting mSetting;
    /**
     * Set by bbxInit and used by every load, show and regView call.
     */
    public static Activity mActivity;
    /**
     * The most recently created splash dialog. The countdown, the close controls and the ad's
     * onClicked all dismiss it through this field, so a newer dialog replaces the reference to an
     * older one.
     */
    private static AlertDialog mDialog;
    private static View view;
    private static TextView tv_close;
    /**
     * Seconds left on the splash countdown; the countdown thread writes it and mHandler reads it.
     */
    private static int time;
    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, which
     * must be the UI thread because handleMessage edits tv_close. The message content is ignored
     * and each message redraws the label from time: for example, time 3 shows 跳过3s, and time 0
     * switches the label to 关闭.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            {
                tv_close.setText("跳过" + time + "s");
                if (time == 0) {
                    tv_close.setText("关闭");
                }

            }
        }
    };

    public static void bbxInit(Activity activity, String appKey) {
        mActivity = activity;
        LogUtils.i("bbx init Appkey:" + appKey);
        WinLib.init(activity.getApplication(), appKey, "");
        // The image loader is configured here so that displayImage in oncreateDialog finds an
        // initialised singleton.
        initImageLoader(activity);
    }

    /**
     * 常规插屏接口
     *
     * @param interstitialId
     * @param callback
     */
    public static void showInterstitial(String interstitialId, final ScreenCallback callback) {
        // Loads and shows in one step: onLoaded calls WinLib.show directly, so the caller gets
        // onScreenExposure or onScreenPreparedFailed without making a separate show call.
        Setting setting = new Setting(mActivity, 2, interstitialId, new IInterstitialAdListener() {
            @Override
            public void onError(String s) {
                LogUtils.i("插屏 error, msg = " + s);
                callback.onScreenPreparedFailed("onError,msg:" + s);
            }

            @Override
            public void onLoaded(Setting setting) {
                LogUtils.i("插屏 load 加载成功!");
                WinLib.show(mActivity, setting);
            }

            @Override
            public void onShowed() {
                LogUtils.i("插屏 onShowed");
                callback.onScreenExposure();
            }

            @Override
            public void onClosed() {
                LogUtils.i("插屏 close");
                callback.onScreenClosed();
            }

            // The start of a download is the only event forwarded as a click; onDownloadFinished
            // and onInstalled only log.
            @Override
            public void onDownloadStarted(String pkgName) {
                LogUtils.i("插屏 download start 点击插屏");
                callback.onScreenClicked();
            }

            @Override
            public void onDownloadFinished(String pkgName, String path) {
                LogUtils.i("插屏 download finish");
            }

            @Override
            public void onInstalled(String pkgName, String path) {
                LogUtils.i("插屏 install");
            }
        });
        WinLib.load(mActivity, setting);
    }

    /**
     * 激励视频
     *
     * @param rewarededId
     * @param callback
     */
    public static void showRewareded(String rewarededId, final MediaCallback callback) {

        // The reward is granted on onVideoComplete, which maps to onMediaIncentived. Closing and
        // completing are separate callbacks, so the caller can see a close that came without a
        // reward.
        Setting setting = new Setting(mActivity, 3, rewarededId,
                new IRewardAdListener() {
                    @Override
                    public void onError(String s) {
                        LogUtils.i("激励视频 error, msg = " + s);
                        LogUtils.i("onError,errorMsg:" + s);
                        callback.onMediaPreparedFailed("onError,errorMsg:" + s);
                    }

                    @Override
                    public void onLoaded(Setting setting) {
                        LogUtils.i("视频加载完成!");
                        WinLib.show(mActivity, setting);
                    }

                    @Override
                    public void onShowed() {
                        LogUtils.i("激励视频 show");
                        callback.onMediaExposure();
                    }

                    @Override
                    public void onClosed() {
                        LogUtils.i("激励视频关闭 close");
                        callback.onMediaClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.i("激励视频播放完成发放奖励 video complete");
                        callback.onMediaIncentived();
                    }

                    @Override
                    public void onDownloadStarted(String pkgName) {
                        LogUtils.i("激励视频 download start");
                        callback.onMediaClicked();
                    }

                    @Override
                    public void onDownloadFinished(String pkgName, String path) {
                        LogUtils.i("激励视频 download finish");
                    }

                    @Override
                    public void onInstalled(String pkgName, String path) {
                        LogUtils.i("激励视频 install");
                    }
                });
        // Set before WinLib.load so the load call receives the orientation; on portrait screens
        // the Setting keeps its default.
        if (Tools.isLandScape(mActivity)) {
            setting.setOrientation(0);// 横屏方式启动
        }
        WinLib.load(mActivity, setting);

    }

    /**
     * 原生广告：开屏广告
     *
     * @param nativeFlashId
     */
    public static void showNativeFlashAd(String nativeFlashId) {
        // An error or a null AdInfo only logs, so no dialog appears and nothing is reported to the
        // game.
        Setting setting = new Setting(mActivity, 1, nativeFlashId,
                new IAdListener() {
                    @Override
                    public void onError(String s) {
                        LogUtils.i("原生 error, msg = " + s);
                    }

                    @Override
                    public void onLoaded(AdInfo adInfo, Setting setting) {
                        LogUtils.i("原生 loaded");
                        String title = null;
                        String desc = null;
                        String iconUrl = null;
                        if (adInfo != null) {
                            title = adInfo.getTitle();
                            desc = adInfo.getDesc();
                            iconUrl = adInfo.getIconUrl();
                            LogUtils.i("title:" + title + ",desc:" + desc + ",iconUrl:" + iconUrl);
                            oncreateDialog(mActivity, iconUrl, title, desc, "查看", setting);
                        }

                    }

                    @Override
                    public void onShowed() {
                        LogUtils.i("原生 showed");
                    }

                    @Override
                    public void onClicked() {
                        LogUtils.i("原生 clicked");
                        // Closes the splash dialog once the ad itself is clicked.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onDownloadStarted() {
                        LogUtils.i("原生 download start");
                    }

                    @Override
                    public void onDownloadFinished(String path) {
                        LogUtils.i("原生 download finish");
                    }

                    @Override
                    public void onInstalled() {
                        LogUtils.i("原生 install");
                    }
                });

        WinLib.load(mActivity, setting);
    }

    /**
     * 启动图是原生广告
     *
     * @param activity
     * @param iconUrl
     * @param title
     * @param content
     * @param buttonText
     * @param setting
     */
    @SuppressWarnings("deprecation")
    public static void oncreateDialog(final Activity activity, String iconUrl, String title, String content, String buttonText, Setting setting) {

        // The theme, the layouts and the view ids below are looked up by name through Resource, so
        // the host app must ship tw_ad_BaseDialog and both nativeflash layouts.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, Resource.getStyle(activity, "tw_ad_BaseDialog"));

        // Landscape and portrait use separate layouts. Both must contain every id looked up below,
        // because the findViewById results are used without null checks.
        if (Tools.isLandScape(activity)) {
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_l"), null);
        } else {
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_p"), null);
        }
        FrameLayout layout = (FrameLayout) view.findViewById(Resource.getId(activity, "nativebg"));

        ImageView img_icon = (ImageView) view.findViewById(Resource.getId(activity, "img_icon"));
        ImageLoader.getInstance().displayImage(iconUrl, img_icon);

        ImageView img_logo = (ImageView) BBXManager.view.findViewById(Resource.getId(activity, "imglogo"));

        TextView tv_title = (TextView) BBXManager.view.findViewById(Resource.getId(activity, "tv_title"));
        tv_title.setText(title);

        TextView tv_content = (TextView) BBXManager.view.findViewById(Resource.getId(activity, "tv_content"));
        tv_content.setText(content);

        TextView tv_onclick = (TextView) BBXManager.view.findViewById(Resource.getId(activity, "tv_onclick"));
        tv_onclick.setText(buttonText);

        tv_close = (TextView) BBXManager.view.findViewById(Resource.getId(activity, "tv_close"));
        // Reset to 5 for each dialog; the thread below counts it down once per second.
        time = 5;// 倒计时时间
        tv_close.setText("跳过" + time + "s");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Five one-second sleeps take time from 5 to 0, and a message after each one makes
        // mHandler redraw the label; the dialog is dismissed when the loop ends. If sleep throws,
        // time is forced to 0 and one more message makes the label read 关闭.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 倒计时
                    while (time > 0) {
                        Thread.sleep(1000);
                        time--;
                        mHandler.sendEmptyMessage(1);
                    }
                    mDialog.dismiss();
                } catch (Exception ex) {
                    time = 0;
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
        ImageView img_native = (ImageView) BBXManager.view.findViewById(Resource.getId(activity, "img_native"));
        img_native.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.create();
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // With cancelling off, the back key cannot close the dialog; only the close label, the
        // image, the container, the countdown or an ad click close it.
        mDialog.setCancelable(false);// (true:点外侧空白可以取消)
        // requestWindowFeature has to be called before the window's content is created, which is
        // why it comes before show().
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();


        // The container serves both as the ad's view group and as its click view, and regView
        // hands it to WinLib only after the dialog is visible.
        setting.setViewGroup(layout);
        setting.setClickViewList(layout);

        WinLib.regView(mActivity, setting);
        LogUtils.i("原生开屏广告展示成功!");

        // Centre gravity, full-screen width and height, and zero decor padding make the dialog
        // cover the whole screen instead of the theme's default size.
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
        // Called after show() because AlertDialog installs its own content layout when it is first
        // shown, which would replace a view set earlier.
        mDialog.setContentView(BBXManager.view);

    }

    public static void initImageLoader(Activity context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Five loader threads run at NORM_PRIORITY - 2, which is 3, and LIFO order means the most
        // recently requested image is fetched first.
        config.threadPoolSize(5);
        config.threadPriority(Thread.NORM_PRIORITY - 2);

        // Only one decoded size per image URI is kept in memory.
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.memoryCache(new LruMemoryCache(3 * 1024 * 1024));
        config.memoryCacheSize(5 * 1024 * 1024);
        // Images kept in memory are decoded no larger than 480 x 800 pixels.
        config.memoryCacheExtraOptions(480, 800); // width, height
        config.memoryCacheSizePercentage(50);

        // The disk cache is limited to 50 MB and 50 files, and each file is named by the MD5 of
        // its URI.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.diskCacheFileCount(50);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.imageDownloader(new BaseImageDownloader(context));



        // These defaults apply to displayImage calls that pass no options, as the one in
        // oncreateDialog does.
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.writeDebugLogs();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 调用预加载广告接口: 返回Json格式数据
     */
    public static void showNativeAd(String nativeId, final NativeCallback nativeCallBack) {
        // One NativeData object is shared by this load's listener. Each onError or onLoaded fills
        // it and sends it as JSON through resultData, so every such event yields exactly one JSON
        // string.
        final NativeData data = new NativeData();
        Setting setting = new Setting(mActivity, 1, nativeId,
                new IAdListener() {

                    @Override
                    public void onError(String s) {
                        // The error is delivered as a failed NativeData, like an empty load.
                        LogUtils.i("原生 onError, msg = " + s);
                        data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                        data.setConten(s);
                        nativeCallBack.resultData(new Gson().toJson(data));
                    }

                    @Override
                    public void onLoaded(AdInfo adInfo, Setting setting) {
                        LogUtils.i("原生 onLoaded");
                        // Stored before the null check, so onExposured can register a view even
                        // for a load that reported no data.
                        mSetting = setting;
                        String title = null;
                        String desc = null;
                        String iconUrl = null;
                        if (adInfo != null) {
                            title = adInfo.getTitle();
                            desc = adInfo.getDesc();
                            iconUrl = adInfo.getIconUrl();
                            LogUtils.i("title:" + title + ",desc:" + desc + ",iconUrl:" + iconUrl);
                            // On success the JSON carries the code, title, desc, and iconUrl.
                            data.setCode(GameConstant.NATIVEDATA_CODE_TRUE);
                            data.setTitle(title);
                            data.setConten(desc);
                            data.setImgUrl(iconUrl);
                            String resultStr = new Gson().toJson(data);
                            nativeCallBack.resultData(resultStr);
                        } else {
                            // A load with no AdInfo is reported with the failure code and a fixed
                            // message, in the same JSON shape as an error.
                            data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                            data.setConten("没有获取到原生广告数据！");
                            String resultStr = new Gson().toJson(data);
                            nativeCallBack.resultData(resultStr);
                        }
                    }

                    @Override
                    public void onShowed() {
                        LogUtils.i("原生 showed");
                    }

                    @Override
                    public void onClicked() {
                        LogUtils.i("原生 clicked");
                    }

                    @Override
                    public void onDownloadStarted() {
                        LogUtils.i("原生 download start");
                    }

                    @Override
                    public void onDownloadFinished(String path) {
                        LogUtils.i("原生 download finish");
                    }

                    @Override
                    public void onInstalled() {
                        LogUtils.i("原生 install");
                    }
                });

        WinLib.load(mActivity, setting);
    }

    /**
     * 原生广告曝光接口
     *
     * @param view
     */
    public static void onExposured(View view) {
        LogUtils.i("原生广告 onExposured-----------");
        // Needs an earlier showNativeAd load, since mSetting is null until then. The view must be
        // a ViewGroup because of the cast, and the same view is registered both as the container
        // and as the click view.
        mSetting.setViewGroup((ViewGroup) view);
        mSetting.setClickViewList(view);
        WinLib.regView(mActivity, mSetting);
    }

    /**
     * 原生广告点击接口
     *
     * @param view
     */
    public static void onclickNativeAd(View view) {
        // Only logs; WinLib is not called here.
        LogUtils.i("原生广告点击 onclickNativeAd----------");
    }
}
