package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

/**
 * Looks resources up by name in the application package, so the SDK needs no R class.
 */
public class Resource {

	public static int getIdentifier(Context c, String name, String resourceType, String packageName) {
		if (c == null || name == null || name.length() == 0) {
			return 0;
		}
		int identifier = c.getResources().getIdentifier(name, resourceType, packageName);
		return identifier;
	}

	public static int getId(Context c, String name) {
		return getIdentifier(c, name, "id", c.getPackageName());
	}

	public static String getString(Context c, String name) {

		int reId = Resource.getIdentifier(c, name, "string", c.getPackageName());
		if (reId == 0) {
			return null;
		}
		return c.getResources().getString(reId);
	}

	public static int getDrawable(Context c, String name) {
		return getIdentifier(c, name, "drawable", c.getPackageName());
	}

	public static int getLayout(Context c, String name) {
		return getIdentifier(c, name, "layout", c.getPackageName());

	}

	public static int getStyle(Context c, String name) {
		return getIdentifier(c, name, "style", c.getPackageName());
		
	}
}
