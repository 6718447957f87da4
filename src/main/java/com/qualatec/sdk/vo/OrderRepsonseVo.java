/*
 * Order reply read from JSON, giving the serial number, pay URL and pay-app request data through
 * getters only.
 */
package com.qualatec.sdk.vo;

/**
 * 下单返回：流水号、网页支付地址、支付应用所需数据
 */
public class OrderRepsonseVo extends BaseVo {

    private String serialNumber;
    private String payUrl;
    private String payRequestData;

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Null when the reply leaves this field out.
     */
    public String getPayUrl() {
        return payUrl;
    }

    public String getPayRequestData() {
        return payRequestData;
    }
}
