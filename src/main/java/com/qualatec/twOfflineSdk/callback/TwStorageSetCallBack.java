/*
 * Receives the result of a custom storage write for one key.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 自定义存储写入回调
 */
public interface TwStorageSetCallBack {
    public void onSuccess(String key);

    public void onError(String key, int code);
}
