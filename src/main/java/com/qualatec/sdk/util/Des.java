/*
 * Static pass-through to the offline SDK's Des, so text encrypted here decrypts there and the
 * reverse. Exceptions reach the caller.
 */
package com.qualatec.sdk.util;

/**
 * 请求数据的加解密。与离线SDK使用同一个密码算法和密钥(assets twSetting.xml 的 desKey)，
 * 所以直接交给 com.qualatec.twOfflineSdk.tools.Des；服务器也用这个类。
 */
public class Des {

    public static String encrypt(String data) throws Exception {
        return com.qualatec.twOfflineSdk.tools.Des.encryption(data);
    }

    public static String decrypt(String data) throws Exception {
        return com.qualatec.twOfflineSdk.tools.Des.decrypt(data);
    }
}
