/*
 * Wrapper around the offline SDK's MD5 that accepts null.
 */
package com.qualatec.sdk.util;

import com.qualatec.twOfflineSdk.tools.MD5;


/**
 * 摘要工具
 */
public class DigestUtil {

    //MD5，小写十六进制
    public static String encodeByMD5(String str) {
        // Null input and any hashing exception both return null, so callers must check for null.
        if (str == null) {
            return null;
        }
        try {
            return MD5.getMD5(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
