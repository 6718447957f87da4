/*
 * A background thread that builds a terminal record from the app id, channel, SDK version, device
 * IMEI and a user id, then posts it encrypted with a digest. Both setters have to be called before
 * start(), because run reads the context and userId fields directly.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.net.HttpDataNet;

import java.util.HashMap;

public class RecordTerminal extends Thread {

    private Context context;
    private Long userId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void run(){
        UserTerminal ter = new UserTerminal();
        ter.setAppId(TwPaySetting.appId);
        ter.setChannelId(TwPaySetting.channelId);
        ter.setSdkVersion(TwPaySetting.sdkVersion);
        ter.setImei(Tools.getMoblieImei(context));
        ter.setUserId(userId);
        String json = ter.toJson();
        // This uses the same scheme as the init-time record: a digest over the plain JSON plus
        // appKey, a DES-encrypted payload, and an empty payload if encryption fails.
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
        // The request is issued from this thread through HttpDataNet, and nothing here reads a
        // result.
        HttpDataNet httpDataNet=new HttpDataNet();
        httpDataNet.recordTerminal(param);
    }
}
