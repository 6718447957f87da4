package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Log;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

public class LogUtils {
    /**
     * With LEVEL at 1 (VERBOSE), every level passes its check and is printed.
     */
    private static int LEVEL = 1; // 可打印的日志级别

    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    private static final String SEPARATOR = ",";
    private static final String TAG = "QualatecOfflineSDK";

    /**
     * On Android's stack layout index 3 is the frame that called the log method. A JVM trace is
     * one frame shorter, and a call straight from Thread.run has no frame 3, so the last frame is
     * used then.
     */
    private static StackTraceElement caller(StackTraceElement[] stackTrace) {
        return stackTrace[Math.min(3, stackTrace.length - 1)];
    }

	private static boolean checkLogOpen(){
		// Re-read from assets on every v or d call, so the flag can change at runtime.
		String open = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(),"twOfflinePay.xml","debug");
		if(open.equals("true")){
			return true;
		}else{
			return false;
		}
	}

    // VERBOSE级别日志打印，作用同Log.V
    public static void v(String msg) {
        if(!LogUtils.checkLogOpen()){
            return;
        }
        if (LEVEL <= VERBOSE) {
            // On Android's stack layout, index 3 is the frame that called this method. Calling
            // through an extra wrapper would shift it to the wrong frame.
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            Log.v(TAG, getLogInfo(ste) + msg);
        }
    }

    // VERBOSE级别日志打印，作用同Log.V
    public static void v(String tag, String msg) {
        if(!LogUtils.checkLogOpen()){
            return;
        }
        if (LEVEL <= VERBOSE) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            // An empty or null tag falls back to TAG.
            if (!TextUtils.isEmpty(tag)) {
                Log.v(tag, getLogInfo(ste) + msg);
            } else {
                Log.v(TAG, getLogInfo(ste) + msg);
            }
        }
    }

    // DEBUG级别日志打印，作用同Log.D
    public static void d(String msg) {
        if(!LogUtils.checkLogOpen()){
            return;
        }
        if (LEVEL <= DEBUG) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            Log.d(TAG, getLogInfo(ste) + msg);
        }
    }

    // DEBUG级别日志打印，作用同Log.D
    public static void d(String tag, String msg) {
        if(!LogUtils.checkLogOpen()){
            return;
        }
        if (LEVEL <= DEBUG) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            if (!TextUtils.isEmpty(tag)) {
                Log.d(tag, getLogInfo(ste) + msg);
            } else {
                Log.d(TAG, getLogInfo(ste) + msg);
            }
        }
    }

    // INFO级别日志打印，作用同Log.I
    public static void i(String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            Log.i(TAG, getLogInfo(ste) + msg);
        }
    }

    // INFO级别日志打印，作用同Log.I
    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            if (!TextUtils.isEmpty(tag)) {
                Log.i(tag, getLogInfo(ste) + msg);
            } else {
                Log.i(TAG, getLogInfo(ste) + msg);
            }
        }
    }

    // WARN级别日志打印，作用同Log.w
    public static void w(String msg) {
        if (LEVEL <= WARN) {

            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            Log.w(TAG, getLogInfo(ste) + msg);
            // Warnings without a tag are also appended to the daily log file. w(tag, msg) writes
            // only to logcat.
            FileUtil.writeLogToSDFile(FilePath.LOG_Path,msg);
        }
    }

    // WARN级别日志打印，作用同Log.w
    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            if (!TextUtils.isEmpty(tag)) {
                Log.w(tag, getLogInfo(ste) + msg);
            } else {
                Log.w(TAG, getLogInfo(ste) + msg);
            }
        }
    }

    // 同Log.e
    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            Log.e(TAG, getLogInfo(ste) + msg);
            // Errors are always mirrored to the log file, whichever overload is used.
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    // 同Log.e
    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement ste = caller(Thread.currentThread().getStackTrace());
            if (!TextUtils.isEmpty(tag)) {
                Log.e(tag, getLogInfo(ste) + msg);
            } else {
                Log.e(TAG, getLogInfo(ste) + msg);
            }
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    /**
     * Only the method name goes into the prefix, e.g. "[ methodName=onCreate, ] ".
     */
    public static String getLogInfo(StackTraceElement ste) {
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();

        String fileName = ste.getFileName();
        String className = ste.getClassName();
        String methodName = ste.getMethodName();
        int lineNumber = ste.getLineNumber();
        String header = "";
        header += "methodName=" + methodName;
        return "[ " + header + ", " + "] ";
    }
}
