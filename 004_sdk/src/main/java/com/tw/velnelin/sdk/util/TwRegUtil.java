package com.tw.velnelin.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.sdk.vo.VerifySMS;
import com.qualatec.sdk.vo.VerifySMSType;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.RecordTerminalByUserInfo;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TwRegUtil {

	private Context context;
	private Dialog dialog;
	private View dialogView;
	private View regView;
	private String user;
	private String pwd;
	private Timer timer = new Timer();
	private TimerTask mTimerTask;
	private Button getCodeBtn;
	private EditText verifyCodeEdt;
	private int recLen;

	private TwCallback callback;
	private LoginResultBean loginResultBean;

	private Dialog getDialog(Context context) {
		if (dialog == null)
			dialog = new Dialog(context, (Resource.getStyle(context, "MyDialog")));
		return dialog;
	}

	public TwRegUtil(Context context) {
		this.context = context;
	}

	public void doRegDialog(TwCallback twCallback1) {
		callback=twCallback1;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(inflater, Resource.getLayout(context, "dialog_port"), Resource.getLayout(context, "dialog"));
		regView = dialogView.findViewById(Resource.getId(context, "regView"));
		selectShowView();
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
					dialog.dismiss();
					return true;
				default:
					return false;
				}
			}
		});
		dialog.show();
	}

	private void selectShowView() {
		regView.setVisibility(View.VISIBLE);
		View backView = regView.findViewById(Resource.getId(context, "backView"));
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(clickListener);
		dialogView.findViewById(
				Resource.getId(context, "closeImg")).setOnClickListener(clickListener);
		dialogView.findViewById(
				Resource.getId(context, "regBtn")).setOnClickListener(clickListener);
		getCodeBtn = (Button) dialogView.findViewById(Resource.getId(context, "verifyCodeBtn"));
		getCodeBtn.setOnClickListener(clickListener);
		TextView titleTxt = (TextView) regView.findViewById(Resource.getId(context, "titleTxt"));
		titleTxt.setText(Resource.getString(context, "register"));
		verifyCodeEdt = (EditText) regView.findViewById(Resource.getId(context, "verifyCodeEdt"));
		verifyCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "backView")
					||v.getId() == Resource.getId(context, "closeImg")) {
				TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
				dialog.dismiss();
			} else if (v.getId() == Resource.getId(context, "regBtn")) {
				register();
			} else if (v.getId() == Resource.getId(context, "verifyCodeBtn")) {
				verifyCode();
			}
		}
	};

	private void register(){
		EditText userEdt = (EditText) regView.findViewById(Resource.getId(context, "userEdt"));
		EditText pwdEdt = (EditText) regView.findViewById(Resource.getId(context, "pwdEdt"));
		user = userEdt.getText().toString().trim();
		pwd = pwdEdt.getText().toString().trim();
		String verifyCode = verifyCodeEdt.getText().toString().trim();
		doRegister(user, pwd,verifyCode);
	}
	private void doRegister(String phone, String password,String verifyCode) {
		if (phone.equals("") || password.equals("")||verifyCode.equals("")) {
			Tools.showToast(context, Resource.getString(
					context, "login_msg_null"));
		} else if (!Tools.checkPhone(phone)) {
			Tools.showToast(context, Resource.getString(
					context, "error_phone"));
		} else if (password.length() < 6) {
			Tools.showToast(context, Resource.getString(
					
					context, "pwdToShort"));
		} else if (Tools.isNetworkAvailable(context)) {
			try {
				RegisterInfo userInfo = new RegisterInfo();
				userInfo.setPassword(DigestUtil.encodeByMD5(password));
				userInfo.setSmsVerifyCode(verifyCode);
				userInfo.setRegisterImei(Tools.getMoblieImei(context));
				userInfo.setPhone(phone);
				String userInfoJson = userInfo.toJson();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("head", TwPaySetting.getHead().encode());
				param.put("registerInfo", Des.encrypt(userInfoJson));
				param.put(
						"md5",
						DigestUtil.encodeByMD5(new StringBuilder(
								String.valueOf(userInfoJson)).append(
								TwPaySetting.appKey).toString()));
				HttpAsyncTask httpAsyncTask = new HttpAsyncTask(twCallback,param);
				httpAsyncTask.execute(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Tools.showToast(context, Resource.getString(
					
					context, "no_interent"));
		}
	}

	private TwCallback twCallback = new TwCallback() {
		@Override
		public void responseData(Object paramT) {
			ReturnObject ro = (ReturnObject) paramT;
			if (ro != null) {
				String resultCode = ro.getResultCode();
				if (resultCode.equals("0000")) {
					try {
						loginResultBean = new LoginResultBean();
						JSONObject jso = new JSONObject(Des.decrypt(ro.getContent()));
						loginResultBean.code="01";//01，表示注册
						loginResultBean.userId = jso.getString("userId");
						loginResultBean.nickName = jso.getString("userNick");
						loginResultBean.token = jso.getString("token");
						String phone="";
						if(Des.decrypt(ro.getContent()).indexOf("phone") != -1){
						    phone = jso.getString("phone");
						}
						Tools.setLoginUserBean(context, new UserBean(loginResultBean.userId, loginResultBean.token, DigestUtil.encodeByMD5(pwd), loginResultBean.nickName,phone));
						Tools.setLogined(context, true);
						recordTerminal(context);
						callback.responseData(loginResultBean);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						Tools.showToast(context, Resource.getString(context, "system_busy"));
					}
				} else {
					Tools.showToast(context, ro.getContent());
				}
			} else {
				Tools.showToast(context, Resource.getString(context, "system_busy"));
			}
		}
	};

	private void recordTerminal(Context context) {
		RecordTerminal rt = new RecordTerminal();
		rt.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		rt.setContext(context);
		rt.start();
		
		//记录用户属性
		RecordTerminalByUserInfo rt2=new RecordTerminalByUserInfo();
		rt2.recordUserAttr(context);
	}
	/**
	 * 获取验证码
	 */
	private void verifyCode(){
		EditText userEdt = (EditText) regView.findViewById(Resource.getId(context, "userEdt"));
		String phone = userEdt.getText().toString().trim();
		if(Tools.checkPhone(phone)){
			recLen=61;
			getVerifyCode(phone);
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			timer.schedule(mTimerTask, 0, 1000);
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(Resource.getDrawable(
					context, "reg_btn_bg_hui"));
		}else{
			Tools.showToast(context, Resource.getString(context, "error_phone"));
		}
	}
	
	private void getVerifyCode(String phone) {
		try {
			if (Tools.isNetworkAvailable(context)) {
				VerifySMS verifySMS=new VerifySMS();
				verifySMS.setPhone(phone);
				verifySMS.setSmsType(VerifySMSType.register);
				String verifySMSJson=verifySMS.toJson();
				String md5 = DigestUtil
						.encodeByMD5(new StringBuilder(String.valueOf(verifySMSJson)).append(
								TwPaySetting.appKey).toString());
				String des = Des.encrypt(verifySMSJson);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("head", TwPaySetting.getHead().encode());
				param.put("verifySMS", des);
				param.put("md5", md5);
				HttpAsyncTask httpAsyncTask = new HttpAsyncTask(verifyCodeCallback,param);
				httpAsyncTask.execute(4);
			} else {
				Tools.showToast(context, Resource.getString(context, "no_interent"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private TwCallback verifyCodeCallback = new TwCallback() {

		@Override
		public void responseData(Object paramT) {
			ReturnObject ro = (ReturnObject) paramT;
			if (ro == null) {
				Tools.showToast(context, "验证码获取失败");
				getCodeBtn.setClickable(true);
				getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
				getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
				recLen=0;
			} else {
				String resultCode = ro.getResultCode();
				if (!resultCode.equals("0000")) {
					Tools.showToast(context, ro.content);
					getCodeBtn.setClickable(true);
					getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
					getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
					recLen=0;
				}
			}
		}

	};
	
	// 一分钟才能重新获取短信
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					recLen--;
					getCodeBtn.setText(recLen
							+ Resource.getString(context, "waitVerifyCode"));
					if (recLen < 0) {
						getCodeBtn.setClickable(true);
						getCodeBtn.setBackgroundResource(Resource.getDrawable(
								context, "reg_btn_bg_hui"));
						getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
					}
				}
			});
		}

	}
}
