package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLoginUtil {
	
	@SuppressWarnings("unchecked")
	public static void sendLoginInfo(Context pContext,String pOpenId,String pOrderSerial,String pGold,MyCallBack pCallBack)throws JSONException{
		JSONObject data = new JSONObject();
		// pGold is sent as channelParam and pOrderSerial as oauthKey; the result reaches pCallBack
		// on the UI thread.
		data.put("channelParam", pGold);
		data.put("idfa", Tools.genarateUUID());
		data.put("imei", MoblieSignTools.getAndroidId(pContext));
		data.put("userId", pOpenId);
		data.put("requestIp", MoblieSignTools.getLocalIpAddress());
		data.put("oauthKey", pOrderSerial);
		
		new HttpAsyncTask(pContext, pCallBack, data).execute(PayKey.SendLoginKey);
	}
}
