/*
 * Validates the app credentials and stores them in the global TwPaySetting. It reports a JSON
 * result through the init callback, then posts a device record. initSDK loads the URL table first,
 * marks the SDK initialised only when appId, appKey and channelId are all present, and answers
 * with code "01" or "02". recordTerminal runs after the callback in both outcomes and reads
 * whatever the global settings hold at that moment.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.InitSDKResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;

import java.util.HashMap;

public class InitTool {

    private Context context;
    private InitSDKResultBean initSDKResultBean;

    public InitTool(Context context) {
        this.context = context;
    }

    public void initSDK(long appId, String appKey, long channelId, TwInitCallback twInitCallback) {
        initSDKResultBean = new InitSDKResultBean();
        try {
            HttpUrl.initSetUrl(context, "TWPayUrl.xml");
            // Zero ids or a null or empty key yield "02" and leave the global settings unchanged.
            // An exception while loading the URL table or building the head also yields "02".
            if (appId == 0 || appKey == null || appKey.equals("") || channelId == 0) {
                initSDKResultBean.code = "02";
            } else {
                TwPaySetting.appId = appId;
                TwPaySetting.appKey = appKey;
                TwPaySetting.channelId = channelId;
                TwPaySetting.setHead();
                initSDKResultBean.code = "01";
                TwPay.isInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            initSDKResultBean.code = "02";
        }
        // The callback fires synchronously, before the terminal record is sent.
        twInitCallback.responseData(Tools.ToJson(initSDKResultBean));
        recordTerminal();
    }

    private void recordTerminal() {
        UserTerminal ter = new UserTerminal();
        ter.setAppId(TwPaySetting.appId);
        ter.setChannelId(TwPaySetting.channelId);
        ter.setSdkVersion(TwPaySetting.sdkVersion);
        ter.setImei(Tools.getMoblieImei(context));
        String json = ter.toJson();
        // The digest is taken over the plain JSON plus appKey, but the JSON is sent DES-encrypted.
        // If encryption throws, an empty userTerminal goes out alongside the digest of the plain
        // JSON.
        String md5 = DigestUtil.encodeByMD5(json + TwPaySetting.appKey);
        String userTerminal = "";
        try {
            userTerminal = Des.encrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("head", TwPaySetting.getHead().encode());
        param.put("userTerminal", userTerminal);
        param.put("md5", md5);
        // The response is not read; the empty callback only satisfies the constructor.
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(new TwCallback() {

            @Override
            public void responseData(Object returnObject) {
            }
        }, param);
        httpAsyncTask.execute(0);
    }
}
