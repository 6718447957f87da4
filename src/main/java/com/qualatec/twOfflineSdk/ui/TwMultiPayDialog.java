/*
 * Shows a full-screen payment picker for one order and hands the chosen pay way to the SDK's pay
 * call. getMultiPayDialog keeps one shared instance and swaps in the caller's Activity.
 * doPayDialog then inflates the orientation-specific layout, wires the close button and fills the
 * grid from the goods' pay-way list. A grid tap passes that pay way, the goods, the stored order
 * number and the Activity to TwOfflineSDKImpl.pay, while a static flag drops further taps for one
 * second. Closing the dialog reports a cancel to CallbackManager with the same order number.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

public class TwMultiPayDialog {
	private Activity context;
	private Dialog dialog;
	private View dialogView;
	private boolean isOpened = false;
	private String orderNumber;
	private static TwMultiPayDialog multiPayDialog;
	//支付界面
	private View payView;
	//防止重复点击支付
	private static boolean doPay = false;
	/**
	 * Lock length in milliseconds; the logs divide it by 1000 with integer division, so 1000
	 * prints 1 and 1500 would also print 1.
	 */
	private static long doPayDelayTime = 1000;	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			// Only the close button is routed here; it dismisses first, then reports code 2000 and
			// passes orderNumber as both order arguments.
			if(v.getId() == Resource.getId(context, "closeImg")){//关闭支付界面
				dismissDialog();
				CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, null);
			}
		}
	};
	
	public TwMultiPayDialog(Activity context) {
		this.context = context;
	}
	public boolean isOpened() {
		return isOpened;
	}
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
	/**
	 * One instance per process; it shows on the Activity of the latest call.
	 */
	public static TwMultiPayDialog getMultiPayDialog(Activity context){
		if(multiPayDialog == null){
			multiPayDialog = new TwMultiPayDialog(context);
		}
		// A null Activity keeps the one from an earlier call, so the first call must pass a
		// non-null one before doPayDialog is used.
		if(context != null){
			multiPayDialog.context = context;
		}
		return multiPayDialog;
	}
	private Dialog getDialog(Context context) {
		// Each call builds a new Dialog and overwrites the field, so dismissDialog only reaches
		// the most recent one.
		dialog = new Dialog(context,Resource.getStyle(context, "MyDialog"));
		return dialog;
	}
	
	public void doPayDialog(String orderNumber, final Goods good){
		LogUtils.i("打开支付界面");
		isOpened = true;
		// Stored because the close listener and the grid listener read it later, when the user
		// taps.
		this.orderNumber = orderNumber;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		boolean isLandScape = DeviceUtil.isLandScape(context);
		// The inflated layout must contain payView, closeImg, titleTxt, payPrompt and payGridView,
		// or the later findViewById calls return null.
		dialogView = DeviceUtil.setSDKDialogScreen(isLandScape,inflater, Resource.getLayout(context, "tw_offline_dialog_port"), Resource.getLayout(context, "tw_offline_dialog"));
		payView = dialogView.findViewById(Resource.getId(context, "payView"));
		selectShowView();
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A factor of 1 makes the window match the default display, e.g. a 1080 by 1920 display
		// gives a 1080 by 1920 dialog.
		lp.height = (int) (display.getHeight() * 1); // 全屏高度
		lp.width = (int) (display.getWidth() * 1); // 全屏宽度
		window.setAttributes(lp);
		dialog.show();
		// Not cancelable, so the back key does not close it; only closeImg or dismissDialog does.
		dialog.setCancelable(false);
		setAppName();
		setPayAmount(good);
		// The grid is filled after show, from the same Goods whose pay-way list the click handler
		// indexes into.
		setGridView(good);
	}
	/**
	 * 设置支付详情游戏名称
	 */
	private void setAppName() {
	}

	/**
	 * 设置支付详情的支付金额
	 * @param goods
	 */
	private void setPayAmount(Goods goods) {
	}

	/**
	 * 选择需要显示的view
	 */
	private void selectShowView(){
		payView.setVisibility(View.VISIBLE);
		dialogView.findViewById(Resource.getId(context, "closeImg")).setOnClickListener(clickListener);//关闭
		
		TextView titleView = (TextView) payView.findViewById(Resource.getId(context, "titleTxt"));
		TextView payPrompt = (TextView) payView.findViewById(Resource.getId(context, "payPrompt"));
		titleView.setText(Resource.getString(context, "payCenter"));
		
	}
	/**
	 * 设置gridview
	 * @param good
	 */
	private void setGridView(final Goods good){
		TwGridView gridView = (TwGridView) payView.findViewById(Resource.getId(context, "payGridView"));
		//绑定数组和Gridview
		gridView.setAdapter(new PayWayAdapter(context,good.getPayWayList()));
		//注册监听事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps within doPayDelayTime of the last accepted tap are dropped, for all
				// instances alike.
				if (doPay) {
					LogUtils.i("调用时间少于" + doPayDelayTime / 1000 + "秒");
					return;
				}								
				// position indexes the same list given to PayWayAdapter, so the adapter must show
				// items in list order.
				PayWay payWay = good.getPayWayList().get(position); 
				if(payWay != null){
					TwOfflineSDKImpl mTwThirdSDK = null;
					try {
						mTwThirdSDK =SDKConfig.getTwOfflineSDKInstance(context);
					} catch (Exception e) {
						// If the SDK instance cannot be created, an init failure is reported
						// instead of a pay result and the lock is not taken, so the next tap tries
						// again.
						LogUtils.e("初始化失败："+e.getMessage());
						CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, "");
						return;
					}						
					doPay = true;
					// new Handler() binds to the Looper of the thread that creates it, so creating
					// it inside runOnUiThread makes the release run on the main thread after the
					// delay.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handlerHelp = new Handler();
							handlerHelp.postDelayed(new Runnable() {
								public void run() {
									// 标识变为可调用接口
									doPay = false;
									LogUtils.i("调用时间已经到" + doPayDelayTime / 1000 + "秒");
								}
							}, doPayDelayTime);
						}
					});					
					
					// pay is called after the release is scheduled, so the lock clears one second
					// later even if pay throws.
					mTwThirdSDK.pay(payWay, good, orderNumber, context);								
				}
				
			}
		});	
		
	}
	
	public void dismissDialog(){
		// Only a showing dialog is dismissed; any exception from dismiss is printed and swallowed,
		// so callers do not fail.
		if(dialog!=null&&dialog.isShowing()){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				System.out.println("dialog.dismiss:" + e.getMessage());
			}
		}
	}
}
