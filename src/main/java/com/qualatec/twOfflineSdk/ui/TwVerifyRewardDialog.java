/*
 * Shows a verification reward list in a dialog that only its close icon dismisses.
 * getTwVerifyRewardDialog keeps one shared instance that draws on the latest Activity.
 * showVerifyDialog sizes the window from the display according to orientation.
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
import android.widget.ImageView;

import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;

/**
 * 实名奖励列表dialog
 */
public class TwVerifyRewardDialog{
	private Activity context;
	private Dialog dialog;
	private View dialogView;
	//单例模式
	private static TwVerifyRewardDialog verifyRewardDialog;

	public void dismissDialog(){
		// Only a showing dialog is dismissed; any exception from dismiss is printed and swallowed.
		if(dialog != null && dialog.isShowing()){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				System.out.println("dialog.dismiss:" + e.getMessage());
			}
		}
	}
	public TwVerifyRewardDialog(Activity context) {
		this.context = context;
	}
	
	/**
	 * One instance per process; it shows on the Activity of the latest call.
	 */
	public static TwVerifyRewardDialog getTwVerifyRewardDialog(Activity context){
		if(verifyRewardDialog == null){
			verifyRewardDialog = new TwVerifyRewardDialog(context);
		}
		verifyRewardDialog.context = context;
		return verifyRewardDialog;
	}
	private Dialog getDialog(Context context) {
		dialog = new Dialog(context,Resource.getStyle(context, "MyDialog"));
		return dialog;
	}

	/**
	 * There is no open flag. Each call closes the one still showing, then builds a new Dialog and
	 * replaces the field, so dismissDialog reaches the one on screen.
	 */
	public void showVerifyDialog(){
		LogUtils.i("打开实名奖励列表界面");
		dismissDialog();
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		boolean isLandScape = DeviceUtil.isLandScape(context);
		// Both orientation slots get the same layout, which must contain verify_close; only the
		// window size below changes with orientation.
		dialogView = DeviceUtil.setSDKDialogScreen(isLandScape, inflater, Resource.getLayout(context, "tw_offline_verify_reward_land"),
				Resource.getLayout(context, "tw_offline_verify_reward_land"));
		ImageView closeBtn = (ImageView) dialogView.findViewById(Resource.getId(context, "verify_close"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtils.i("用户关闭了实名奖励列表界面");
				dismissDialog();
			}
		});
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Landscape takes 70% height by 50% width and portrait 50% by 70%, e.g. a 1080-high,
		// 1920-wide landscape display gives 756 by 960.
		if(isLandScape){
			lp.height = (int) (display.getHeight() * 0.7); // 高度70%
			lp.width = (int) (display.getWidth() * 0.5); // 宽度50%
		}else{
			lp.height = (int) (display.getHeight() * 0.5); // 高度50%
			lp.width = (int) (display.getWidth() * 0.7); // 宽度70%
		}
		window.setAttributes(lp);
		dialog.show();
		// Not cancelable, so the back key leaves it up and the close icon is the way out.
		dialog.setCancelable(false);
	}
}
