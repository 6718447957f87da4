/*
 * Login request filled through setters. Any field never set is left out of the JSON that BaseVo
 * writes, since Gson omits null strings.
 */
package com.qualatec.sdk.vo;

/**
 * 登录请求
 */
public class Login extends BaseVo {

    private String phone;
    private String token;
    private String password;
    private String indentifyCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIndentifyCode(String indentifyCode) {
        this.indentifyCode = indentifyCode;
    }
}
