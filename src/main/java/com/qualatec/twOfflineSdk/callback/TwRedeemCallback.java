/*
 * Two outcomes: onSuccess gets a string, onError a code and message.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 兑换码回调
 */
public interface TwRedeemCallback {
    public void onSuccess(String result);

    public void onError(int code, String msg);
}
