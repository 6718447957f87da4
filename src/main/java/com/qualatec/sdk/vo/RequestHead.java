/*
 * Header with no setters, so its values are fixed once it is built.
 */
package com.qualatec.sdk.vo;

/**
 * 请求头：每个请求都带上的应用、渠道和SDK版本
 */
public class RequestHead extends BaseVo {

    private long appId;
    private long channelId;
    private String sdkVersion;

    /**
     * Sets all three values at once. They serialize under the keys appId, channelId and
     * sdkVersion.
     */
    public RequestHead(long appId, long channelId, String sdkVersion) {
        this.appId = appId;
        this.channelId = channelId;
        this.sdkVersion = sdkVersion;
    }
}
