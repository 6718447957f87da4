/*
 * Stand-in for the GDT ad SDK's GDTAdSdk (com.qq.e.comm.managers): no ad network, it only
 * remembers the app id it was started with.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
