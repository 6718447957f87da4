/*
 * Hashes UTF-8 text with SHA-256 and renders the 32 digest bytes as 64 lowercase hex digits.
 */
package com.qualatec.twOfflineSdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求签名：SHA-256摘要，返回64位小写十六进制字符串
 */
public class EncryptSign {

	public static String sign(String content) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] digest = md.digest(content.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking turns a byte such as -1 into 255, printed as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
