/*
 * Stand-in for the QQ SDK's log file settings com.tencent.open.a.b, built by
 * com.tencent.open.a.f from the constants in c.
 */
package com.tencent.open.a;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {
    final File dir;
    final int maxSize;
    final String prefix;
    final String suffix;
    final String datePattern;

    public b(File dir, int maxSize, String prefix, String threadName, String suffix, long flushInterval,
             int level, String datePattern, long expiredTime) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.prefix = prefix;
        this.suffix = suffix;
        this.datePattern = datePattern;
    }

    File file(long time) {
        return new File(dir, prefix + "." + new SimpleDateFormat(datePattern, Locale.US).format(new Date(time)) + suffix);
    }
}
