/*
 * Stand-in for the QQ SDK's log helpers com.tencent.open.a.d, with the members
 * com.tencent.open.a.f calls: d.a.a(mask, level) tests a level against a mask; d.b.b() gives the
 * external storage's stats (null when not mounted), whose c() is its free bytes.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

public class d {
    public static class a {
        public static boolean a(int mask, int level) {
            return (mask & level) == level;
        }
    }

    public static class b {
        public static c b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return new c(Environment.getExternalStorageDirectory().getPath());
        }
    }

    public static class c {
        private final String path;

        c(String path) {
            this.path = path;
        }

        public long c() {
            try {
                return new StatFs(path).getAvailableBytes();
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }
}
