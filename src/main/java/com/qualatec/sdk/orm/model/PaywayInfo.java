/*
 * Payment method read from JSON. Gson fills these fields by reflection, since the class has
 * getters but no setters.
 */
package com.qualatec.sdk.orm.model;

/**
 * 支付方式：payStyle 1 为网页支付，2 为支付应用(payType 区分)
 */
public class PaywayInfo {

    private String payWayId;
    private String payWayName;
    /**
     * Held as text, so compare it with "1", not with the int 1.
     */
    private String payStyle;
    private String payType;

    public String getPayWayId() {
        return payWayId;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public String getPayStyle() {
        return payStyle;
    }

    public String getPayType() {
        return payType;
    }
}
