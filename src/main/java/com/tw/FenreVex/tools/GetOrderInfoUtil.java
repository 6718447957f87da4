/*
 * Builds a pay request from the Intent's order serial, good id and GameBak extra plus the caller's
 * channel user id, user id and memo, then runs it on an HttpAsyncTask keyed GetOrderKey, so the
 * server call happens off the main thread and the callback gets the result on it.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往服务器发送请求
 * 获取支付订单信息
 */
public class GetOrderInfoUtil {

    public static void getOrderInfo(Context context, Intent intent, String channelUserId, String userId, String memo, MyCallBack callBack) throws JSONException {
        String orderSerial = intent.getStringExtra(PayKey.OrderSerial); //订单流水
        String goodId = intent.getStringExtra(PayKey.GoodId);//商品ID
        //获取支付订单信息
        JSONObject payRequestData = new JSONObject();
        payRequestData.put("goodId", goodId);
        payRequestData.put("channelUserId", channelUserId);
        payRequestData.put("userId", userId);
        // The order serial travels as appOrderCode, the same key QueryOrderResult sends when
        // asking about an order.
        payRequestData.put("appOrderCode", orderSerial);
        payRequestData.put("gameBak", intent.getStringExtra(PayKey.GameBak));
        payRequestData.put("memo", memo);

        HttpAsyncTask mAsyncTask = new HttpAsyncTask(context, callBack, payRequestData);
        mAsyncTask.execute(PayKey.GetOrderKey);

    }

}
