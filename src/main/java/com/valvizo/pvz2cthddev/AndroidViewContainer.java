/*
 * Hosts one transparent, JavaScript-enabled WebView inside a RelativeLayout and keeps it centred.
 * The view's size keeps a fixed 1869:1561 shape and is scaled from the screen height. The
 * constructor reads the display size, computes that size, builds the WebView, registers an
 * AndroidForJs bridge and loads the page. Native code then sends results into the page through the
 * Pass methods. Each one builds a javascript: URL that calls native_call_js with quoted arguments
 * and loads it into the shared webView field.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AndroidViewContainer extends RelativeLayout {
	
	private WebView webView;
	private ImageButton closeBtn;
	
	String url;

	private int mScreenMaxWidth;
	private int mScreenMaxHeight;
	private int mViewMaxWidth;
	private int mViewMaxHeight;
	private int mCurrentViewWidth;
	private int mCurrentViewHeight;
	private int mWidth;
	private int mHeight;
	
	boolean mHasInit;
	
	public AndroidViewContainer(Context context, String url){
		// 调用父类构造器
		super(context);
		
		// The url must be stored before CalcAndInitWebView runs, because InitWebView loads it.
		this.url = url;
		
		mScreenMaxWidth = 2560;
		mScreenMaxHeight = 1715;
		mViewMaxWidth = 0;
		mViewMaxHeight = 0;
		mCurrentViewWidth = 0;
		mCurrentViewHeight = 0;
		mHasInit = false;
		
		this.setVerticalGravity(Gravity.CENTER_VERTICAL);
		this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
		CalcAndInitWebView(context);
	}
	
	private void CalcAndInitWebView(Context context){
		
		// 获得分辨率(宽、高)
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the metrics through the activity singleton rather than the passed context, so that
		// activity must already exist.
		SexyAppFrameworkActivity.instance().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		String strMWidth = String.valueOf(mWidth);
		String strMHeight = String.valueOf(mHeight);
		Log.i("ViewContainer", strMWidth);
		Log.i("ViewContainer", strMHeight);

		final int contentWidth = 1869;//WEBVIEW最大宽度
		
		final int contentHeight = 1561;//WEBVIEW最大高度
		
		mViewMaxWidth = contentWidth;
		mViewMaxHeight = contentHeight;
		
		// 按屏幕高度等比缩放WEBVIEW---------------------------
		mCurrentViewHeight = mHeight * mViewMaxHeight / mScreenMaxHeight;
		// Scales the height by screen height over the 1715 reference, then derives the width from
		// the fixed ratio, truncating each time. For a 1080-pixel-high screen, 1080*1561/1715
		// gives 982, and 982*1869/1561 gives 1175.
		mCurrentViewWidth = mCurrentViewHeight * mViewMaxWidth / mViewMaxHeight;
		
		String strVMaxWidth = String.valueOf(mCurrentViewWidth);
		String strVMaxHeight = String.valueOf(mCurrentViewHeight);
		Log.i("ViewContainer", strVMaxWidth);
		Log.i("ViewContainer", strVMaxHeight);
		//---------------------------------
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mCurrentViewWidth, mCurrentViewHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// InitWebView assigns the webView field here, and every Pass method and the button's click
		// handler dereference it.
		this.addView(InitWebView(context), params);
	}
	
	// 转义字符串,使其能安全放入单引号括起的JS字符串中
	private static String escapeJs(String value){
		// A null input stays null, and string concatenation then writes the text null into the
		// script.
		if(value == null){
			return null;
		}
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again. For example, a'b becomes a\'b.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}
	
	//给webview的接口-----------------------------------------------------------------------------------
	public void PassCallSettlement(String callBackName, 
	        				   int starNums){
		
		// With callback cb and 3 stars this yields javascript:native_call_js('cb','3'), so every
		// number reaches JavaScript as a string.
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ String.valueOf(starNums)
				+ "')";
		
		Log.i("CallSettlement",callJS);
		
		webView.loadUrl(callJS);			
	}
	
	public void PassCallLottery(String callBackName, 
	        				    int starNums,
	        				    int fountainId,
	        				    int isClickMySelf){
		
		// Arguments arrive in the order name, stars, fountain id, click flag. The ints need no
		// escaping.
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ starNums
				+ "','"
				+ fountainId
				+ "','"
				+ isClickMySelf
				+ "')";		
		
		Log.i("CallLottery",callJS);
		
		webView.loadUrl(callJS);
	}
	
	public void PassCallScoreStoreInfo(String callBackName, String jsonStr){
		
		// The JSON is escaped so that its single quotes, backslashes or line breaks cannot end the
		// JS string literal. Double quotes pass through unchanged.
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ escapeJs(jsonStr)
				+ "')";		
		
		Log.i("CallScoreStoreInfo",callJS);
		
		webView.loadUrl(callJS);
	}
	
	/**
	 * This follows the same single-status pattern as the consume-cash and play-times calls below.
	 */
	public void PassCallScoreStoreBuy(String callBackName, int status){
		
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ status
				+ "')";		
		
		Log.i("CallScoreStoreBuy",callJS);
		
		webView.loadUrl(callJS);
	}
	
	public void PassCallConsumeCash(String callBackName, int status){
		
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ status
				+ "')";		
		
		Log.i("CallConsumeCash",callJS);
		
		webView.loadUrl(callJS);
	}
	
	public void PassCallAddPlayTimes(String callBackName, int status){
		
		String callJS = "javascript:native_call_js('" + escapeJs(callBackName)
				+ "','"
				+ status
				+ "')";		
		
		Log.i("CallAddPlayTimes",callJS);
		
		webView.loadUrl(callJS);
	}
	//----------------------------------------------------------------------------------------------
	
	public View InitCloseButton(Context context){
		closeBtn = new ImageButton(context);
		closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Returning false leaves the event unconsumed, so the click listener still fires.
		closeBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				return false; // 不消费事件,让点击事件继续执行
			};
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ViewContainer", "clickCallJSBtn");
				
				// Calls native_call_js with no arguments at all.
				webView.loadUrl("javascript:native_call_js()");
			}
		});
		
		return closeBtn;
	}
	
	public View InitWebView(Context context){
		
		webView = new WebView(context);
		
		// These three steps together clear the background so that whatever is behind the view
		// shows through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		webView.getBackground().setAlpha(0);
		
		WebSettings webSet = webView.getSettings(); 
		webSet.setJavaScriptEnabled(true);
		// Pages are fetched fresh on each load instead of from cache.
		webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		AndroidForJs aJs = new AndroidForJs(context);
		
		// Page scripts reach the AndroidForJs methods under the name JavascriptInterface.
		webView.addJavascriptInterface(aJs, "JavascriptInterface");
		
		webView.loadUrl(url);
		
		webView.setVisibility(View.VISIBLE);
		
		Log.i("ViewContainer", "measure3");
		
		// Returning false keeps every navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		
		return webView;
	} 
	
	private int px2dip(Context context, float pxValue) {    
	    final float scale = context.getResources().getDisplayMetrics().density;    
	    // Adding 0.5 before truncating rounds to the nearest value. At density 2.0, 45 px becomes
	    // 23 dip.
	    return (int) (pxValue / scale + 0.5f);    
	} 
	
	private int dip2px(Context context, float dipValue) {    
	    final float scale = context.getResources().getDisplayMetrics().density;    
	    return (int) (dipValue * scale + 0.5f);    
	}    
}
