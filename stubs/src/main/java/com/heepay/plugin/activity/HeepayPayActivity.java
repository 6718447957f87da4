/*
 * Stand-in for the Heepay pay plugin's screen (com.heepay.plugin). It shows the order it was given
 * and closes at once with result 4128 and respCode HeepayPlugin.testRespCode ("-1": not paid).
 */
package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.heepay.plugin.api.HeepayPlugin;

public class HeepayPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Heepay: " + getIntent().getStringExtra("params"));
        setContentView(text);
        System.out.println("heepay stand-in: " + getIntent().getStringExtra("params") + " -> respCode " + HeepayPlugin.testRespCode);
        setResult(HeepayPlugin.REQUEST_CODE, new Intent().putExtra("respCode", HeepayPlugin.testRespCode));
        finish();
    }
}
