/*
 * Sends a parameter map to the one shared URL set by SetURl and saves each response through
 * NtfUtil; with no URL set it returns an empty string.
 */
package com.valvizo.network;

import com.valvizo.util.NetWorkHttp;
import com.valvizo.util.NtfUtil;

import java.util.Map;

public class PCPNetWork {

	public static String sUrl;
	
	public static String  GetNetData(Map<String, String> mapparams){
		if(sUrl == null)
			return new String();
		String strNetData =  NetWorkHttp.HttpReq( sUrl, mapparams);
		NtfUtil.SaveLogServer(strNetData);
		return strNetData;
	}
	
	public static void SetURl( String url){
		sUrl = url;
	}
}
