/*
 * Registration request for one-tap or phone signup. Only the fields set through setters appear in
 * the JSON that BaseVo writes.
 */
package com.qualatec.sdk.vo;

/**
 * 注册请求(一键注册、手机注册)
 */
public class RegisterInfo extends BaseVo {

    /**
     * Every field is a String, so an unset one is left out of the JSON instead of being sent as a
     * default.
     */
    private String password;
    private String smsVerifyCode;
    private String registerImei;
    private String registerIdfa;
    private String phone;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsVerifyCode(String smsVerifyCode) {
        this.smsVerifyCode = smsVerifyCode;
    }

    public void setRegisterImei(String registerImei) {
        this.registerImei = registerImei;
    }

    public void setRegisterIdfa(String registerIdfa) {
        this.registerIdfa = registerIdfa;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
