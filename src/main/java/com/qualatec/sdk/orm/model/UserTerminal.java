/*
 * Terminal record built through setters and sent as JSON or encrypted JSON through BaseVo.
 */
package com.qualatec.sdk.orm.model;

import com.qualatec.sdk.vo.BaseVo;

/**
 * 用户终端信息
 */
public class UserTerminal extends BaseVo {

    private long appId;
    private long channelId;
    private String sdkVersion;
    private String imei;
    /**
     * Boxed, unlike the two primitive ids. An unset userId is left out of the JSON, while unset
     * appId and channelId go out as 0.
     */
    private Long userId;

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
