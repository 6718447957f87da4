package com.qualatec.twOfflineSdk.bean;

/**
 * 退出结果：code 5000 退出，5001 取消退出
 */
public class ExitResultBean {
    public int code;
}
