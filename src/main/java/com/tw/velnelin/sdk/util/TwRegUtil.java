/*
 * Shows a phone registration dialog in which the user must tick an agreement icon before
 * requesting an SMS code or registering. Requesting a code starts a one-second countdown on the
 * instance's Timer, which keeps the code button disabled. Registering sends an MD5-hashed password
 * in a DES-encrypted body signed with the app key. On success, registerCallback saves the login,
 * submits the phone number, records terminal and user info and passes a LoginResultBean to the
 * caller's callback. Back, close and the back arrow reopen the login dialog through TwLoginUtil
 * and cancel the Timer.
 */
package com.tw.velnelin.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.sdk.vo.VerifySMS;
import com.qualatec.sdk.vo.VerifySMSType;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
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

/**
* Class Description: 注册登录工具类
*/
public class TwRegUtil {
	private Context context;
	private View regView;
	private Dialog dialog;
	private TwCallback callback;
	private View dialogView;
	/**
	 * user and pwd are captured by register(), and pwd is read again in registerCallback, so
	 * register() must run before that reply arrives.
	 */
	private String user;
	private String pwd;
	private LoginResultBean loginResultBean;
	/**
	 * Created once with the instance; after the close paths call cancel(), java.util.Timer throws
	 * IllegalStateException on any later schedule, so no new countdown can start on this instance.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left on the code button: verifyCode sets it to 61 and MyTimerTask decrements it on
	 * the UI thread; a value below zero restores the button.
	 */
	private int countdown;
	private Button getCodeBtn;
	private EditText verifyCodeEdt;
	//是否同意服务条款和隐私政策
	private boolean isAgreed = false;
	private ImageView ivRegisterSelectPoliy ;
	//服务条款
	private TextView tvRegisterSelectPoliy ;
	public TwRegUtil(Context context) {
		this.context = context;
	}

