/*
 * Shows a page in a WebView, taking its title and address from the "webTitle" and "webUrl" intent
 * extras, and closes on the close image. Callers set the static webType and twCallback before
 * starting it. On destroy, a type-2 page with a callback reports "05" exactly once and resets both
 * statics.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.tool.Resource;

/**
 * 网页界面：webType 1 为账号页面(找回密码、用户中心)，2 为支付页面。
 * 支付页面关闭时通过 twCallback 返回 "05"(用户关闭)
 */
public class WebActivity extends Activity {

    /**
     * Static, so it is shared by every instance. It keeps its last value until onDestroy resets
     * it, which is why callers set it to 1 before opening account pages.
     */
    public static int webType = 1;
    public static TwCallback twCallback;

    private Context context;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getLayout(context, "activity_web"));
        TextView titleTxt = (TextView) findViewById(Resource.getId(context, "webTitleTxt"));
        titleTxt.setText(getIntent().getStringExtra("webTitle"));
        findViewById(Resource.getId(context, "webCloseImg")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(Resource.getId(context, "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is none does the default handling
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webType == 2 && twCallback != null) {
            // The static is cleared before the call, so a second destroy, or a callback that
            // reopens this page, does not report twice.
            TwCallback callback = twCallback;
            twCallback = null;
            webType = 1;
            callback.responseData("05");
        }
    }
}
