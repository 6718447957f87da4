/*
 * A splash-style activity that initialises the SDK from intent extras and reports the result when
 * it is destroyed. onStart reads appId, appKey and channelId and stores them in TwPaySetting when
 * all are present. It then posts a terminal record and schedules finish() two seconds later. The
 * static twInitCallback must be assigned before launch because onDestroy passes it the JSON
 * result. TwPay.isInit is cleared in onCreate and set in onDestroy only on code "01".
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.InitSDKResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

public class TwSdkInitActivity extends Activity {

    /**
     * An alias of the activity; resource lookups go through it only from lifecycle methods, after
     * the activity is attached.
     */
    private Context context = this;
    private InitSDKResultBean initSDKResultBean;
    /**
     * Static, assigned from outside before launch and read in onDestroy, so it must be non-null by
     * then.
     */
    public static TwInitCallback twInitCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Tools.setSDKScreen(this, Resource.getLayout(context,"activity_init"), Resource.getLayout(context,"activity_init_land"));
        // Cleared here so the SDK counts as uninitialised until onDestroy sees code "01".
        TwPay.isInit=false;
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // init runs on every onStart. Returning to the activity before it finishes therefore
        // repeats validation, reposts the terminal record and queues another delayed finish.
        init();
    }

    private void init() {
        getIntentStrAndSetTwPaySetting();
        recordTerminal();
    }

    private void getIntentStrAndSetTwPaySetting() {
        Intent intent = getIntent();
        // Missing extras default to 0 or null, and the check below turns those into "02".
        long appId = intent.getLongExtra("appId", 0);
        String appKey = intent.getStringExtra("appKey");
        long channelId = intent.getLongExtra("channelId", 0);
        initSDKResultBean = new InitSDKResultBean();
        try {
            HttpUrl.initSetUrl(context, "TWPayUrl.xml");
            if (appId == 0 || appKey == null || appKey.equals("") || channelId == 0) {
                initSDKResultBean.code = "02";
            } else {
                TwPaySetting.appId = appId;
                TwPaySetting.appKey = appKey;
                TwPaySetting.channelId = channelId;
                TwPaySetting.setHead();
                initSDKResultBean.code = "01";
            }
        } catch (Exception e) {
            e.printStackTrace();
            initSDKResultBean.code = "02";
        }
        // The delayed finish is queued in both outcomes, so the activity closes after about 2000
        // ms unless back is pressed first.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Any message finishes the activity, and message 0 is the only one this class sends.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            finish();
        }
    };

    /**
     * This runs after the settings are stored, so a successful check records the new ids. After a
     * failed check it records whatever the globals already held.
     */
    private void recordTerminal() {
        UserTerminal ter = new UserTerminal();
        ter.setAppId(TwPaySetting.appId);
        ter.setChannelId(TwPaySetting.channelId);
        ter.setSdkVersion(TwPaySetting.sdkVersion);
        ter.setImei(Tools.getMoblieImei(context));
        String json = ter.toJson();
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
        // The response of this post is passed to twCallback, which ignores it.
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(twCallback, param);
        httpAsyncTask.execute(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity early, but onDestroy still reports the result computed in
        // onStart.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // initSDKResultBean is created in onStart, so this line relies on onStart having run
        // before destruction.
        if(initSDKResultBean.code.equals("01")) {
            TwPay.isInit = true;
        }
        twInitCallback.responseData(Tools.ToJson(initSDKResultBean));
    }

    private TwCallback twCallback = new TwCallback() {

        @Override
        public void responseData(Object returnObject) {
        }
    };

}
