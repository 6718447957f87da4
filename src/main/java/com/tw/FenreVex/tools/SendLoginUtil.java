package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送登陆信息 到服务器
 */
public class SendLoginUtil {

    /**
     * The channel user id is sent as userId and channelToken as oauthKey. The loginQualatec result
     * reaches callBack asynchronously on the main thread.
     */
    public static void sendLoginInfo(Context context, String chanelUserId, String channelToken,
            String channelParam, MyCallBack callBack) throws JSONException {

        JSONObject login = new JSONObject();
        login.put("channelParam", channelParam);
        login.put("idfa", Tools.genarateUUID());
        login.put("imei", MoblieSignTools.getMoblieImei(context));
        login.put("userId", chanelUserId);
        login.put("requestIp", MoblieSignTools.getLocalIpAddress()); // 请求IP
        login.put("oauthKey", channelToken);

        HttpAsyncTask loginAsyncTask = new HttpAsyncTask(context, callBack, login);
        loginAsyncTask.execute(PayKey.SendLoginKey);

    }

}
