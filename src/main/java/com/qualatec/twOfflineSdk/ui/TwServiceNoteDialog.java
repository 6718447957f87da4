/*
 * Shows a service agreement dialog with one agree button and, on agreement, reports init success
 * to CallbackManager with the cid passed to showServiceDialog. getTwServiceNoteDialog keeps one
 * shared instance that draws on the latest Activity. The isOpened flag stops a second copy from
 * being built while one is up.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;

/**
 * 服务协议dialog
 */
public class TwServiceNoteDialog{
	private Activity context;
	private Dialog dialog;
	private View dialogView;
	//单例模式
	private static TwServiceNoteDialog serviceNoteDialog;
	private boolean isOpened = false;
	public boolean isOpened() {
		return isOpened;
	}
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
	/**
	 * Held until the agree tap, then passed to the init success callback; empty until
	 * showServiceDialog sets it.
	 */
	private String cid = "";
	public void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				System.out.println("dialog.dismiss:" + e.getMessage());
			}
		}
	}
	public TwServiceNoteDialog(Activity context) {
		this.context = context;
	}
	
	/**
	 * One instance per process; it shows on the Activity of the latest call.
	 */
	public static TwServiceNoteDialog getTwServiceNoteDialog(Activity context){
		if(serviceNoteDialog == null){
			serviceNoteDialog = new TwServiceNoteDialog(context);
		}
		serviceNoteDialog.context = context;
		return serviceNoteDialog;
	}
	private Dialog getDialog(Context context) {
		dialog = new Dialog(context,Resource.getStyle(context, "MyDialog"));
		return dialog;
	}

	public void showServiceDialog(String cid){
		LogUtils.i("打开服务协议界面");
		// cid is saved before the open check, so a repeat call while the dialog is up still
		// replaces the id reported on agree.
		this.cid = cid;
		if(isOpened){
			return ;
		}
		// Set before building and cleared only by the agree button, so later calls return early
		// until then.
		isOpened = true;

		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		boolean isLandScape = DeviceUtil.isLandScape(context);
		// Both orientation slots get the same layout, and the size below does not depend on
		// orientation, e.g. a 1080 by 1920 display gives 864 by 1248.
		dialogView = DeviceUtil.setSDKDialogScreen(isLandScape, inflater, Resource.getLayout(context, "tw_offline_service_dialog"), 
				Resource.getLayout(context, "tw_offline_service_dialog"));
		dialogView.findViewById(Resource.getId(context, "agreeButton")).setOnClickListener(clickListener);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = (int) (display.getHeight() * 0.8); // 高度80%
		lp.width = (int) (display.getWidth() * 0.65); // 宽度65%
		window.setAttributes(lp);
		dialog.show();
		// Not cancelable, so the agree button is the way to close it and clear isOpened.
		dialog.setCancelable(false);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "agreeButton")) {
				// The flag is cleared before the callback, so a handler that reopens the dialog is
				// not blocked by the guard.
				isOpened = false;
				dismissDialog();
				//回调通知为开启下一个界面
				CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_SUCCESS, cid);
				LogUtils.i("doInit success");
			}
		}
	};

}