	/**
	 * Clears the agreement every time the dialog is requested, even when the Dialog object is
	 * reused; doRegDialog redraws the icon to match after showing.
	 */
	private Dialog getDialog(Context context) {
		//每次进入注册界面重置，默认不选中
		isAgreed = false ;
		if (dialog == null) {
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}

	/**
	 * 
	 * 描述:用户注册dialog
	 * 参数:@param callback
	 */
	public void doRegDialog(TwCallback callback) {
		this.callback = callback;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(inflater, Resource.getLayout(
				context, "dialog_port"), Resource.getLayout(context, "dialog"));
		regView = dialogView.findViewById(Resource.getId(context, "regView"));
		//服务条款
		tvRegisterSelectPoliy = (TextView) dialogView.findViewById(Resource.getId(context, "register_mobile_policy"));
		//是否选中服务条款的对钩
		ivRegisterSelectPoliy = (ImageView) dialogView.findViewById(Resource.getId(context, "iv_register_selectpoliy"));
		ivRegisterSelectPoliy.setOnClickListener(clickListener);

		//为各条款文字设置点击事件
		String contentStr = Resource.getString(context, "hrg_signup_policy_and");
		SpannableString spanString = new SpannableString(contentStr);

		//设置可点击文字
		spanString.setSpan(clickableSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(clickableSpan2, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(clickableSpan3, 17, contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置文字的单击事件
		tvRegisterSelectPoliy.setMovementMethod(LinkMovementMethod.getInstance());
		//设置内容
		tvRegisterSelectPoliy.setText(spanString);
		//设置按下状态
		tvRegisterSelectPoliy.setHighlightColor(Color.TRANSPARENT);

		//显示item界面
		selectShowView();

		dialog.setContentView(dialogView);
		// Because the dialog is not cancelable, back is handled only by the key listener. It
		// reopens the login dialog before dismissing this one and stops the countdown.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(
							TwRegUtil.this.callback);
					TwRegUtil.this.dialog.dismiss();
					timer.cancel();
					return true;
				}
				return false;
			}
		});
		dialog.show();
		// Runs after show so that the icon reflects isAgreed, which getDialog reset to false.
		changeOption(isAgreed);

	}

	/**
	 * 
	 * 描述:显示item界面
	 */
	private void selectShowView() {
		regView.setVisibility(View.VISIBLE);
		View backView = regView.findViewById(Resource.getId(context, "backView"));
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(clickListener);
		dialogView.findViewById(Resource.getId(context, "closeImg"))
		.setOnClickListener(clickListener);
		dialogView.findViewById(Resource.getId(context, "regBtn"))
		.setOnClickListener(clickListener);
		getCodeBtn = (Button) dialogView.findViewById(Resource.getId(context, "verifyCodeBtn")); 
		getCodeBtn.setOnClickListener(clickListener);
		TextView titleTxt = (TextView) regView.findViewById(Resource.getId(
				context, "titleTxt"));
		titleTxt.setText(Resource.getString(context, "register"));
		verifyCodeEdt = (EditText) regView.findViewById(Resource.getId(context, "verifyCodeEdt"));
		// The soft keyboard is toggled through toggleSoftInput each time the code field gains
		// focus.
		verifyCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back arrow and close icon act like the back key. The register and code buttons
			// are both refused until the agreement icon is ticked, and the agreement is saved only
			// when registration is attempted.
			if (v.getId() == Resource.getId(context, "backView")
					|| v.getId() == Resource.getId(context, "closeImg")) {
				TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(
						TwRegUtil.this.callback);
				TwRegUtil.this.dialog.dismiss();
				timer.cancel();
			} else if (v.getId() == Resource.getId(context, "regBtn")) {
				//注册
				if(!isAgreed){
					Toast.makeText(context, "请同意服务条款和隐私政策！", Toast.LENGTH_SHORT).show();
					return ;
				}
				//保存用户已选择服务条款和隐私政策
				CertificationUtil.saveRegisterSelectPoliy(context,isAgreed);
				register();
			} else if (v.getId() == Resource.getId(context, "verifyCodeBtn")) {
				//获取验证码
				if(!isAgreed){
					Toast.makeText(context, "请同意服务条款和隐私政策！", Toast.LENGTH_SHORT).show();
					return ;
				}
				verifyCode();
			}
			else if(v.getId() == Resource.getId(context, "iv_register_selectpoliy")){
				//界面选择服务条款和隐私政策
				isAgreed = !isAgreed;
				changeOption(isAgreed);
			}
		}
	};

	private TwCallback registerCallback = new TwCallback() {
		@Override
		public void responseData(Object result) {
			// A null reply, or a result code other than "0000", only shows a toast (the server's
			// content in the latter case); the dialog stays open for another try.
			ReturnObject returnObject = (ReturnObject) result;
			if (returnObject != null) {
				if (returnObject.getResultCode().equals("0000")) {
					try {
						loginResultBean = new LoginResultBean();
						JSONObject object = new JSONObject(Des
								.decrypt(returnObject.getContent()));
						loginResultBean.code = "01";
						loginResultBean.userId = object.getString("userId");
						loginResultBean.nickName = object.getString("userNick");
						loginResultBean.token = object.getString("token");
						//读取手机号
						String phoneNumber = "" ;
						// The phone is read only when the decrypted text contains "phone"
						// anywhere. If that text appears without a "phone" key, getString throws
						// and the catch shows the busy message instead of finishing the login.
						if(Des.decrypt(returnObject.getContent()).indexOf("phone")!=-1){
							phoneNumber = object.getString("phone");
						}
						//提交注册手机号
						TwRegUtil.doRegisterPhone(phoneNumber,context);
						// The saved bean holds the MD5 of the password typed in register(), and
						// the plain pwd is passed alongside. It must be saved before
						// recordTerminal, which reads the user id back through getLoginUserBean.
						UserBean userBean = new UserBean(
								loginResultBean.userId, loginResultBean.token,
								DigestUtil.encodeByMD5(pwd),
								loginResultBean.nickName, phoneNumber);
						Tools.setLoginUserBean(context, userBean, pwd);
						Tools.setLogined(context, true);
						recordTerminal(context);
						// The caller receives the bean before the dialog closes and the countdown
						// stops.
						callback.responseData(loginResultBean);
						dialog.dismiss();
						timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
						Tools.showToast(context, Resource.getString(context,
								"system_busy"));
					}
				} else {
					Tools.showToast(context, returnObject.getContent());
				}
			} else {
				Tools.showToast(context,
						Resource.getString(context, "system_busy"));
			}
		}
	};

	/**
	 * Only failures are handled: the code button is re-enabled and countdown set to 0, so the next
	 * tick takes it to -1 and cancels the task. A successful send leaves the countdown running.
	 */
	private TwCallback verifyCodeCallback = new TwCallback() {
		@Override
		public void responseData(Object result) {
			ReturnObject returnObject = (ReturnObject) result;
			if(returnObject == null){
				Tools.showToast(context, "验证码获取失败");
				getCodeBtn.setClickable(true);
				getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
				getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
				countdown = 0;
			}
			else if (!returnObject.getResultCode().equals("0000")) {
				Tools.showToast(context, returnObject.content);
				getCodeBtn.setClickable(true);
				getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
				getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
				countdown = 0;
			}
		}
	};

	/**
	 * 
	 * 描述:注册
	 */
	private void register() {
		EditText userEdt = (EditText) regView.findViewById(Resource.getId(
				context, "userEdt"));
		EditText pwdEdt = (EditText) regView.findViewById(Resource.getId(
				context, "pwdEdt"));
		user = userEdt.getText().toString().trim();
		pwd = pwdEdt.getText().toString().trim();
		String verifyCode = verifyCodeEdt.getText().toString().trim();
		doRegister(user, pwd,verifyCode);
	}

	/**
	 * 
	 * 描述:注册
	 * 参数:@param account
	 * 参数:@param password
	 * 参数:@param verifyCode
	 */
	private void doRegister(String account, String password,String verifyCode) {
		// Checks run in order and stop at the first failure: any empty field, then the phone
		// format, then a password shorter than 6 characters (for example "12345"). The hash covers
		// the plain JSON plus the app key, while the body is sent DES-encrypted. Exceptions while
		// building the request are only printed.
		if (account.equals("") || password.equals("") || verifyCode.equals("")) {
			Tools.showToast(context, Resource.getString(context,
					"login_msg_null"));
		} else if (!Tools.checkPhone(account)) {
			Tools.showToast(context, Resource.getString(context, "error_phone"));
		} else if (password.length() < 6) {
			Tools.showToast(context, Resource.getString(context, "pwdToShort"));
		} else {
			if (Tools.isNetworkAvailable(context)) {
				try {
					RegisterInfo registerInfo = new RegisterInfo();
					registerInfo.setPassword(DigestUtil.encodeByMD5(password));
					registerInfo.setSmsVerifyCode(verifyCode);
					registerInfo.setRegisterImei(Tools.getAndroidId(context));
					registerInfo.setPhone(account);
					String json = registerInfo.toJson();
					String md5 = DigestUtil.encodeByMD5(json + TwPaySetting.appKey);
					String encodeJson = Des.encrypt(json);
					HashMap<String, String> parmsMap = new HashMap<String, String>();
					parmsMap.put("head", TwPaySetting.getHead().encode());
					parmsMap.put("registerInfo", encodeJson);
					parmsMap.put("md5", md5);
					new HttpAsyncTask(registerCallback, parmsMap)
					.execute(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Tools.showToast(context,
						Resource.getString(context, "no_interent"));
			}
		}
	}


	/**
	 * 描述:提交注册手机号
	 * 参数:@param phone
	 * 参数:@param context
	 */
	protected static void doRegisterPhone(final String phone,final Context context) {
		// Sends the stored user id, the app and channel ids, and the phone joined to the app
		// version with an underscore. When a response arrives, the plain phone is stored under
		// "SubmitServiceString" whatever the response says.
		if(Tools.isNetworkAvailable(context)){
			try{
				String userId = com.qualatec.twOfflineSdk.tools.Tools.getData("userid",context);
				String appId = String.valueOf(TwPaySetting.appId);
				String channelId = String.valueOf(TwPaySetting.channelId);
				HashMap<String,String> paramMap = new HashMap<String,String>();
				paramMap.put("userid",userId);
				paramMap.put("appid",appId);
				paramMap.put("phone", phone+"_"+DeviceUtil.getAppVersion(context));
				paramMap.put("channel",channelId);
				//提交手机号
				HttpAsyncTaskUtil.doRequest(20, paramMap, new HttpTaskCallback(){
					@Override
					public void responseData(String result) {
						LogUtils.w("提交注册手机号成功！"+"returnObject+"+result);
						com.qualatec.twOfflineSdk.tools.Tools.storeData("SubmitServiceString",phone,context);
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Tools.showToast(context,
					Resource.getString(context, "no_interent"));
		}
	}

	/**
	 * 
	 * 描述:记录用户信息
	 */
	private void recordTerminal(Context context) {
		RecordTerminal recordTerminal = new RecordTerminal();
		// parseLong throws for a non-numeric user id. Called from registerCallback, that lands in
		// its catch and shows the busy message after the login has already been saved and marked
		// as logged in.
		recordTerminal.setUserId(Long.parseLong(Tools
				.getLoginUserBean(context).userId));
		recordTerminal.setContext(context);
		recordTerminal.start();
		
		//记录用户属性
		RecordTerminalByUserInfo userInfoRecorder=new RecordTerminalByUserInfo();
		userInfoRecorder.recordUserAttr(context);
	}

	/**
	 * 
	 * 描述:点击获取验证码
	 */
	private void verifyCode() {
		EditText userEdt = (EditText) regView.findViewById(Resource.getId(context, "userEdt"));
		String phone = userEdt.getText().toString().trim();
		// With a valid phone, countdown starts at 61 and the code is requested. Any earlier task
		// is cancelled so that only one ticks, and a new task runs at once and then every second.
		// The first tick shows 60; the 62nd, about 61 seconds later, reaches -1 and resets the
		// button.
		if(Tools.checkPhone(phone)){
			countdown = 61;
			getVerifyCode(phone);
			if(mTimerTask!=null){
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			timer.schedule(mTimerTask,0, 1000); 
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
		}
		else{
			Tools.showToast(context, Resource.getString(context, "error_phone"));
		}
	}

	/**
	 * 获取验证码
	 * @param phone
	 */
	private void getVerifyCode(String phone){
		try {
			if (Tools.isNetworkAvailable(context)) {
				// The body is the DES-encrypted VerifySMS JSON of type register, signed with the
				// MD5 of the plain JSON plus the app key; the reply goes to verifyCodeCallback.
				VerifySMS verifySMS = new VerifySMS();
				verifySMS.setPhone(phone);
				verifySMS.setSmsType(VerifySMSType.register);
				String json = verifySMS.toJson();
				String md5 = DigestUtil.encodeByMD5(json + TwPaySetting.appKey);
				String encodeJson = Des.encrypt(json);
				HashMap<String, String> parmsMap = new HashMap<String, String>();
				parmsMap.put("head", TwPaySetting.getHead().encode());
				parmsMap.put("verifySMS", encodeJson);
				parmsMap.put("md5", md5);
				new HttpAsyncTask(verifyCodeCallback, parmsMap)
				.execute(4);
			} 
			else {
				Tools.showToast(context,
						Resource.getString(context, "no_interent"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TimerTask mTimerTask;
	/**
	 * Runs on the Timer thread and posts each tick to the UI thread, so context must be an
	 * Activity; countdown and the button are changed only on the UI thread.
	 */
	class  MyTimerTask extends  TimerTask{
		@Override
		public void run() {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					countdown--;
					getCodeBtn.setText(countdown + Resource.getString(context, "waitVerifyCode"));
					if(countdown<0){
						getCodeBtn.setClickable(true);
						getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
						getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
						MyTimerTask.this.cancel();
					}
				}
			});
		}
	}

	/**
	 * 改变选项
	 * @param isAgreed
	 */
	private void changeOption(boolean isAgreed){
		// The parameter shadows the field; every caller passes the field's current value.
		if(isAgreed){
			ivRegisterSelectPoliy.setBackgroundResource(Resource.getDrawable(context, "hrg_account_policy_selected"));
		}else{
			ivRegisterSelectPoliy.setBackgroundResource(Resource.getDrawable(context, "hrg_account_policy_normal"));
		}
	}
	//ClickableSpan继承至CharacterStyle和UpdateAppearance,所以ClickableSpan也可以像其他style一样来使用；
	ClickableSpan clickableSpan = new ClickableSpan() {
		//在onClick监听中进行处理点击时要响应的事件。
		@Override
		public void onClick(View widget) {
			/**
			 * 用户协议
			 */
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, "http://policy.example/user.htm");
		}

		@Override
		//在updateDrawState中,来确定除点击外的其他状态下的文字样式。
		public void updateDrawState(TextPaint ds) {
			// Keeps the default link styling but drops the underline; only this span also sets a
			// transparent background.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.bgColor = Color.TRANSPARENT;
		}
	};

	//ClickableSpan继承至CharacterStyle和UpdateAppearance,所以ClickableSpan也可以像其他style一样来使用；
	ClickableSpan clickableSpan2 = new ClickableSpan() {
		//在onClick监听中进行处理点击时要响应的事件。
		@Override
		public void onClick(View widget) {
			/**
			 * 隐私政策
			 */
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, "http://policy.example/privacy.htm");
		}

		@Override
		//在updateDrawState中,来确定除点击外的其他状态下的文字样式。
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	};

	//ClickableSpan继承至CharacterStyle和UpdateAppearance,所以ClickableSpan也可以像其他style一样来使用；
	ClickableSpan clickableSpan3 = new ClickableSpan() {
		//在onClick监听中进行处理点击时要响应的事件。
		@Override
		public void onClick(View widget) {
			/**
			 * 个人信息安全声明
			 */
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, "http://policy.example/personal.htm");
		}

		@Override
		//在updateDrawState中,来确定除点击外的其他状态下的文字样式。
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);//去除下划线
		}
	};
}
