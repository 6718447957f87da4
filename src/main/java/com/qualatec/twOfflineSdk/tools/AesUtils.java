/*
 * Encrypts a string with AES under the fixed key in keyStr and returns the ciphertext as Base64
 * text. The public encrypt wraps the private byte-level one and turns any failure into a logged
 * warning and a null result.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";//默认的加密算法
    public static final String keyStr = "12345678123456781234567812345678";

    /**
     * Null or empty input is returned as is, not encrypted. Base64.DEFAULT inserts line breaks,
     * including a trailing newline, which any string comparison of the output must allow for.
     */
    public static String encrypt(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        try {
            byte[] result = AesUtils.encrypt(keyStr, string);
            return new String(Base64.encode(result, Base64.DEFAULT));

        } catch (Exception e) {
            LogUtils.w("AesUtils encrypt failed " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encrypt(String key, String content) throws Exception {
        // The key bytes come from getBytes() with the platform default charset.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), DEFAULT_CIPHER_ALGORITHM);
        // The cipher is requested by the bare algorithm name, so mode and padding come from the
        // provider's default for AES.
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(content.getBytes("UTF-8"));

    }


    private byte[] decrypt(byte[] content, String key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), DEFAULT_CIPHER_ALGORITHM);
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(content);
    }

}
