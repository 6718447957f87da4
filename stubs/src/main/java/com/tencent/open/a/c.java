/*
 * Stand-in for the QQ SDK's log settings com.tencent.open.a.c (the constants
 * com.tencent.open.a.f reads).
 */
package com.tencent.open.a;

public class c {
    /** Levels written to the log file (bit mask of 1, 2, 4, 8, 16, 32). */
    public static final int b = 62;
    /** Log file suffix. */
    public static final String c = ".log";
    /** Log directory, under external storage or the files directory. */
    public static final String d = "qqsdk/logs";
    /** Date pattern of the log file name. */
    public static final String e = "yyyy-MM-dd";
    /** Free bytes external storage needs before logs go there. */
    public static final long f = 8L * 1024 * 1024;
    /** Log file name prefix. */
    public static final String g = "openSDK_LOG";
    /** Tag of the log thread. */
    public static final String h = "openSDK_LOG_Thread";
    /** Flush interval, ms. */
    public static final long i = 10000;
    /** Largest log file, bytes. */
    public static final int m = 256 * 1024;
    /** Age after which log files expire, ms. */
    public static final long n = 7L * 24 * 60 * 60 * 1000;
}
