/*
 * Enum of SMS code purposes, written to JSON by constant name.
 */
package com.qualatec.sdk.vo;

/**
 * 短信验证码类型
 */
public enum VerifySMSType {
    register
}
