/*
 * Stand-in for the QQ SDK's logcat log writer com.tencent.open.a.e: e.a writes each line to the
 * Android log at its level.
 */
package com.tencent.open.a;

import android.util.Log;

public class e {
    public static final e a = new e();

    public void b(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        int priority = level == 1 ? Log.VERBOSE : level == 2 ? Log.DEBUG : level == 4 ? Log.INFO
                : level == 8 ? Log.WARN : level == 16 ? Log.ERROR : Log.INFO;
        Log.println(priority, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
