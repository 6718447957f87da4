package com.qualatec.twOfflineSdk.bean;

/**
 * 登录方式
 */
public class LoginTypeBean {
}
