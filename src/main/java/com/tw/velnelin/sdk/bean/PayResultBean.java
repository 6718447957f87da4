package com.tw.velnelin.sdk.bean;

/**
 * 支付结果：code 01 成功，02 失败，04 处理中，05 用户关闭；serialNumber 为订单号
 */
public class PayResultBean {

    public String code;
    public String serialNumber;
}
