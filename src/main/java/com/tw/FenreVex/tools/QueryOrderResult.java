/*
 * Sends only the order code to the server through an HttpAsyncTask keyed QueryResultrKey and hands
 * the reply to the callback on the main thread.
 */
package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求
 * 查询订单的结果
 */
public class QueryOrderResult {

    public static void getOrderInfo(Context context, String orderId, String price, MyCallBack callBack)
            throws JSONException {
        // 查询订单结果
        JSONObject payRequestData = new JSONObject();
        // orderId goes under appOrderCode, matching the key the pay request uses for the order
        // serial.
        payRequestData.put("appOrderCode", orderId);

        HttpAsyncTask mAsyncTask = new HttpAsyncTask(context, callBack, payRequestData);
        mAsyncTask.execute(PayKey.QueryResultrKey);

    }
}
