/*
 * Treats a string as valid only when it is non-null, not blank after trimming, and not the exact
 * text "null".
 */
package com.qualatec.twgame.tools;

public class StringUtils {

	public static boolean isStrValid(String parameter) {
		if (parameter != null && parameter.trim().length() > 0 && !parameter.equals("null"))
			return true;

		return false;
	}

}
