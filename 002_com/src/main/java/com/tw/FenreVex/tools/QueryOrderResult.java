package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderResult {

	@SuppressWarnings("unchecked")
	public static void getOrderInfo(Context pContext,String pOrderSerial,String pGold,MyCallBack pCallBack)throws JSONException{
		JSONObject data = new JSONObject();
		// Only appOrderCode is sent; the result reaches pCallBack on the UI thread through
		// HttpAsyncTask.
		data.put("appOrderCode", pOrderSerial);
		new HttpAsyncTask(pContext, pCallBack, data).execute(PayKey.QueryResultrKey);
	}
	
}
