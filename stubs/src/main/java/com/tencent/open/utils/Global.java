/*
 * Stand-in for the QQ SDK's com.tencent.open.utils.Global, with the members the code calls: the
 * running application's package name and files directory.
 */
package com.tencent.open.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class Global {
    private static Context context() {
        return ActivityThread.currentApplication();
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static File getFilesDir() {
        Context context = context();
        return context == null ? null : context.getFilesDir();
    }
}
