/*
 * Shows a non-cancelable dialog with the account id and password after login and lets the user
 * keep that password or set a new one. doCheckPwdDialog fills the dialog through selectShowView.
 * The start button either returns the current password through the callback or sends a new
 * password of at least six characters on a background thread. initPassword builds a DES-encrypted
 * request with an MD5 check, calls HttpDataNet and posts the decoded reply to handler, which
 * returns the new password on success or shows a toast.
 */
package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.util.DigestUtil;
import com.qualatec.sdk.vo.InitPassword;
import com.qualatec.sdk.vo.ReturnObject;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpDataNet;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

/*****
 * 登录校验修改CP密码类
 */
public class TwCheckPwdUtil {

	private Context context;
	private Dialog dialog;
	private LoginResultBean loginResultBean;
	private String pwd;
	private View dialogView;
	private View checkPwdView;
	private EditText newPwdEdt;

	public TwCheckPwdUtil(Context context, LoginResultBean loginResultBean,
			String loginPwd) {
		this.context = context;
		this.loginResultBean = loginResultBean;
		this.pwd = loginPwd;
	}

	/**
	 * Created on first use and reused across calls.
	 */
	private Dialog getDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context,
					Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}

	private TwCallback callback;

	/****
	 * 登录校验修改CP底盘密码的Dialog框
	 * 
	 * @param twCallback
	 *            :修改回调，返回密码Object
	 */
	public void doCheckPwdDialog(TwCallback twCallback) {
		// Must be set before the start button or handler can call it.
		this.callback = twCallback;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(inflater,
				Resource.getLayout(context, "dialog_port"),
				Resource.getLayout(context, "dialog"));
		checkPwdView = dialogView.findViewById(Resource.getId(context,
				"checkPwdView"));
		selectShowView();
		dialog.setContentView(dialogView);
		dialog.show();
		// With back disabled and the close image hidden, the dialog only closes from the
		// start-button or success paths.
		dialog.setCancelable(false);
	}

	/******
	 * 显示对应的View界面
	 */
	private void selectShowView() {
		checkPwdView.setVisibility(View.VISIBLE);
		// Hides the close button so the dialog cannot be dismissed from there.
		dialogView.findViewById(Resource.getId(context, "closeImg"))
				.setVisibility(View.GONE);
		newPwdEdt = (EditText) checkPwdView.findViewById(Resource.getId(
				context, "newPwdEdt"));
		dialogView.findViewById(Resource.getId(context, "changePwdTxt"))
				.setOnClickListener(clickListener);
		checkPwdView.findViewById(Resource.getId(context, "startGameBtn"))
				.setOnClickListener(clickListener);
		((TextView) checkPwdView.findViewById(Resource.getId(context,
				"titleTxt"))).setText(Resource.getString(context,
				"one_key_register"));
		((TextView) checkPwdView.findViewById(Resource.getId(context,
				"accountNameTxt"))).setText(loginResultBean.userId);
		((TextView) checkPwdView.findViewById(Resource.getId(context,
				"accountPwdTxt"))).setText(pwd);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "changePwdTxt")) {// 更改密码
				// Reveals the new-password input, which stays hidden until this is tapped.
				checkPwdView.findViewById(
						Resource.getId(context, "newPwdEdt")).setVisibility(
						View.VISIBLE);
			} else if (v.getId() == Resource.getId(context, "startGameBtn")) {// 开始游戏按钮
				String newPwd = newPwdEdt.getText().toString().trim();
				// Trimmed input: empty keeps the old password, 1 to 5 characters show a too-short
				// toast, and 6 or more are sent. For example, "abc12" shows the toast and "abc123"
				// is sent.
				if (newPwd.length() == 0) {
					callback.responseData(pwd);
					dialog.dismiss();
				} else if (newPwd.length() > 5) {
					setNewPwd(newPwd);
				} else {
					Tools.showToast(context,Resource.getString(context, "pwdToShort"));
				}
			}
		}
	};

	public void setNewPwd(final String newPwd) {
		// The network call runs off the UI thread, and its result comes back through handler.
		new Thread() {
			public void run() {
				initPassword(newPwd);
			};
		}.start();
	}

	/****
	 * 初始化用户密码，重置密码用
	 * @param newPwd:
	 *            输入的新密码
	 */
	private void initPassword(String newPwd) {
		String initPwdStr = "";
		InitPassword initPassword = new InitPassword();
		// parseLong needs userId to be a decimal number.
		initPassword.setUserId(Long.parseLong(loginResultBean.userId));
		// The password is MD5-hashed before it goes into the JSON, and the request MD5 is then
		// taken over that JSON plus the app key.
		initPassword.setPassword(DigestUtil.encodeByMD5(newPwd));
		initPassword.setToken(loginResultBean.token);
		initPwdStr = initPassword.toJson();
		String md5 = DigestUtil.encodeByMD5(initPwdStr + TwPaySetting.appKey);
		try {
			initPwdStr = Des.encrypt(initPwdStr);
		} catch (Exception e) {
			e.printStackTrace();
			initPwdStr = null;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("head", TwPaySetting.getHead().encode());
		paramMap.put("initPassword", initPwdStr);
		paramMap.put("md5", md5);
		HttpDataNet httpDataNet = new HttpDataNet();
		ReturnObject returnObject = null;
		try {
			String requestString = httpDataNet.initNewPwd(paramMap);
			returnObject = (ReturnObject) new ReturnObject().decode(requestString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null returnObject, from a failed request or decode, reaches handler as the
		// modify-failed case.
		handler.sendMessage(handler.obtainMessage(0, returnObject));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				ReturnObject returnObject = (ReturnObject) msg.obj;
				if (returnObject.resultCode.equals("0000")) {
					// The new password is read again from the edit field with the same trim used
					// before sending.
					callback.responseData(newPwdEdt.getText().toString().trim());
					dialog.dismiss();
				}else {
					Tools.showToast(context, returnObject.content);
				}
			}else {
				Tools.showToast(context, Resource.getString(context,"modifyPwdFail"));
			}
		}
	};
	
}
