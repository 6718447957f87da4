/*
 * Stand-in for the share SDK's internal device-lookup interface com.mob.tools.a.f, with the
 * members that com.mob.tools.a.d implements.
 */
package com.mob.tools.a;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public interface f {
    String a();

    String a(int slot);

    String b();

    String a(String key);

    String a(String key, String defValue);

    Enumeration<NetworkInterface> c();

    List<ResolveInfo> a(Intent intent, int flags);

    ResolveInfo b(Intent intent, int flags);

    PackageInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException;

    void a(String provider, long minTime, float minDistance, LocationListener listener);

    Location b(String provider);

    int d();

    int e();

    Enumeration<InetAddress> a(NetworkInterface nif);

    ApplicationInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException;
}
