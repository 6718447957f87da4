/*
 * Wraps android.util.Log behind a level threshold and a default tag. Each method logs only when
 * LEVEL is at or below its own level. The two-argument forms use the caller's tag unless it is
 * empty, and otherwise fall back to TAG. getLogInfo is separate from the logging methods: it
 * formats one stack frame, together with the calling thread, into a bracketed text line.
 */
package com.qualatec.twgame.tools;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
              // 各种级别 
   private static final int VERBOSE=1; 
   private static final int DEBUG=2; 
   private static final int INFO=3; 
   private static final int WARN=4; 
   private static final int ERROR=5; 
  
   private static final String TAG = "QualatecGameSDK";
   /**
    * Starts at VERBOSE, the lowest level, and nothing in this class changes it, so every level is
    * written.
    */
   private static int LEVEL=VERBOSE;   
   

   /**
    * Joins the key=value fields that getLogInfo produces.
    */
   private static final String SEPARATOR=","; 



   public static void v(String  msg){
	   if(LEVEL<=VERBOSE){
		   StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
	        Log.v(TAG, msg);

	   }
	}
		
	public static void v(String tag,String  msg){
		if(LEVEL<=VERBOSE){
	        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			 // TextUtils.isEmpty treats both null and "" as empty, so either value falls back to
			 // TAG; the other tagged methods follow the same rule.
			 if(!TextUtils.isEmpty(tag)){
				 Log.v(tag, msg);
			 }else{
				 Log.v(TAG, msg);
			 }

		}
	} 
	
	/**
	 * 输出调试 
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if(LEVEL<=DEBUG){
	        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			Log.d(TAG, msg);

		}
	}
	
	/**
	 * 输出调试 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if(LEVEL<=DEBUG){
	        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			 if(!TextUtils.isEmpty(tag)){
				 Log.d(tag, msg);
			 }else{
				 Log.d(TAG, msg);
			 }

		}
	}
	
	/**
	 * 输出信息 
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if(LEVEL<=INFO){
			  StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		        StackTraceElement traceElement = stack[3];
			// Only this one-argument info method checks for a null message; the other methods hand
			// msg straight to Log.
			if (msg != null)
			   Log.i(TAG, msg);

		}
	}
	
	/**
	 * 输出信息 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if(LEVEL<=INFO){ 
	        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];

			 if(!TextUtils.isEmpty(tag)){
				 Log.i(tag, msg);
			 }else{
				 Log.i(TAG, msg);
			 }

		}
	}
	
	/**
	 * 输出警告 
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		if(LEVEL<=WARN){
		    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			
			Log.w(TAG, msg);

		}
	}
	
	/**
	 * 输出警告 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if(LEVEL<=WARN){
			
		    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			
			 if(!TextUtils.isEmpty(tag)){
				 Log.w(tag, msg);
			 }else{
				 Log.w(TAG, msg);
			 }			

		}
	}
	
	/**
	 * 输出错误 
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if(LEVEL<=ERROR){
			 
			 StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		        StackTraceElement traceElement = stack[3];
		        
				Log.e(TAG, msg);

		}
	}
	
	/**
	 * 输出错误 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if(LEVEL<=ERROR){
				
		    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	        StackTraceElement traceElement = stack[3];
			
			 if(!TextUtils.isEmpty(tag)){
				 Log.e(tag, msg);
			 }else{
				 Log.e(TAG, msg);
			 }		 

		}
	}
	
/**
 * 格式化输出log信息
 * @param traceElement:栈的桢信息
 * @return 返回log信息
 */	
	public static String getLogInfo(StackTraceElement traceElement) {
	
		    // Builds "[
		    // threadID=..,threadName=..,fileName=..,className=..,methodName=..,lineNumber=.. ] "
		    // with a trailing space; the thread fields come from the thread calling this method,
		    // not from the frame.
		    StringBuilder logInfoStringBuilder = new StringBuilder();
		    String threadName=Thread.currentThread().getName();
		    long threadID=Thread.currentThread().getId();

		    // getFileName can be null when the file is unknown, which appears as "fileName=null";
		    // getLineNumber is negative when the line is not available.
		    String fileName=traceElement.getFileName();
		    String className=traceElement.getClassName();
		    String methodName=traceElement.getMethodName();
		    int lineNumber=traceElement.getLineNumber();
		   		    
		    String threadInfoString="threadID="+threadID;
		    String threadNameString="threadName="+threadName;
		    String fileNameString="fileName="+fileName;
		    String classNameString="className="+className;
		    String methodNameString="methodName="+methodName;
		    String lineNumberString="lineNumber="+lineNumber;

		    logInfoStringBuilder.append("[ ");
		    logInfoStringBuilder.append(threadInfoString+SEPARATOR+threadNameString+SEPARATOR+fileNameString+SEPARATOR+classNameString+SEPARATOR+methodNameString+SEPARATOR+lineNumberString);
		    logInfoStringBuilder.append(" ] ");
		    
		    return  logInfoStringBuilder.toString();		    		
	}

}
