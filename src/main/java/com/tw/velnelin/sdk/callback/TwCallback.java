/*
 * Receives untyped task results, such as a Bitmap; null signals failure.
 */
package com.tw.velnelin.sdk.callback;

/**
 * SDK 内部回调
 */
public interface TwCallback {

    void responseData(Object object);
}
