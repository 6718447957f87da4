/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, taking keys as hex text and producing
 * ciphertext as hex text. It also builds and checks MD5 signatures over parameters wrapped with a
 * signing key. On failure encryptStr returns "" and decryptStr returns its input unchanged. The
 * map form of createMd5Sign concatenates key+value pairs in the map's iteration order, and
 * validationMd5Sign recomputes that value and compares it.
 */
package com.qualatec.twgame.tools;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 加密解密的工具类
 *
 */
public class StringEncryptUtil {

	/** 
	 * 密钥算法 
	 */  
	private static final String KEY_ALGORITHM = "AES";  
	  
	/** 
	 * 加密/解密算法/工作模式/填充方式 
	 */  
	private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";  
	
	/**
	 * 密钥
	 */
	public static final String keyStr = "YOUR_AES_KEY_HEX";
	
	/**
	 * android
	 * @param info
	 * @param key 十六进制密钥
	 * @return
	 */
	public static String encryptStr(String info, String key) {
		try {
			// AES accepts 16-, 24- or 32-byte keys, that is 32, 48 or 64 hex characters;
			// odd-length or non-hex input throws, and the method returns "".
			byte[] kb = Hex.decodeHex(key.toCharArray() );
			
			SecretKeySpec keySpec = new SecretKeySpec(kb, KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// Uses the platform default charset, as decryptStr does when it rebuilds the string.
			// PKCS5 padding rounds up to 16 bytes, so 5 input bytes become 16 bytes, or 32 hex
			// characters.
			byte[] encrypted = cipher.doFinal(info.getBytes());
			
			return new String(Hex.encodeHex(encrypted));
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * android
	 * @param info
	 * @param key 十六进制密钥
	 * @return
	 */
	public static String decryptStr(String info, String key) {
		try {
			byte[] data = Hex.decodeHex(info.toCharArray() );
			
			byte[] kb = Hex.decodeHex(key.toCharArray() );
			
			SecretKeySpec keySpec = new SecretKeySpec(kb, StringEncryptUtil.KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(StringEncryptUtil.DEFAULT_CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decrypted = cipher.doFinal(data);
			
			return new String(decrypted);
			
		} catch (Exception e) {
			
		}
		// Reached on any failure, such as bad hex, a wrong key or bad padding, and returns the
		// input text unchanged.
		return info;
	}
	
	
	/** 
	 * 创建签名字符串 
	 * @param signkey 签名密钥
	 * @param packageParams 需要排序并参与字符拼接的参数组 
	 * @return 字符串 
	 */  
	public static String createMd5Sign(String signkey, SortedMap<String, String> packageParams) {  
    	// Example: signkey "S" with {a:"1", b:"", c:"3"} gives "Sa1c3S", which is then hashed as
    	// UTF-8; pairs follow the SortedMap's own order.
    	StringBuffer sb = new StringBuffer();
    	sb.append(signkey);
    	
        Set<Entry<String, String>>  es = packageParams.entrySet();
        Iterator<Entry<String, String>> it = es.iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String k = entry.getKey();
            String v = entry.getValue();
            // Skips null or empty values and the keys sign, key and mac, so a map that already
            // carries its sign can be checked directly.
            if(null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k) && !"mac".equals(k)) {
                sb.append(k + v);
            }
        }
        
        sb.append(signkey);	
        return MD5Util.MD5Encode(sb.toString(), "utf-8");
	}

	/** 
	 * 创建签名字符串 
	 * @param signkey 签名密钥
	 * @param parames 参与拼接的参数字符串
	 * @return 字符串 
	 */  
	public static String createMd5Sign(String signkey, String parames) {  
	    	// Appends the key only after the parameter string, with no leading key and no
	    	// filtering.
	    	StringBuffer sb = new StringBuffer();
	        
	        sb.append(parames);
	        sb.append(signkey);
	        
	        return MD5Util.MD5Encode(sb.toString(), "utf-8");
	}	

	/** 
	 * 验证MD5签名结果 
	 * @param signkey 签名密钥
	 * @param sign 签名结果 
	 * @param packageParams 需要排序并参与字符拼接的参数组 
	 * @return 是否通过 
	 */
	public static boolean validationMd5Sign(String signkey, String sign, SortedMap<String,String> packageParams) {
		String preSign = StringEncryptUtil.createMd5Sign(signkey, packageParams);
        // The comparison is case-sensitive and MD5Util gives lowercase hex, so an uppercase sign
        // does not match.
        if (preSign.equals(sign))
        {
        	return true;
        }
		return false;
	}
	
}
