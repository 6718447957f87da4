/*
 * Read-only holder for one way of billing an item: every field has a getter, none has a setter.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 商品的一种计费方式，字段由twpay配置的属性名填充。operators "99" 为第三方支付，"00" 为运营商支付。
 */
public class PayWay {
    private String id;
    private String name;
    private String feeCode;
    private String realPrice;
    /**
     * Held as a string, so codes such as "00" keep their leading zero, and they must be compared
     * with equals.
     */
    private String operators;
    private String usethirdpay;
    /**
     * Unlike the other fields, which start null, this starts as an empty string, so its getter
     * returns non-null unless assigned.
     */
    private String nothirdpay = "";
    private String selloff;
    private String noselloffgoods;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getOperators() {
        return operators;
    }

    public String getUsethirdpay() {
        return usethirdpay;
    }

    public String getNothirdpay() {
        return nothirdpay;
    }

    public String getSelloff() {
        return selloff;
    }

    public String getNoselloffgoods() {
        return noselloffgoods;
    }
}
