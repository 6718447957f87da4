/*
 * Demo activity that drives the SDK end to end. It initializes the SDK and starts login from the
 * init callback, and the login button starts login again. When the login JSON has code "01" it
 * reveals and wires the pay and logout buttons. Every login and pay result is shown as raw text in
 * an alert dialog.
 */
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

import com.example.TWPaySdk.port.R;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private Context context = this;
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature below must come before setContentView, otherwise Android rejects
		// it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// initSDK's callback itself calls login(), so the login flow opens once init answers.
		// loginSdk only wires the button for later attempts.
		initSDK();
		loginSdk();
	}

	private void initSDK() {
		TwPay.initSdk(context, 9999999L, "YOUR_APP_KEY", 10001L, false,new TwInitCallback() {

			@Override
			public void responseData(String str) {
				// The init response string is ignored: login starts whatever init returned.
				login();
			}
		});
	}

	private void loginSdk() {
		Button loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		TwPay.loginSdk(context, new TwLoginCallback() {
			@Override
			public void responseData(String str) {
				try {
					JSONObject jsonObject = new JSONObject(str);
					// A missing "code" field throws JSONException; it is caught, and the result
					// dialog is still shown.
					String code = jsonObject.getString("code");
					// Only "01" reveals pay and logout. Each successful login rebinds their
					// listeners, replacing the earlier ones.
					if ("01".equals(code)) {
						paySDK();
						logoutBtn();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs for every login response, including ones that failed to parse.
				dialog("loginResult:" + str);
			}
		});
	}

	private void paySDK() {
		Button payButton = (Button) findViewById(R.id.payBtn);
		payButton.setVisibility(View.VISIBLE);
		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TwPay.sdkPay(context, getPayIntent(), new TwPayCallBack() {
					@Override
					public void responseData(String str) {
						dialog("payResult" + str);
					}
				});

			}
		});
	}

	private Intent getPayIntent() {
		Bundle bundle = new Bundle();
		// Takes the seven characters after "0." of a random double; for example 0.8472913650 gives
		// "8472913".
		bundle.putString("orderId", String.valueOf(Math.random()).substring(2, 9));
		bundle.putString("amount", "0.1");
		bundle.putString("requestData", "weqewq");
		bundle.putString("goodName", "goodName");
		bundle.putString("Description", "hao");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		return intent;
	}

	private void logoutBtn() {
		Button logoutBtn = (Button)findViewById(R.id.logoutBtn);
		logoutBtn.setVisibility(View.VISIBLE);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwPay.logout(context);
			}
		});
	}

	protected void dialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(str);
		mDialog = builder.create();
		// Each call builds a new dialog. mDialog keeps only the most recent one.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the activity is destroyed, which also clears every static
		// SDK field.
		System.exit(0);
	}

}
