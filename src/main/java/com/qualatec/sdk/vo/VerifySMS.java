/*
 * Request for an SMS code. Gson writes smsType by its constant name.
 */
package com.qualatec.sdk.vo;

/**
 * 短信验证码请求
 */
public class VerifySMS extends BaseVo {

    private String phone;
    private VerifySMSType smsType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsType(VerifySMSType smsType) {
        this.smsType = smsType;
    }
}
