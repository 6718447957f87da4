/*
 * Each record method builds a JSON object through newRecord, which stamps the type, the app and
 * channel ids from the pay config, the stored user id and the local time, adds its own fields and
 * passes it to uploadRecord for posting on the thread pool. Pay records are also sent a second
 * time as a form map. Replies are only logged, so a lost upload is not retried.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 启动、支付、发货记录上报：每条记录为一个JSON，经请求码1（SyncPaymentRecord）上传；
 * 支付记录另经请求码11（payLogReport）上报。
 */
public class RecordManager {
    private static final String RECORD_LAUNCH = "launch";
    private static final String RECORD_PAY = "pay";
    private static final String RECORD_CONSUME = "consume";

    /**
     * Used only by newRecord to read the stored userid.
     */
    private Context context;

    public RecordManager(Context context) {
        this.context = context;
    }

    /**
     * 启动记录
     */
    public void addLaunchRecord() {
        uploadRecord(newRecord(RECORD_LAUNCH));
    }

    /**
     * 支付记录，result 为 "0000" 时支付成功，其余为支付结果码
     */
    public void addPayRecord(String result, PayWay payWay, Goods goods, String orderNumber, String money) {
        // payWay and goods must be non-null, since goods.getGoodsId() for the form below runs
        // outside any try.
        JSONObject record = newRecord(RECORD_PAY);
        try {
            record.put("result", result);
            record.put("payWayId", payWay.getId());
            record.put("feeCode", payWay.getFeeCode());
            record.put("goodsId", goods.getGoodsId());
            record.put("orderNumber", orderNumber);
            record.put("money", money);
        } catch (Exception e) {
            LogUtils.w("addPayRecord:" + e.getMessage());
        }
        uploadRecord(record);

        HashMap<String, String> params = new HashMap<String, String>();
        // optString gives "" when newRecord skipped the ids because no pay config was loaded, so
        // the form carries empty strings rather than nulls.
        params.put("appId", record.optString("appId"));
        params.put("channelId", record.optString("channelId"));
        params.put("orderNumber", orderNumber);
        params.put("goodsId", goods.getGoodsId());
        params.put("money", money);
        params.put("result", result);
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_ABTEST, params, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("payLogReport:" + result);
            }
        });
    }

    /**
     * 发货记录
     */
    public void addConsumeRecord(Goods goods, String orderNumber) {
        JSONObject record = newRecord(RECORD_CONSUME);
        try {
            record.put("goodsId", goods.getGoodsId());
            record.put("orderNumber", orderNumber);
        } catch (Exception e) {
            LogUtils.w("addConsumeRecord:" + e.getMessage());
        }
        uploadRecord(record);
    }

    /**
     * Ids are added only when a pay config exists, and the time is formatted as yyyy-MM-dd
     * HH:mm:ss in the device's zone. A JSON error is logged and the partly filled record is still
     * returned.
     */
    private JSONObject newRecord(String type) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            if (QualatecPayConfig.getPayConfig() != null) {
                record.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
                record.put("channelId", QualatecPayConfig.getPayConfig().getChannelsId());
            }
            record.put("userId", Tools.getData("userid", context));
            record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (Exception e) {
            LogUtils.w("newRecord:" + e.getMessage());
        }
        return record;
    }

    private void uploadRecord(final JSONObject record) {
        // record is final so the callback can name its type when the reply arrives on the main
        // thread.
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_RECORD, record.toString(), new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("uploadRecord " + record.optString("type") + ":" + result);
            }
        });
    }
}
