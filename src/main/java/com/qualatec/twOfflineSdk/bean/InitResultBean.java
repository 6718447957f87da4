package com.qualatec.twOfflineSdk.bean;

/**
 * 初始化结果：code 4000 成功，4001 失败
 */
public class InitResultBean {
    public int code;
    public String channelId;
}
