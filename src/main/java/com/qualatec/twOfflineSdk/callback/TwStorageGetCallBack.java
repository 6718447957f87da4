/*
 * Both methods receive the key, so one listener can serve several reads.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 自定义存储读取回调
 */
public interface TwStorageGetCallBack {
    public void onSuccess(String key, String value);

    public void onError(String key, int code);
}
