package com.qualatec.twOfflineSdk.bean;

/**
 * 登录结果：code 3000 成功，3001 失败，3002 取消，3006 游客
 */
public class LoginResultBean {
    public int code;
    public String userId;
    public String nickName;
    public String token;
}
