/*
 * Plain holder with public fields: strings start null and isOnlinePay starts false until assigned.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 支付结果：code 9999 成功，2000 取消，1000 失败
 */
public class PayResultBean {
    public int code;
    public String msg;
    public String orderId;
    public String tradeId;
    public String channelId;
    public String payType;
    public boolean isOnlinePay;
}
