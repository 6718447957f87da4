/*
 * Starts the Heepay payment plugin from intent extras and hands its result to TwPayUtil before
 * closing. onCreate reads tokenId, agentId and orderNumber, which are joined into one comma string
 * for the plugin; onActivityResult forwards the returned data and result code, then finishes.
 */
package com.tw.velnelin.sdk.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.heepay.plugin.api.HeepayPlugin;
import com.tw.velnelin.sdk.util.TwPayUtil;

public class HeePayActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("HeePayActivity onCreate");
		Intent intent = getIntent();
		String tokenId = intent.getStringExtra("tokenId");
		String agentId = intent.getStringExtra("agentId");
		String orderNumber = intent.getStringExtra("orderNumber");
		startHeepayServiceJar(this, tokenId, agentId, orderNumber);
	}

	private void startHeepayServiceJar(Activity context, String tokenId, String agentId, String orderNumber){
		System.out.println("aid is "+agentId);
		System.out.println("bn is "+orderNumber);
		// Missing extras come back as null and are joined as the text "null"; "t1", "a2", "o3"
		// give "t1,a2,o3,30".
		String paramStr = tokenId + "," + agentId + ","+ orderNumber + ","+"30";
		HeepayPlugin.pay(this, paramStr);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 支付结果回调
		super.onActivityResult(requestCode, resultCode, data);

		// data can be null if no result Intent comes back; it is passed on as is.
		TwPayUtil.getTwPayUtil(this).setPayResultInfo(data, resultCode);
		finish();
	}
	
	/**
	 * These lifecycle overrides only log and call super.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("HeePayActivity onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("HeePayActivity onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("HeePayActivity onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("HeePayActivity onResume");				
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("HeePayActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("HeePayActivity onStop");
	}
}
