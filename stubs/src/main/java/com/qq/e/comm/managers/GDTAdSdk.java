/*
 * Stand-in for the GDT ad SDK's GDTAdSdk (com.qq.e.comm.managers): no ad network, its init
 * call does nothing.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
