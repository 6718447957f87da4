/*
 * Supplies the device identifiers that SendLoginUtil puts into a login request. One method returns
 * a device id that falls back to ANDROID_ID, and another returns the first non-loopback IPv4
 * address found across the network interfaces.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 手机标识工具
 */
public class MoblieSignTools {

    //设备识别码，API 29 起普通应用不能读取，改用 ANDROID_ID
    public static String getMoblieImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getAndroidId(context);
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 29 this still needs the phone-state permission, and it can return null on
            // a device without telephony.
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // A missing permission lands here, so the caller gets ANDROID_ID instead of an
            // exception.
            return getAndroidId(context);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //本机IP
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, so the loop is
            // skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 and loopback addresses are skipped, and the first match wins in
                    // whatever order the system lists the interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string, not null, means no address was found or an error occurred;
        // SendLoginUtil sends it as requestIp unchanged.
        return "";
    }
}
