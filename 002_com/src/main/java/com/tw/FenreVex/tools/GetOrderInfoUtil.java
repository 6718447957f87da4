package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoUtil {

	@SuppressWarnings("unchecked")
	public static void getOrderInfo(Context pContext,Intent pDate,String pOrderSerial,String pOpenId,String pGold,MyCallBack pCallBack)throws JSONException{
		String orderSerial = pDate.getStringExtra(PayKey.OrderSerial);
		String goodId = pDate.getStringExtra(PayKey.GoodId);
		
		JSONObject data = new JSONObject();
		// Missing extras read as null, and JSONObject.put drops a null value, so those fields are
		// left out of the request.
		data.put("goodId", goodId);
		// pOrderSerial is sent as channelUserId, while the intent's OrderSerial extra becomes
		// appOrderCode.
		data.put("channelUserId", pOrderSerial);
		data.put("userId", pOpenId);
		data.put("appOrderCode", orderSerial);
		data.put("gameBak", pDate.getStringExtra(PayKey.GameBak));
		data.put("memo", pGold);
		
		new HttpAsyncTask(pContext, pCallBack, data).execute(PayKey.GetOrderKey);
	}
}
