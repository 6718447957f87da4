/*
 * Holds process-wide SDK settings in static fields. setHead copies the current appId, channelId
 * and sdkVersion into a RequestHead, so it must run after those fields are set, and again after
 * any of them changes. Until setHead first runs, getHead returns null.
 */
package com.tw.velnelin.sdk;

import com.qualatec.sdk.vo.RequestHead;

/**
 * SDK 的全局设置：初始化时写入，请求时读取
 */
public class TwPaySetting {

    public static long appId;
    public static String appKey;
    public static long channelId;
    public static String sdkVersion;
    public static boolean isLandScape = false;

    private static RequestHead head;
    private static boolean isQuickRegistration = false;

    //用当前的 appId、channelId、sdkVersion 生成请求头
    public static void setHead() {
        head = new RequestHead(appId, channelId, sdkVersion);
    }

    public static RequestHead getHead() {
        return head;
    }

    //是否显示一键注册
    public static boolean isIsQuickRegistration() {
        return isQuickRegistration;
    }

    public static void setIsQuickRegistration(boolean isQuickRegistration) {
        TwPaySetting.isQuickRegistration = isQuickRegistration;
    }
}
