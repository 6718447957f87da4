/*
 * TwPrivacyAgreementDilog reports here, and PermisionActivity exits the process on false.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 隐私协议结果回调：true 同意，false 拒绝
 */
public interface PrivacyAgreementCallback {
    public void isAgreement(boolean isAgreement);
}
