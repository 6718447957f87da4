/*
 * Looks up Android resource ids by name at runtime in the app's own package, so SDK layouts,
 * views, styles, strings, drawables and colors can be found by name alone.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

public class Resource {

	public static int getIdentifier(Context context, String name, String defType, String defPackage) {
		// An empty name returns 0, the value Android also returns for an unknown name, so callers
		// get 0 whenever nothing is found.
		if (context == null || name == null || (name.length() == 0)) {
			return 0;
		}
		return context.getResources().getIdentifier(name, defType, defPackage);
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id", context.getPackageName());
	}

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, name, "style", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		int id = getIdentifier(context, name, "string", context.getPackageName());
		// Returns null instead of throwing when no string by that name exists.
		return id == 0 ? null : context.getResources().getString(id);
	}

	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable", context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, name, "layout", context.getPackageName());
	}
	
	public static int getColor(Context context,String name){
		return getIdentifier(context, name, "color", context.getPackageName());
	}
	
}
