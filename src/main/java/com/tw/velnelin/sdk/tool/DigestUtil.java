/*
 * Forwards the string to the library call and returns its result as is.
 */
package com.tw.velnelin.sdk.tool;

/**
 * 摘要工具(与 com.qualatec.sdk.util.DigestUtil 相同)
 */
public class DigestUtil {

    public static String encodeByMD5(String str) {
        return com.qualatec.sdk.util.DigestUtil.encodeByMD5(str);
    }
}
