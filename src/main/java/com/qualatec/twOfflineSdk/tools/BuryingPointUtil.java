/*
 * Sends tracking events to the TGA_LOG endpoint through HttpAsyncTaskUtil as a single pipe-joined
 * message string wrapped in JSON. Both public methods read the channel id from the
 * twOfflinePay.xml asset and return early unless it is in their allowed set. They then refresh
 * shared static state: a random identifier created once per process and the time since the
 * previous event. The methods differ in the identifier used for the device fields and in who
 * handles the response: BuryingPoin logs it itself, while BuryingPoinexit hands it to the caller's
 * callback.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.os.Build;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryingPointUtil {
    /**
     * Generated on first use and reused for every later event in the process. BuryingPoin puts it
     * in the imei, idfa, client_id and level_id fields, and BuryingPoinexit only in level_id.
     */
    private static String randomString;
    private static Long timestamp;
    /**
     * Seconds between the two most recent events from either method; stays 0.0 until the second
     * event.
     */
    private static double tiemSpace;
    private static String formattedTime;
    private static String key = "YOUR_APP_KEY";
    private static String secretKey = "YOUR_SECRET_KEY";

    public static void BuryingPoin(Activity activity, String taskId) {
        //只对渠道号 273 和 1003 上报
        String channel_id = Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "channelId");
        // Only channels 273 and 1003 report here; any other channel returns before the shared
        // state is touched, so tiemSpace is not advanced.
        if (!channel_id.equals("273") && !channel_id.equals("1003")) {
            return;
        }
        // Both helpers must run before the message is built, because it reads randomString,
        // formattedTime and tiemSpace.
        RandomString();
        timeStamp();
        //获取网络类型
        String network_type = NetTools.getNetworkState(activity);
//        获取手机型号
        String device_type = Build.BRAND + Build.MODEL;
        String platform_type = "Android";
        String imei = randomString;
        String idfa = randomString;
        String client_id = randomString;


        String app_type = DeviceUtil.getAppProcessName(activity);
        String system_type = DeviceUtil.getVersionName(activity);

        String role_id = Tools.getData("userid", activity);
        String level_id = randomString;
        String task_id = taskId;
        String pkg_id = channel_id;


        // Fields are identified only by position, with an empty field after app_type.
        // BuryingPoinexit builds the same layout, so any change must be made in both methods.
        String message = formattedTime + "|" + key +
                "|" + platform_type + "|" + imei + "|" + idfa + "|" + client_id +
                "|" + app_type + "||" + system_type + "|" + secretKey +
                "|" + task_id + "|" + pkg_id + "|" + level_id
                + "|" + tiemSpace + "|" + role_id + "|" + network_type + "|" + device_type;

        LogUtils.e("埋点：" + taskId);

        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("key", BuryingPointUtil.key);
            messageObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAsyncTaskUtil.doRequest(RequestConstant.TGA_LOG, messageObject.toString(), new HttpTaskCallback() {
            @Override
            public void responseData(String response) {
                // Success is judged only by the response text containing "success"; a null
                // response counts as failure, and either outcome is just logged.
                if (response != null && response.contains("success")) {
                    LogUtils.i("上传植物大战僵尸用户信息到TGA成功!");
                } else {
                    LogUtils.i("上传植物大战僵尸用户信息到TGA失败!");
                }

            }
        });


    }

    public static void BuryingPoinexit(Activity activity, String taskId, HttpTaskCallback callback) {
        //只对渠道号 132 和 1003 上报
        String channel_id = Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "channelId");
        // The allowed set here is 132 and 1003, which differs from BuryingPoin. When the channel
        // is skipped, the callback is never invoked, so callers must not wait on it.
        if (!channel_id.equals("132") && !channel_id.equals("1003")) {
            return;
        }
        RandomString();
        timeStamp();
        //获取网络类型
        String network_type = NetTools.getNetworkState(activity);
//        获取手机型号
        String device_type = Build.BRAND + Build.MODEL;
        String platform_type = "Android";
        // The Android id replaces the random string in the three device id fields.
        String androidId = Tools.getAndroidId(activity);
        String imei = androidId;
        String idfa = androidId;
        String client_id = androidId;


        String app_type = DeviceUtil.getAppProcessName(activity);
        String system_type = DeviceUtil.getVersionName(activity);

        String role_id = Tools.getData("userid", activity);
        String level_id = randomString;
        String task_id = taskId;
        String pkg_id = channel_id;


        String message = formattedTime + "|" + key +
                "|" + platform_type + "|" + imei + "|" + idfa + "|" + client_id +
                "|" + app_type + "||" + system_type + "|" + secretKey +
                "|" + task_id + "|" + pkg_id + "|" + level_id
                + "|" + tiemSpace + "|" + role_id + "|" + network_type + "|" + device_type;

        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("key", BuryingPointUtil.key);
            messageObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpAsyncTaskUtil.doRequest(RequestConstant.TGA_LOG, messageObject.toString(), callback);


    }

    /**
     * The first call only records the time, leaving tiemSpace at 0.0. Each later call sets
     * tiemSpace to the whole seconds since the previous call and moves timestamp forward. Example:
     * calls at epoch seconds 1000 and 1045 leave tiemSpace at 45.0 after the second.
     */
    private static void timeStamp() {
        if (timestamp == null || timestamp.equals("")) {
            timestamp = System.currentTimeMillis() / 1000;
            Date currentTime = new Date(System.currentTimeMillis());
            // No time zone or locale is given, so formattedTime follows the device defaults.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formattedTime = formatter.format(currentTime);
        } else {
            Long nowTime = System.currentTimeMillis() / 1000;
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formattedTime = formatter.format(currentTime);
            tiemSpace = nowTime - timestamp;
            timestamp = nowTime;
        }

    }

    /**
     * Builds a 10-character string of letters and digits with SecureRandom only when none exists
     * yet, so all events share it until the process ends.
     */
    private static void RandomString() {
        if (randomString == null || randomString.equals("")) {
            SecureRandom RANDOM = new SecureRandom();
            String AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            int len = 10;
            StringBuilder sb = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                sb.append(AB.charAt(RANDOM.nextInt(AB.length())));
            }
            randomString = sb.toString();
        }
    }


}
