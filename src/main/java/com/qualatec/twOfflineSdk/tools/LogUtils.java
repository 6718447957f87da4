/*
 * Writes Logcat lines prefixed with the calling method's name, through five severity methods that
 * each take an optional tag and fall back to a fixed SDK tag when it is empty. Verbose and debug
 * output are also gated by the "debug" value in the twOfflinePay.xml asset, read through the game
 * context from QualatecPayConfig. Both error methods and the untagged warn method also append the
 * bare message to the file at FilePath.LOG_Path, while warn with a tag does not.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Log;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

public class LogUtils {
	/**
	 * Levels rise with severity, and a method prints only when LEVEL is at or below its own level;
	 * LEVEL stays at VERBOSE (1), so every level check passes, whereas LEVEL=4 would silence v, d
	 * and i.
	 */
	private final static int VERBOSE = 1;//需要将所有的日志信息都显示出来时可以使用该级别
	private static int LEVEL = VERBOSE;
	private final static int DEBUG = 2;//调试程序时显示,比如显示服务器返回的信息
	private final static int INFO = 3;//普通操作日志信息
	private final static int WARN = 4;//警告信息
	private final static int ERROR = 5;//程序Crash输出的错误信息
	
	private final static String SEPARATOR = ",";
	private final static String TAG = "QualatecOfflineSDK";

	/**
	 * On Android's stack layout index 3 is the frame that called the log method. A JVM trace is
	 * one frame shorter, and a call straight from Thread.run has no frame 3, so the last frame is
	 * used then.
	 */
	private static StackTraceElement caller(StackTraceElement[] stackTrace) {
		return stackTrace[Math.min(3, stackTrace.length - 1)];
	}

	private static boolean checkLogOpen(){
		// The asset is read again on every v or d call, and only the exact value "true" turns
		// output on.
		String open = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(),"twOfflinePay.xml","debug");
		if(open.equals("true")){
			return true;
		}else{
			return false;
		}
	}
	
	public static void v(String msg){
		if(!LogUtils.checkLogOpen()){
			return;
		}
		if(LEVEL <= VERBOSE) {
			// The stack is captured inside each log method, not in a shared helper, so that index
			// 3 chosen by caller still names the code that called this method.
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);
	
			String logInfo = getLogInfo(caller);
	
			Log.v(TAG, logInfo + msg);
		}
	}
	
	public static void v(String tag, String msg){
		if(!LogUtils.checkLogOpen()){
			return;
		}
		if(LEVEL <= VERBOSE) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			// A null or empty tag falls back to TAG.
			if(!TextUtils.isEmpty(tag)){
				Log.v(tag, getLogInfo(caller) + msg);
			}
			else{
				Log.v(TAG, getLogInfo(caller) + msg);
			}
		}
	}
	
	public static void d(String msg){
		if(!LogUtils.checkLogOpen()){
			return;
		}
		if(LEVEL <= DEBUG) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			String logInfo = getLogInfo(caller);

			Log.d(TAG, logInfo + msg);
		}
	}
	
	public static void d(String tag, String msg){
		if(!LogUtils.checkLogOpen()){
			return;
		}
		if(LEVEL <= DEBUG) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			if(!TextUtils.isEmpty(tag)){
				Log.d(tag, getLogInfo(caller) + msg);
			}
			else{
				Log.d(TAG, getLogInfo(caller) + msg);
			}
		}
	}
	
	public static void i(String msg){
		if(LEVEL <= INFO) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			String logInfo = getLogInfo(caller);

			Log.i(TAG, logInfo + msg);
		}
	}
	
	public static void i(String tag, String msg){
		if(LEVEL <= INFO) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			if(!TextUtils.isEmpty(tag)){
				Log.i(tag, getLogInfo(caller) + msg);
			}
			else{
				Log.i(TAG, getLogInfo(caller) + msg);
			}
		}
	}
	
	public static void w(String msg){
		if(LEVEL <= WARN) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			String logInfo = getLogInfo(caller);

			Log.w(TAG, logInfo + msg);
			// The file receives only msg, without the method prefix or tag.
			FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if(LEVEL <= WARN) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			if(!TextUtils.isEmpty(tag)){
				Log.w(tag, getLogInfo(caller) + msg);
			}
			else{
				Log.w(TAG, getLogInfo(caller) + msg);
			}
		}
	}
	
	public static void e(String msg){
		if(LEVEL <= ERROR) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			String logInfo = getLogInfo(caller);

			Log.e(TAG, logInfo + msg);
			FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(LEVEL <= ERROR) {
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			StackTraceElement caller = caller(stackTrace);

			if(!TextUtils.isEmpty(tag)){
				Log.e(tag, getLogInfo(caller) + msg);
			}
			else{
				Log.e(TAG, getLogInfo(caller) + msg);
			}
			// Unlike w(tag, msg), this overload also writes to the file, whichever tag was used.
			FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
		}
	}
	
	public static String getLogInfo(StackTraceElement caller){
		String threadName = "[" + Thread.currentThread().getName() + "]";
		String tid = "[" + Thread.currentThread().getId() + "]";

		//获取Java源文件名,如:MainActivity.java
		String fileName = caller.getFileName();
		//获取包名和类名,如:com.example.MainActivity
		String className = caller.getClassName();
		//获取方法名,如:foo
		String methodName = caller.getMethodName(); 
		//获取行号
		int lineNumbr = caller.getLineNumber();
		
		// 输出格式: [ methodName=foo, ] 
		StringBuilder sb = new StringBuilder();
		// The returned prefix holds only the method name, e.g. "[ methodName=foo, ] ", and the
		// message is appended directly after it.
		sb.append("[ ")
		.append("methodName="+methodName)
		.append(", ")
		.append("] ");
		
		return sb.toString();
	}
}
