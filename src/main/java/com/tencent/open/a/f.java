/*
 * Routes log messages through one lazily created shared instance of f. The static level methods
 * use levels 1, 2, 4, 8 and 16. Each calls the instance method a(level, tag, message, throwable),
 * which passes the message to e.a.b and, only when d.a.a(c.b, level) returns true, also to b_3.
 * The static initializer builds c_3 once, in a directory chosen by c(). The private constructor
 * wraps that same c_3 in a new a. b() shuts down the current instance and clears the singleton, so
 * the next call builds a fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
    protected a b_3;
    protected static final b c_3;

    /**
     * Set to true each time a() creates an instance and cleared once the header line is written,
     * so after a reset through b() the header is written again.
     */
    private static boolean d_3;

    public static f a_3;

    static {
        int maxSize = c.m;
        long expiredTime = c.n;
        File externalDir = c();

        c_3 = new b(externalDir, maxSize,
                c.g, c.h, c.c, c.i, 10,
                c.e, expiredTime);
    }

    public static f a() {
        if (f.a_3 == null) {
            synchronized (f.class) {
                if (f.a_3 == null) {
                    f.a_3 = new f();
                    f.d_3 = true;
                }
            }
        }
        return f.a_3;
    }

    private f() {
        this.b_3 = new a(f.c_3);
    }

    protected void a(final int level, final String tag, final String message,
                     final Throwable throwable) {
        // The package name and SDK version are written once, before the first message
        if (f.d_3) {
            final String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                final String versionMessage = String.valueOf(packageName) + " SDK_VERSION:2.9.3.lite";

                // While the header is pending, a null b_3 makes the method return before any
                // output, leaving d_3 true.
                if (this.b_3 == null) {
                    return;
                }
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionMessage, null);
                this.b_3.b(32, Thread.currentThread(), System
                        .currentTimeMillis(), "openSDK_LOG", versionMessage, null);
                f.d_3 = false;
            }
        }
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
        if (d.a.a(c.b, level)) {
            if (this.b_3 == null) {
                return;
            }
            this.b_3.b(level, Thread.currentThread(), System.currentTimeMillis(),
                    tag, message, throwable);
        }
    }

    public static final void a(final String tag, final String message) {
        a().a(1, tag, message, null);
    }

    public static final void b(final String tag, final String message) {
        a().a(2, tag, message, null);
    }

    public static final void a(final String tag, final String message, final Throwable throwable) {
        a().a(2, tag, message, throwable);
    }

    public static final void c(final String tag, final String message) {
        a().a(4, tag, message, null);
    }


    public static final void d(final String tag, final String message) {
        a().a(8, tag, message, null);
    }


    public static final void e(final String tag, final String message) {
        a().a(16, tag, message, null);
    }


    public static final void b(final String tag, final String message, final Throwable throwable) {
        a().a(16, tag, message, throwable);
    }

    /**
     * Calls a() first, so if no instance exists, one is created just to be shut down. d() runs
     * b_3.a() then b_3.b() and nulls b_3, so calling it again on the same instance does nothing.
     */
    public static void b() {
        synchronized (f.class) {
            a().d();
            if (f.a_3 != null) {
                f.a_3 = null;
            }
        }
    }

    /**
     * External storage is used only when d.b.b() returns stats whose c() exceeds c.f. A null
     * result or a smaller value falls back to Global's files directory.
     */
    protected static File c() {
        final String dir = c.d;
        File logFileDir = null;
        final d.c externalDiskStats = d.b.b();
        if (externalDiskStats != null
                && externalDiskStats.c() > c.f) {
            logFileDir = new File(Environment.getExternalStorageDirectory(), dir);
        } else {
            logFileDir = new File(Global.getFilesDir(), dir);
        }
        return logFileDir;
    }

    protected void d() {
        if (this.b_3 != null) {
            this.b_3.a();
            this.b_3.b();
            this.b_3 = null;
        }
    }

}
