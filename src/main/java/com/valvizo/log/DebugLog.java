/*
 * Passes each message given to log() straight to Android's debug-level log under one fixed tag,
 * with no filtering or formatting.
 */
package com.valvizo.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DebugLog implements IPcpLog {

	
	
	private Map<String,String> params = null;
	
	public DebugLog( ){
		params = new HashMap<String, String>();
	}
	@Override
	public void log(String log) {
	      Debug(log);
		
	}

	
	  public void Debug( String content) {
	     Log.d("PopCapDebug++++", content);
	          
	    }
  
}
