/*
 * Validates ID numbers: a 15-digit one needs only digits and a real birth date, while an 18-digit
 * one also needs a correct check character at the end.
 */
package com.qualatec.twOfflineSdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验：18位号码校验出生日期和末位校验码，15位号码校验出生日期
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isValid(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.length() == 15) {
			// Digits 7 to 12 are read as yyMMdd under a prefixed 19, so 900101 becomes 19900101.
			return idCard.matches("\\d{15}") && isBirthDate("19" + idCard.substring(6, 12));
		}
		if (idCard.length() != 18 || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		if (!isBirthDate(idCard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The first 17 digits times WEIGHTS, summed mod 11, index CHECK_CODES, so a remainder of 2
		// requires X or x.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
	}

	/**
	 * yyyyMMdd that names a real day, not later than today.
	 */
	private static boolean isBirthDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birth = format.parse(date);
			return !birth.after(new Date()) && date.compareTo("18000101") >= 0;
		} catch (ParseException e) {
			return false;
		}
	}
}
