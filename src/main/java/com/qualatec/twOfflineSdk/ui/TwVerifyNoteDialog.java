/*
 * Shows a real-name verification dialog. The entered name and ID-card number must both be
 * non-empty and pass IDCardUtil before they are posted to the server. On a success resultCode the
 * result is saved, the dialog closes, CertificationUtil.finishVerify notifies both callbacks and a
 * reward dialog opens; otherwise the server's msg is shown in place. One static instance is reused
 * and retargeted at the latest Activity. CertificationUtil.isVerifyShow tracks whether the dialog
 * is open, and showVerifyDialog must run before any click, since it builds the views the listener
 * reads.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证窗口：输入姓名和身份证号，校验后提交服务器(请求码17)。
 */
public class TwVerifyNoteDialog {
	// 请求签名用的密钥和应用标识
	public static String MD5Key = "MD5_KEY_PLACEHOLDER";
	public static String appId = "APP_ID_PLACEHOLDER";
	public static String bizId = "BIZ_ID_PLACEHOLDER";
	public static String secretKey = "SECRET_KEY_PLACEHOLDER";

	/**
	 * This is replaced by every getTwVerifyNoteDialog call, so click handling resolves ids and
	 * strings against the most recent Activity.
	 */
	private Activity context;
	/**
	 * dialog, dialogView and msgView are rebuilt each time showVerifyDialog runs.
	 */
	private Dialog dialog;
	private View dialogView;
	private TextView msgView;
	/**
	 * callback gets verifyFinished(false, false) on cancel; on success both callback and proxy go
	 * to finishVerify.
	 */
	private CertificationCallback callback;
	private CertificationCallback proxy;
	//单例模式
	private static TwVerifyNoteDialog verifyNoteDialog;

	/**
	 * An instance made here is separate from the shared one that getTwVerifyNoteDialog returns.
	 */
	public TwVerifyNoteDialog(Activity context) {
		this.context = context;
	}

	public static TwVerifyNoteDialog getTwVerifyNoteDialog(Activity context) {
		// This is not synchronized, so it assumes calls come from one thread.
		if (verifyNoteDialog == null) {
			verifyNoteDialog = new TwVerifyNoteDialog(context);
		}
		verifyNoteDialog.context = context;
		return verifyNoteDialog;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtils.e("dialog.dismiss:" + e.getMessage());
			}
		}
		// The flag is cleared even when no dialog was showing or dismiss threw.
		CertificationUtil.isVerifyShow = false;
	}

	/**
	 * @param real 为true时不能取消，只能完成认证
	 */
	public void showVerifyDialog(boolean real, CertificationCallback callback, CertificationCallback proxy) {
		LogUtils.i("打开实名认证界面");
		this.callback = callback;
		this.proxy = proxy;
		CertificationUtil.isVerifyShow = true;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		dialogView = inflater.inflate(Resource.getLayout(context, "tw_offline_verify_note"), null);
		msgView = (TextView) dialogView.findViewById(Resource.getId(context, "verify_msg"));
		dialogView.findViewById(Resource.getId(context, "verify_submit")).setOnClickListener(clickListener);
		View cancel = dialogView.findViewById(Resource.getId(context, "verify_cancel"));
		cancel.setOnClickListener(clickListener);
		// With real set, the dialog closes only after a successful server result.
		cancel.setVisibility(real ? View.GONE : View.VISIBLE);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// For example, a 1920x1080 landscape display gives 864 high by 960 wide, and a 1080x1920
		// portrait one gives 960 high by 972 wide.
		if (DeviceUtil.isLandScape(context)) {
			lp.height = (int) (display.getHeight() * 0.8); // 高度80%
			lp.width = (int) (display.getWidth() * 0.5); // 宽度50%
		} else {
			lp.height = (int) (display.getHeight() * 0.5); // 高度50%
			lp.width = (int) (display.getWidth() * 0.9); // 宽度90%
		}
		window.setAttributes(lp);
		dialog.show();
		// Back and outside touches do not close it; only the cancel button or a successful submit
		// does.
		dialog.setCancelable(false);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "verify_submit")) {
				String name = ((EditText) dialogView.findViewById(Resource.getId(context, "verify_name"))).getText().toString().trim();
				String idCard = ((EditText) dialogView.findViewById(Resource.getId(context, "verify_idcard"))).getText().toString().trim();
				// Emptiness is checked first, so an empty field shows the empty message rather
				// than the invalid one.
				if (!StringUtils.isStrValid(name) || !StringUtils.isStrValid(idCard)) {
					msgView.setText(Resource.getString(context, "tw_offline_verify_empty"));
				} else if (!IDCardUtil.isValid(idCard)) {
					msgView.setText(Resource.getString(context, "tw_offline_verify_invalid"));
				} else {
					// Validation sees the number as typed, while the server and the saved result
					// get it upper-cased.
					submit(name, idCard.toUpperCase());
				}
			} else if (v.getId() == Resource.getId(context, "verify_cancel")) {
				LogUtils.i("用户取消实名认证");
				dismissDialog();
				// The dialog is dismissed before the callback runs.
				if (callback != null) {
					callback.verifyFinished(false, false);
				}
			}
		}
	};

	/**
	 * 提交认证，服务器返回 resultCode "0000" 为通过，否则显示服务器的说明
	 */
	private void submit(final String name, final String idCard) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", Tools.getData("userid", context));
		params.put("username", name);
		params.put("idCard", idCard);
		params.put("channel", QualatecPayConfig.getPayConfig().getChannelsId());
		HttpAsyncTaskUtil.doRequest(RequestConstant.NEW_VERIFY_FLAG, params, new HttpTaskCallback() {
			@Override
			public void responseData(String result) {
				LogUtils.i("实名认证结果:" + result);
				Map<String, String> map = JsonStrTool.toMap(result);
				// The constant is on the left, so a missing resultCode takes the failure branch.
				if (CertificationUtil.RESULT_SUCCESS.equals(map.get("resultCode"))) {
					// The result is saved, the dialog is dismissed, and then the callbacks are
					// notified.
					CertificationUtil.saveVerifyResult(context, idCard, name, map.get("pi"));
					dismissDialog();
					CertificationUtil.finishVerify(context, idCard, map.get("pi"), callback, proxy);
					// 首次认证通过，展示实名奖励
					TwVerifyRewardDialog.getTwVerifyRewardDialog(context).showVerifyDialog();
				} else {
					String msg = map.get("msg");
					// A failure reply without a msg shows the generic network error text.
					msgView.setText(msg != null ? msg : Resource.getString(context, "tw_err_network"));
				}
			}
		});
	}
}
