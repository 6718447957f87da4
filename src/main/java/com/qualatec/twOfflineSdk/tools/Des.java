/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The one-argument methods use a key that is read once from the assets settings
 * and kept in a static field. The two-argument forms take any key, and every call builds a fresh
 * Cipher through getCipher.
 */
package com.qualatec.twOfflineSdk.tools;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The SDK's payload cipher: DES/CBC/PKCS5Padding with the key as IV, Base64 text. The key is the
 * "desKey" value of assets twSetting.xml; the replacement server reads the same file.
 */
public class Des {

	private static String desKey;

	private static String getKey() {
		// Runs on first use and needs the game context to be set by then; a null lookup is not
		// cached, so the next call retries it.
		if (desKey == null) {
			desKey = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twSetting.xml", "desKey");
		}
		return desKey;
	}

	public static String encryption(String data) throws Exception {
		return encryption(data, getKey());
	}

	public static String decrypt(String data) throws Exception {
		return decrypt(data, getKey());
	}

	public static String encryption(String data, String key) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The first 8 key bytes serve as both the DES key and the IV; a key under 8 bytes makes
		// DESKeySpec throw.
		cipher.init(mode, secretKey, new IvParameterSpec(keyBytes, 0, 8));
		return cipher;
	}
}
