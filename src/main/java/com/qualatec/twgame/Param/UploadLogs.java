/*
 * Reports ad events to a logging endpoint and keeps one failed-log payload in SharedPreferences.
 * uploadLogs refreshes a shared AggregationLogsVo from GameConstant and device data through
 * getAdLogsVo, then stamps it with the event fields. It sends the result as query parameters
 * through HttpAsyncTaskUtil. saveLogs and removeLogs write or blank a single stored JSON string in
 * one preferences file.
 */
package com.qualatec.twgame.Param;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twgame.bean.AggregationLogsVo;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Tools;

/**
 * @Description: 日志上报工具
 */
public class UploadLogs {


    /**
     * TW_AD_LOGS names the preferences file, and TW_LOGS_JSON names the only key written inside
     * it.
     */
    public static String TW_AD_LOGS = "Tw_AdAggreg_Logs";
    public static String TW_LOGS_JSON = "Tw_AdAggregLogs_Json";

    public final static String EVENTTYPE_SHOW = "1";// 广告位数据展示
    public final static String EVENTTYPE_CLICK = "2";// 广告位数据点击
    public final static String EVENTTYPE_REQUEST = "3";// 广告位数据请求
    public final static String EVENTTYPE_VEDIO_WATCHED = "4";// 视频播放广告被看完
    public final static String EVENTTYPE_CLOSE = "5";// 视频/插屏/看播广告主动关闭
    /**
     * A single instance is reused by every upload, and each call overwrites its fields before
     * reading them back into the URL.
     */
    public static AggregationLogsVo mAdLogsVo;

    public static Context mContext;

    /**
     * Creates the shared log object on first use and returns the same one afterwards.
     */
    public static AggregationLogsVo getInstance() {
        if (mAdLogsVo == null) {
            mAdLogsVo = new AggregationLogsVo();
        }
        return mAdLogsVo;
    }

    public static void uploadLogs(Context context, String dspId, String eventType, String adpId, String dspPid, String bid,String userId) {
        // mContext keeps whichever context the most recent upload passed in.
        mContext= context;
        AggregationLogsVo adLogsVo = getAdLogsVo(mContext);
        // With TId "12", the row number is "12" followed by the 13-digit current time in
        // milliseconds.
        adLogsVo.setRowno(GameConstant.TId+System.currentTimeMillis());//流水号 合作方标识ID + 时间戳(13位）
        adLogsVo.setDspid(dspId);
        adLogsVo.setAdpid(adpId);
        adLogsVo.setEventtype(eventType);
        adLogsVo.setLogtime(Tools.getTime());
        adLogsVo.setDsp_pid(dspPid);//目标dsp平台的广告位id
        adLogsVo.setBid(bid);//原始标识,合作方才有标识ID值
        adLogsVo.setUserId(userId);
        String url= "https://api.adlog.example/api/apiv1/adShowLogReport"+"?userId=" + adLogsVo.getUserId() + "&bid=" + adLogsVo.getBid()+"&type="+adLogsVo.getType()
                +"&tid="+adLogsVo.getTid()+"&appid="+adLogsVo.getAppid()+"&cid="
                +adLogsVo.getCid()+"&areacode="+adLogsVo.getAreacode()+"&mobileoper="+adLogsVo.getMobileoper()+
                "&imei="+adLogsVo.getImei()+"&iccid="+adLogsVo.getIccid()+"&rowno="+adLogsVo.getRowno()+"&dspid="
                +adLogsVo.getDspid()+"&adpid="+adLogsVo.getAdpid()+"&eventtype="+adLogsVo.getEventtype()+"&logtime="
                +adLogsVo.getLogtime()+"&dsp_pid="+ adLogsVo.getDsp_pid() +"&game_version=" + Tools.getVerName(mContext);
        LogUtils.i("日志上传url:" + url);
        // The callback only logs the reply; nothing here retries the request or calls saveLogs.
        HttpAsyncTaskUtil.doRequest(10, url, new HttpTaskCallback(){

            @Override
            public void responseData(String returnObject) {
                LogUtils.i("returnObject:"+returnObject);
            }
        });
    }

    public static AggregationLogsVo getAdLogsVo(Context context) {
        AggregationLogsVo logsVo = UploadLogs.getInstance();
        logsVo.setSdkverno(GameConstant.SdkVerno);
        logsVo.setType(GameConstant.Type);
        logsVo.setTid(GameConstant.TId);
        logsVo.setAppid(GameConstant.AppId);
        logsVo.setCid(GameConstant.CId);
        logsVo.setAreacode(GameConstant.AreaCode);
        logsVo.setMobileoper(GameConstant.Mobileoper);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        logsVo.setIccid(Tools.getAndroidId((Activity) context));
        logsVo.setImei(Tools.getImei(context));
        return logsVo;
    }

    //请求日志，存本地
    public static void saveLogs(Context context, String json) {
        SharedPreferences adPreferences = context.getSharedPreferences(TW_AD_LOGS, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        // Only one payload is kept: each save replaces the previous JSON under the same key.
        // commit writes synchronously and its result is ignored.
        edit.putString(TW_LOGS_JSON, json);
        edit.commit();
        LogUtils.i("保存失败日志在本地!");
    }

    public static void removeLogs(Context context) {
        SharedPreferences adPreferences = context.getSharedPreferences(TW_AD_LOGS, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        // Clearing writes an empty string instead of removing the key, so a later read finds ""
        // rather than a missing entry.
        edit.putString(TW_LOGS_JSON, "");
        edit.commit();
        LogUtils.i("清空本地保存的失败日志!");
    }

}
