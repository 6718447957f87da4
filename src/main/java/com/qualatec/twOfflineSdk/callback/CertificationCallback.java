/*
 * One method reports whether verification succeeded and whether the user is adult.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 实名认证结果回调
 */
public interface CertificationCallback {
    public void verifyFinished(boolean isSuccess, boolean isAdult);
}
