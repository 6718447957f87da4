package com.qualatec.twOfflineSdk.bean;

/**
 * 渠道登录返回的用户信息（渠道登录结果经 CallbackManager 异步回调）
 */
public class UserInfo {
}
