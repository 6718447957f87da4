/*
 * Order request filled only through setters and handed to BaseVo, which writes the field names
 * below as the JSON keys, either as plain JSON or as encrypted JSON.
 */
package com.qualatec.sdk.orm.model;

import com.qualatec.sdk.vo.BaseVo;

import java.math.BigDecimal;

/**
 * 下单请求
 */
public class PayRequestInfo extends BaseVo {

    /**
     * The int fields are sent as 0 when never set, while String fields left null are dropped from
     * the JSON, since Gson skips nulls by default.
     */
    private int appId;
    private int channelId;
    private String payWayId;
    /**
     * Gson writes a BigDecimal as a JSON number in its own decimal form, so an amount set as 12.50
     * goes out as 12.50.
     */
    private BigDecimal amount;
    private String channelOrderCode;
    private String imei;
    private String sdkVersion;
    private String requestdata;
    private String userId;
    private String memo;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPayWayId(String payWayId) {
        this.payWayId = payWayId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChannelOrderCode(String channelOrderCode) {
        this.channelOrderCode = channelOrderCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRequestdata(String requestdata) {
        this.requestdata = requestdata;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
