/*
 * Password-setting request filled through setters and serialized through BaseVo.
 */
package com.qualatec.sdk.vo;

/**
 * 设置新密码请求
 */
public class InitPassword extends BaseVo {

    /**
     * Primitive, so an unset userId is sent as 0.
     */
    private long userId;
    private String password;
    private String token;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
