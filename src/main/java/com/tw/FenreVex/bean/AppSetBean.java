/*
 * Process-wide static holder for channel configuration. There is one copy per process, and each
 * setter overwrites the earlier value. Every field starts as "", so the getters return "" until
 * the fields are set. PayToolTW.initSDK reads channelId right after Tools.getAppSetBean runs.
 */
package com.tw.FenreVex.bean;

/**
 * 渠道配置资料，由 Tools.getAppSetBean 解析后保存
 */
public class AppSetBean {

    private static String twAppId = "";
    private static String twAppVersion = "";
    private static String twSdkVersion = "";
    private static String channelId = "";
    /**
     * PayToolTW passes this to Long.parseLong, as it does channelId, so both must hold numeric
     * strings before init; the default "" would throw NumberFormatException.
     */
    private static String channelAppId = "";
    /**
     * Passed as a string to TwPay.initSdk together with the parsed app id.
     */
    private static String channelAppKey = "";
    private static String channelSdkVersion = "";

    public static String getTwAppId() {
        return twAppId;
    }

    public static void setTwAppId(String twAppId) {
        AppSetBean.twAppId = twAppId;
    }

    public static String getTwAppVersion() {
        return twAppVersion;
    }

    public static void setTwAppVersion(String twAppVersion) {
        AppSetBean.twAppVersion = twAppVersion;
    }

    public static String getTwSdkVersion() {
        return twSdkVersion;
    }

    public static void setTwSdkVersion(String twSdkVersion) {
        AppSetBean.twSdkVersion = twSdkVersion;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        AppSetBean.channelId = channelId;
    }

    public static String getChannelAppId() {
        return channelAppId;
    }

    public static void setChannelAppId(String channelAppId) {
        AppSetBean.channelAppId = channelAppId;
    }

    public static String getChannelAppKey() {
        return channelAppKey;
    }

    public static void setChannelAppKey(String channelAppKey) {
        AppSetBean.channelAppKey = channelAppKey;
    }

    public static String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public static void setChannelSdkVersion(String channelSdkVersion) {
        AppSetBean.channelSdkVersion = channelSdkVersion;
    }
}
