/*
 * Copies the channel settings from the TWPayConfig.xml asset into AppSetBean, together with the
 * app's version name and the given game id. It also offers small helpers for a random UUID and the
 * app's label. SendUserInfoUtil reads channelId from AppSetBean, so it sees the asset value only
 * after getAppSetBean has run.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tw.FenreVex.bean.AppSetBean;

import java.util.UUID;

public class Tools {

    //渠道配置文件
    public static final String APP_SET_FILE = "TWPayConfig.xml";

    /**
     * 解析渠道资料，保存到 AppSetBean
     *
     * @param twGameId 游戏平台id
     */
    public static void getAppSetBean(Context context, String twGameId) {
        AppSetBean.setTwAppId(twGameId);
        AppSetBean.setTwAppVersion(getVersionName(context));
        AppSetBean.setTwSdkVersion(getValue(context, "sdkVersion"));
        AppSetBean.setChannelId(getValue(context, "channelId"));
        AppSetBean.setChannelAppId(getValue(context, "channelAppId"));
        AppSetBean.setChannelAppKey(getValue(context, "channelAppKey"));
        AppSetBean.setChannelSdkVersion(getValue(context, "channelSdkVersion"));
    }

    private static String getValue(Context context, String name) {
        String value = com.tw.velnelin.sdk.tool.Tools.getValueFromAssetsByParamName(context, APP_SET_FILE, name);
        // A missing key becomes "", so no asset-backed field of AppSetBean is set to null; for
        // example, with no channelAppKey entry, "" is stored.
        return value == null ? "" : value;
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; "" keeps the result non-null if it is
            // not.
            return "";
        }
    }

    //生成唯一标识
    public static String genarateUUID() {
        // A new random value on each call, so SendLoginUtil sends a different idfa with every
        // login.
        return UUID.randomUUID().toString();
    }

    //获取应用名称
    public static String getProgramName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
