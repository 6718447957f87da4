/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 * MD5Encode chooses the charset for the bytes, and the two private helpers turn each byte into two
 * digits from hexDigits.
 */
package com.qualatec.twgame.tools;

import java.security.MessageDigest;

public class MD5Util {

	
	
	
    private static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));

        return resultSb.toString();
    }
 
    private static String byteToHexString(byte b) {
        // Java bytes are signed, so adding 256 maps -1 to 255; then d1=15 and d2=15 give "ff", and
        // 10 gives "0a".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
 
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset name falls back to the platform default charset through
            // getBytes().
            if (charsetname == null || "".equals(charsetname)) {
				resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
			} else {
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes(charsetname)));
			}
        } catch (Exception exception) {
        }
        return resultString;
    }
 
    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5","6", "7", "8","9", "a", "b", "c", "d", "e", "f" };

}
