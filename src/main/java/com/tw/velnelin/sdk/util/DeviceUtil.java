/*
 * Returns the device's local IP address, read through MoblieSignTools.
 */
package com.tw.velnelin.sdk.util;

import com.tw.FenreVex.tools.MoblieSignTools;

/**
 * 设备信息
 */
public class DeviceUtil {

	//本机IP
	public static String getLocalIpAddress() {
		return MoblieSignTools.getLocalIpAddress();
	}
}
