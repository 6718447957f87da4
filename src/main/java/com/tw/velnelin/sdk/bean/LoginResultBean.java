package com.tw.velnelin.sdk.bean;

/**
 * 登录结果：code 01 成功，02 失败，04 网络或系统异常，05 用户关闭
 */
public class LoginResultBean {

    public String code;
    public String userId;
    public String nickName;
    public String token;
}
