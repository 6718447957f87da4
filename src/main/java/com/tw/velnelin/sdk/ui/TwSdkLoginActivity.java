/*
 * A full-screen login entry that either reuses the stored login for a one-key login or opens the
 * login dialog. Both paths deliver their result to the shared callback field. Code "05" keeps the
 * activity open and shows the start button again; any other result, null included, is kept and
 * finishes the activity. onDestroy substitutes code "02" when no result arrived, calls
 * popupCallback only on "01", and always sends the JSON to loginCallback.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.util.OneKeyLoginUtil;
import com.tw.velnelin.sdk.util.TwLoginUtil;

public class TwSdkLoginActivity extends Activity{
    private Context context;
    /**
     * Cleared after the first one-key attempt, so every later tap opens the login dialog instead.
     */
    private boolean isfirstonekeylogin=true;
    private LoginResultBean bean;
    private View accountView;
    public static TwCallback popupCallback;
    /**
     * Static like popupCallback, and read in onDestroy; it must be assigned before the activity
     * starts.
     */
    public static TwLoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context=this;
        // requestWindowFeature has to run before any content view is set on the window, which is
        // why both window calls come before setSDKScreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same layout is passed for both orientations.
        Tools.setSDKScreen(this, Resource.getLayout(context, "activity_login"), Resource.getLayout(context, "activity_login"));
        // This must run before the listener setup below, because it assigns accountView.
        setLoginMsg();
        findViewById(Resource.getId(context,"startGameBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfirstonekeylogin&&Tools.getLoginUserBean(context)!=null) {
                    OneKeyLoginUtil oneKeyLoginUtil=new OneKeyLoginUtil(context);
                    oneKeyLoginUtil.login(Tools.getLoginUserBean(context),callback);
                    isfirstonekeylogin=false;
                }else {
                    TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
                    // The start button is hidden while the dialog is open; a "05" result makes it
                    // visible again.
                    findViewById(Resource.getId(context, "startGameBtn")).setVisibility(View.GONE);
                }
            }
        });
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
                findViewById(Resource.getId(context,"startGameBtn")).setVisibility(View.GONE);
            }
        });
    }

    private TwCallback callback =new TwCallback() {
        @Override
        public void responseData(Object object) {
            // The cast assumes every non-null response is a LoginResultBean.
            if (object!=null&&((LoginResultBean)object).code.equals("05")){
                findViewById(Resource.getId(context,"startGameBtn")).setVisibility(View.VISIBLE);
            }else {
                bean =(LoginResultBean)object;
            finish();
            }
        }
    };

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // No result means the activity was closed without a login, which is reported as "02".
        if (bean==null){
            bean=new LoginResultBean();
            bean.code="02";
        }
        if (bean.code.equals("01")){
            popupCallback.responseData("01");
        }
        loginCallback.responseData(Tools.ToJson(bean));
    }

    private void setLoginMsg(){
        accountView = findViewById(Resource.getId(context, "accountView"));
        // Without a stored login the account view is hidden, so its click listener cannot be
        // reached. With a stored login, its nickname is shown.
        if (Tools.getLoginUserBean(context)!=null) {
            TextView userIdTxt=(TextView)findViewById(Resource.getId(context, "userIdTxt"));
            userIdTxt.setText(Tools.getLoginUserBean(context).userNick);
        }else{
            accountView.setVisibility(View.GONE);
        }


    }

}
