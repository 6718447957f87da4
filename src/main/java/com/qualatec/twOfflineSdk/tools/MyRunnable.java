/*
 * A background thread that, once started, sends a heartbeat with the player and session ids and
 * then sleeps a minute. For a player that CertificationUtil classes as young, it also checks the
 * local clock and, outside the allowed hour, shows a blocking dialog that ends the app. The ids
 * and the flag are set once in the constructor and copied into locals on each pass.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;

import java.util.HashMap;
import java.util.TimeZone;

public class MyRunnable extends Thread {
    private  String playerId,sessionId;
    private String isYoung;
    private Activity context;
    private int heartbeatCount = 0;
    Gson gson = new Gson();
    public MyRunnable(Activity context,String playerId,String sessionId,String isYoung) {
        this.playerId = playerId;
        this.sessionId = sessionId;
        this.context = context;
        this.isYoung = isYoung;
    }

    @Override
    public void run() {
        while (true) {
            String playerId = this.playerId;
            String sessionId = this.sessionId;
            String isYoung = this.isYoung;
            // The request, the age check and the one-minute sleep all run only when playerId and
            // sessionId are present and sessionId is non-empty.
            if (playerId != null && sessionId != null && sessionId.length() > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("pi", playerId);
                map.put("si", sessionId);
                LogUtils.i("心跳参数发送："+ gson.toJson(map));
                // Sends request type 18 with the pi and si entries. The callback only logs, and
                // heartbeatCount is logged before it is incremented, so the first response logs 0.
                HttpAsyncTaskUtil.doRequest(18, map, new HttpTaskCallback() {
                    @Override
                    public void responseData(String value) {
                        LogUtils.i("心跳发送数据给服务器，第"+(heartbeatCount++)+"次");
                    }
                });
                if(CertificationUtil.isYoung(isYoung)){
                    long cur = System.currentTimeMillis();
                    // Local midnight: cur is shifted to local time (zone offset now, daylight
                    // saving included), truncated to a day, then shifted back. For UTC+8 that is
                    // 16:00 UTC of the previous UTC day.
                    long offset = TimeZone.getDefault().getOffset(cur);
                    long zeroTime = (cur + offset)/86400000 * 86400000 - offset;
                    // 72000000 ms is 20 hours and 75600000 ms is 21 hours after local midnight, so
                    // play is allowed only strictly between 20:00 and 21:00 local time; at exactly
                    // 20:00 or 21:00 the dialog is shown.
                    long time8 = zeroTime+72000000;
                    long time22 = zeroTime+75600000;
                    LogUtils.i("1zeroTime:"+zeroTime+",time8:"+time8+",time22:"+time22);
                    if(cur<=time8 || cur>=time22){
                        antiAddiction();
                        LogUtils.i("不属于20点至21点之间不可以玩游戏");
                    }
                }
                try {
                    // 每隔一分钟完成一次上报
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Dialogs must be built on the UI thread, hence runOnUiThread. The dialog cannot be cancelled,
     * and its single button finishes the activity and then exits the process. It is not shown if
     * the activity is already finishing. The loop calls this on every pass outside the window, so
     * a new dialog can be posted each minute.
     */
    public void antiAddiction() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("您好，由于您属于未成年用户，可以游戏的时间在周五、周六、周日和节假日20-21时之间，当前已不在这个时间，请您退出游戏，谢谢！ ");
                builder.setTitle("未成年防沉迷提醒");
                builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogUtils.i("退出游戏，调用退出事件上报！");
                        context.finish();
                        //杀死进程，退出整个APP
                        System.exit(0);
                    }
                });
                builder.setCancelable(false);
                if(!context.isFinishing()){
                    builder.create().show();
                }

            }
        });

    }
}
