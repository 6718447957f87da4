/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, so layouts, ids,
 * drawables, colors and styles are found by string instead of through a generated R class. The
 * named helpers wrap fixed resource names used by the ad screen and quit-game dialogs. A result of
 * 0 means not found.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

public class Resource {

	public static int getIdentifier(Context c, String name, String resourceType, String packageName) {
		// A null context, or a null or empty name, returns 0 without a lookup. This matches
		// getIdentifier's own not-found value.
		if (c == null || name == null || name.length() == 0) {
			return 0;
		}
		return c.getResources().getIdentifier(name, resourceType, packageName);
	}

	public static int getId(Context c, String name) {
		// This wrapper and the typed wrappers below it call c.getPackageName() before
		// getIdentifier checks for null, so a null context throws here instead of returning 0.
		return getIdentifier(c, name, "id", c.getPackageName());
	}

	public static String getString(Context c, String name) {

		// A missing string turns into null rather than calling getString(0), which would throw
		// Resources.NotFoundException.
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

	public static int getColor(Context c, String name) {
		return getIdentifier(c, name, "color", c.getPackageName());

	}
	public static int getStyle(Context c, String name) {
		return getIdentifier(c, name, "style", c.getPackageName());
		
	}

	/**
	 * Each helper fixes one resource name. The name must match the host resource exactly; a
	 * missing one yields 0.
	 */
	public static int getLayout_screen_dialog(Context c) {
		return getLayout(c, "tw_ad_screen_dialog_layout");
	}
	
	public static int getLayout_quitgame_dialog(Context c) {
		return getLayout(c, "tw_ad_quitgame_dialog_layout");
	}
	
	public static int getLayout_tw_ad_screen_item_layout(Context c) {
		return getLayout(c, "tw_ad_screen_item_layout");
	}
	

	public static int getId_screen_next(Context c) {
		return getId(c, "tw_ad_screen_next_btn");
	}

	public static int getId_screen_down(Context c) {
		return getId(c, "tw_ad_screen_down_btn");
	}

	public static int getStyle_tw_ad_BaseDialog(Context c) {
		return getStyle(c, "tw_ad_BaseDialog");
	}
	
	public static int getId_tw_ad_scrren_image(Context c) {
		return getId(c, "tw_ad_scrren_image");
	}
	public static int getId_tw_ad_screen_close_btn(Context c) {
		return getId(c, "tw_ad_screen_close_btn");
	}
	public static int getId_tw_ad_quitgame_confirm_btn(Context c) {
		return getId(c, "tw_ad_quitgame_confirm_btn");
	}
	public static int getId_tw_ad_quitgame_cancel_btn(Context c) {
		return getId(c, "tw_ad_quitgame_cancel_btn");
	}
	
	
	public static int getDrawable_ic_launcher(Context c) {
		return getDrawable(c, "ic_launcher");
	}
	public static int getDrawable_tw_ad_default_logo(Context c) {
		return getDrawable(c, "tw_ad_default_logo");
	}
	
	public static int getId_tw_ad_scrren_viewpager(Context c) {
		return getId(c, "tw_ad_scrren_viewpager");
	}
	

}
