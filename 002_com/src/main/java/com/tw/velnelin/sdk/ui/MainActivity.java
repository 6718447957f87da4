package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qualatec.test1.R;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private Context context=this;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which Android requires, or the
        // no-title feature cannot be applied.
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The init callback calls login() whatever the result is. The button wired next lets the
        // user call login() again by hand.
        initSDK();
        loginSdk();
    }

    /**
     * 初始化sdk
     */
    private void initSDK(){
        TwPay.initSdk(context, 9999999L, "YOUR_APP_KEY", 10001L, false, new TwInitCallback() {
            @Override
            public void responseData(String result) {
                login();
            }
        });
    }

    /**
     * 登录sdk
     */
    private void loginSdk(){
        Button button=findViewById(com.valvizo.pvz2cthdbk.R.id.loginBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

    }

    private void login(){
        TwPay.loginSdk(context, new TwLoginCallback() {

            @Override
            public void responseData(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // Only code "01" shows the pay and logout buttons. Any other code, or
                    // unparsable JSON, just shows the raw result.
                    if ("01".equals(object.getString("code"))){
                        paySDK();
                        logoutBtn();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A dialog is shown for every login response, including failures and parse errors.
                dialog("loginResult:" +
                        result);
            }
        });
    }


    private void paySDK(){
        Button button=findViewById(R.id.pay);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwPay.sdkPay(context, getPayIntent(), new TwPayCallBack() {
                    @Override
                    public void responseData(String result) {
                        dialog("payResult"+result);
                    }
                });
            }
        });
    }

    private Intent getPayIntent() {
        Bundle bundle = new Bundle();
        // The order id is seven characters taken after "0." of a random double, for example
        // 0.734519283 gives "7345192". Ids are not guaranteed unique.
        bundle.putString("orderId",(Math.random()+"").substring(2,9));
        bundle.putString("amount","0.1");
        bundle.putString("requestData","weqewq");
        bundle.putString("goodName","goodName");//商品名称
        bundle.putString("Description","hao");//描述

        Intent i = new Intent();
        i.putExtras(bundle);
        return i;
    }

    /**
     * 注销操作按钮
     */
    private void logoutBtn() {
        Button button = (Button) findViewById(R.id.login);
        button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    TwPay.logout(context);
            }
        });
    }

    /**
     * Each call builds a new dialog and overwrites mDialog. Earlier dialogs are not dismissed
     * here.
     */
    protected void dialog(String log) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(log);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying this activity ends the whole process, so all in-memory SDK state is lost.
        System.exit(0);
    }

}
