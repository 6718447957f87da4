/*
 * Same one-method string shape as the init and login callbacks.
 */
package com.tw.velnelin.sdk.callback;

/**
 * 返回给接入方的结果，json 字符串
 */
public interface TwPayCallBack {

    void responseData(String object);
}
