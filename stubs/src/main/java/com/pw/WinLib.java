/*
 * Stand-in for the BBX ad SDK's WinLib. No network: load answers on the main thread (native ads
 * with a title, a description and an icon URL that the replacement server serves as a plain
 * image); show puts a plain interstitial or video dialog on screen (onShowed), a tap on it reports
 * onDownloadStarted as the SDK does for a click, and it closes by itself after SHOW_MILLIS (video:
 * onVideoComplete, then onClosed); regView binds a native ad to the game's view (onShowed). An
 * empty ad unit id answers onError.
 */
package com.pw;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pw.us.AdInfo;
import com.pw.us.Setting;

public class WinLib {

    static final long SHOW_MILLIS = 300;
    static final String ICON_URL = "http://filead.adserver.example/standin/native_ad.png";

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application application, String appKey, String channel) {
    }

    public static void load(Activity activity, final Setting setting) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (setting.getId() == null || setting.getId().isEmpty()) {
                    error(setting, "no ad for id");
                } else if (setting.getType() == 1) {
                    setting.getAdListener().onLoaded(new AdInfo("原生广告 " + setting.getId(),
                            "广告内容 " + setting.getId(), ICON_URL), setting);
                } else if (setting.getType() == 2) {
                    setting.getInterstitialListener().onLoaded(setting);
                } else if (setting.getType() == 3) {
                    setting.getRewardListener().onLoaded(setting);
                } else {
                    error(setting, "unknown ad type " + setting.getType());
                }
            }
        });
    }

    public static void show(Activity activity, final Setting setting) {
        final boolean video = setting.getType() == 3;
        TextView text = new TextView(activity);
        text.setText((video ? "激励视频广告 " : "插屏广告 ") + setting.getId());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(video ? Color.rgb(150, 40, 40) : Color.rgb(30, 90, 160));
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(300);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video) {
                    setting.getRewardListener().onDownloadStarted("ad.package");
                } else {
                    setting.getInterstitialListener().onDownloadStarted("ad.package");
                }
            }
        });
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
        if (video) {
            setting.getRewardListener().onShowed();
        } else {
            setting.getInterstitialListener().onShowed();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (video) {
                    setting.getRewardListener().onVideoComplete();
                    setting.getRewardListener().onClosed();
                } else {
                    setting.getInterstitialListener().onClosed();
                }
            }
        }, SHOW_MILLIS);
    }

    public static void regView(Activity activity, Setting setting) {
        if (setting.getViewGroup() != null && setting.getAdListener() != null) {
            setting.getAdListener().onShowed();
        }
    }

    private static void error(Setting setting, String msg) {
        if (setting.getAdListener() != null) {
            setting.getAdListener().onError(msg);
        } else if (setting.getInterstitialListener() != null) {
            setting.getInterstitialListener().onError(msg);
        } else if (setting.getRewardListener() != null) {
            setting.getRewardListener().onError(msg);
        }
    }
}
