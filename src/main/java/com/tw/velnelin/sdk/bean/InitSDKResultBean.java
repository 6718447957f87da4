package com.tw.velnelin.sdk.bean;

/**
 * 初始化结果：code 01 成功，02 失败
 */
public class InitSDKResultBean {

    public String code;
}
