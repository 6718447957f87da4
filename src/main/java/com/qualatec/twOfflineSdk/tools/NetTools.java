/*
 * Reports the active connection as WIFI, as MOBILE for any other connected type, or as NONE when
 * nothing is connected or the lookup throws.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：WIFI、MOBILE，无网络时 NONE
 */
public class NetTools {

	public static String getNetworkState(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This is null when no network is active.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
			}
		} catch (Exception e) {
			LogUtils.w("getNetworkState failed:" + e.getMessage());
		}
		return "NONE";
	}
}
