/*
 * Plain holder for one signed-in account; the constructor sets the five public, mutable fields in
 * parameter order.
 */
package com.tw.velnelin.sdk.bean;

/**
 * 已登录的用户，userPwd 为 MD5 后的密码
 */
public class UserBean {

    public String userId;
    public String token;
    public String userPwd;
    public String userNick;
    public String phone;

    public UserBean(String userId, String token, String userPwd, String userNick, String phone) {
        this.userId = userId;
        this.token = token;
        this.userPwd = userPwd;
        this.userNick = userNick;
        this.phone = phone;
    }
}
