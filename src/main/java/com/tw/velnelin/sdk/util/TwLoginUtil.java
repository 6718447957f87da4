/*
 * Runs the account login dialog. doLoginDialog inflates the portrait or landscape layout, fills in
 * the last saved user, routes every button through one click listener and shows the dialog. Login
 * needs the privacy box ticked. It then sends a DES-encrypted, MD5-signed login through
 * HttpAsyncTask, and loginTwCallback branches on the result code to save the user, open a web
 * page, ask for a verification code or show an error. One-key registration sends a random
 * six-digit password and saves the account only after TwCheckPwdUtil answers. The fields pwd,
 * realPwd, tempUser and loginResultBean carry state from a request to its callback, and each new
 * request overwrites them.
 */
package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.Login;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpDataNet;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DialogTool;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.IndentifyCodeTools;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.widget.MyEditText;
import com.tw.velnelin.sdk.widget.MyEditTextPwd;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TwLoginUtil {
	/**
	 * Preference key whose stored value is compared with the phone just logged in, to decide
	 * whether automatic phone registration runs.
	 */
	protected static final String isSubmitSerStr = "SubmitServiceString";
	/**
	 * A non-empty value under this key makes the password box prefill with showPwd.
	 * loginTwCallback stores "true" after a login whose response contains a phone.
	 */
	private static final String isUpdatePwd = "isPasswordUpdate";
	/**
	 * Static, so it is shared by every instance. It is set from the response of the last login
	 * that returned a phone.
	 */
	private static String phone = "";
	private Context context;
	private TwCallback callback;
	private LoginResultBean loginResultBean;

	private View loginView;// 登陆界面
	private View dialogView;// 对话框view

	private Dialog dialog;// 对话框

	private TextView channelName;// 游戏名称
	private ImageView ivRegisterSelectPoliy; // 是否勾选隐私政策
	private TextView tvRegisterSelectPoliy; // 隐私政策的TextView
	private MyEditText userTxt;// 登陆用户名
	private MyEditTextPwd pwdTxt;// 登陆密码

	/**
	 * Username of the latest doLogin call. It is reused when retrying with a verification code and
	 * for the automatic phone-registration check.
	 */
	private String tempUser;

	public TwLoginUtil(Context context) {
		this.context = context;
	}

	public static TwLoginUtil getTwPayLoginUtil(Context context) {
		return new TwLoginUtil(context);
	}

	private boolean isAgreed = false; // 是否勾选用户隐私协议
	/**
	 * Fake password shown in place of a saved one: the first six characters of Math.random() as
	 * text, for example 0.48219371 gives "0.4821". checkPwd recognizes it by exact match.
	 */
	private String showPwd = (Math.random() + "").substring(0, 6);
	/**
	 * Plain text the user typed, set in checkPwd. It stays empty when the fake password was
	 * submitted, and is then saved as empty.
	 */
	private String realPwd = "";
	// 动态托取弹出登录界面

	private Dialog getDialog(Context context) {
		// Reloads the saved consent on every call, so a fresh dialog starts with the stored tick
		// state. The Dialog itself is created once per instance and reused.
		isAgreed = CertificationUtil.getRegisterSelectPoliy(context);
		if (null == dialog) {
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:弹出登录对话框<br>
	 * 参数:TwCallback:登陆回调接口<br>
	 * 返回:无<br>
	 */

	public void doLoginDialog(final TwCallback callback) {
		this.callback = callback;

		LayoutInflater inflater = LayoutInflater.from(context);

		// 加载对话框
		dialog = getDialog(context);

		// 加载对话框界面
		int layout = Resource.getLayout(context, "dialog_port");

		// The "dialog" layout is passed as the landscape choice and "dialog_port" as the portrait
		// one.
		int style = Resource.getLayout(context, "dialog");
		dialogView = Tools.setSDKDialogScreen(inflater, layout, style);

		loginView = dialogView.findViewById(Resource.getId(context,
				"loginView"));
		tvRegisterSelectPoliy = (TextView) loginView.findViewById(Resource.getId(context,
				"login_mobile_policy"));
		ivRegisterSelectPoliy = (ImageView) loginView.findViewById(Resource.getId(context,
				"iv_login_selectpoliy"));
		ivRegisterSelectPoliy.setOnClickListener(clickListener);
		// 设置隐私协议
		String regPoliy = Resource.getString(context,
				"hrg_signup_policy_and");
		SpannableString spanString = new SpannableString(regPoliy);
		// The offsets are fixed character positions in the hrg_signup_policy_and string. Rewording
		// that resource means moving these numbers, and text shorter than 17 characters makes
		// setSpan throw.
		spanString.setSpan(clickableSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 第5到11个字符设为可点击
		spanString.setSpan(clickableSpan2, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 第11到17个字符设为可点击
		// The third link runs from position 17 to the end of the text, however long it is.
		spanString.setSpan(clickableSpan3, 17, regPoliy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvRegisterSelectPoliy.setMovementMethod(LinkMovementMethod.getInstance());
		tvRegisterSelectPoliy.setText(spanString);
		
		tvRegisterSelectPoliy.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明

		// 设置用户，密码
		setLoginedUserAndPwd();

		// 设置显示的view
		selectShowView();

		// Set only after selectShowView has wired the views inside dialogView.
		dialog.setContentView(dialogView);

		// 手机页快速注册
		Button mobileBtn = (Button) dialogView.findViewById(Resource.getId(
				context, "moblieRegBtn"));
		mobileBtn.setOnClickListener(clickListener);
		// 监听返回
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Back is always consumed, so it never closes the dialog on its own. Only for the
				// one channel app id checked below does it report "05" and dismiss.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (AppSetBean.getChannelAppId()
								.equals("1000010")) {
						loginResultBean = new LoginResultBean();
						loginResultBean.code = "05";
						callback.responseData(loginResultBean);
						TwLoginUtil.this.dialog.dismiss();
					}

					return true;
				}
				return false;
			}
		});
		// Together with the key listener, the dialog cannot be closed by back or by a touch
		// outside; it closes only through the paths in this class.
		dialog.setCancelable(false);
		// 显示
		dialog.show();
		// Applies the consent state loaded in getDialog once the views exist.
		changeOption(isAgreed);
	}
	
	
	/**
	 * 改变是否选中单选框的图片
	 * 
	 * @param isCheck
	 */
	private void changeOption(boolean isCheck) {
		if (isCheck) {
			ivRegisterSelectPoliy.setBackgroundResource(Resource.getDrawable(context,
					"hrg_account_policy_selected"));
		} else {
			ivRegisterSelectPoliy.setBackgroundResource(Resource.getDrawable(context,
					"hrg_account_policy_normal"));
		}
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:选择显示view<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */

	private void selectShowView() {
		// The one-key button stays hidden unless the quick-registration flag is set, for example
		// by getQuickRegistration's response.
		if (!TwPaySetting.isIsQuickRegistration()) {
			loginView.findViewById(Resource.getId(context, "oneKeyRegBtn"))
					.setVisibility(View.GONE);
		}
		loginView.setVisibility(View.VISIBLE);

		channelName = (TextView) loginView.findViewById(Resource.getId(context,
				"titleTxt"));
		channelName
				.setText(Resource.getString(context, "app_name"));
		// For one specific package, the title is replaced with a fixed name chosen by
		// TwPaySetting.channelId; any id not listed gives an empty title.
		if (Tools.getPackageName(context).equals("com.valvizo.pvz2cthdbk")) {
			switch ((int) TwPaySetting.channelId) {
			case 208:
				channelName.setText("官网");
				break;
			case 280:
				channelName.setText("宝开周边包");
				break;
			case 271:
				channelName.setText("酷酷跑");
				break;
			case 276:
				channelName.setText("快手X");
				break;
			case 267:
				channelName.setText("摸摸鱼");
				break;
			case 261:
				channelName.setText("好游快爆");
				break;
			case 272:
				channelName.setText("新百度贴吧");
				break;
			case 250:
				channelName.setText("taptap");
				break;
			default:
				channelName.setText("");
				break;
			}
		}

		// 关闭按钮
		ImageView closeImg = (ImageView) dialogView.findViewById(Resource
				.getId(context, "closeImg"));
		closeImg.setOnClickListener(clickListener);
		// The close image gets the listener but is hidden, so users leave this dialog by logging
		// in, registering or the back branch above.
		closeImg.setVisibility(View.GONE);
		TextView title = (TextView) dialogView.findViewById(Resource.getId(
				context, "titleTxt"));
		// 快速注册按钮
		View regBtn = loginView.findViewById(Resource.getId(context,
				"oneKeyRegBtn"));
		regBtn.setOnClickListener(clickListener);

		// 登陆按钮
		View LoginBtn = loginView.findViewById(Resource.getId(
				context, "loginBtn"));
		LoginBtn.setOnClickListener(clickListener);

		// 快速注册按钮
		View oneKeyRegBtn = loginView.findViewById(Resource.getId(
				context, "oneKeyRegBtn"));
		oneKeyRegBtn.setOnClickListener(clickListener);

		View tvFindPwd = loginView.findViewById(Resource.getId(
				context, "findPwdTxt"));// 找回密码
		tvFindPwd.setOnClickListener(clickListener);

	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:注册点击事件监听<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// View ids are looked up by resource name on every click and compared one branch at a
			// time.
			if (view.getId() == Resource.getId(context, "moblieRegBtn")) {
				// When not logged in, the dialog closes and TwRegUtil takes over with the same
				// callback. When logged in, the user center opens instead, which needs a saved
				// user for its URL.
				if (!Tools.getLogined(context)) {
					// 未登录时进入手机注册
					dialog.dismiss();
					new TwRegUtil(context).doRegDialog(callback);
					return;
				}

				Toast.makeText(context, "请点击手机号码进行账号换绑！",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(
						"webTitle",
						Resource.getString(context,
								"userCenter"));
				intent.putExtra("webUrl", getUserCenterUrl());
				context.startActivity(intent);
			} else if (view.getId() == Resource.getId(context, "findPwdTxt")) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(
						"webTitle",
						Resource.getString(context,
								"findPassword"));
				intent.putExtra("webUrl", genForgetPasswordUrl());
				// Set to 1 so WebActivity does not report "05" when this page closes.
				WebActivity.webType = 1;
				context.startActivity(intent);
			} else if (view.getId() == Resource.getId(context, "closeImg")) {
				// Closing reports code "05" before the dialog is dismissed.
				loginResultBean = new LoginResultBean();
				loginResultBean.code = "05";
				callback.responseData(loginResultBean);
				dialog.dismiss();
			} else if (view.getId() == Resource.getId(context, "oneKeyRegBtn")) {
				doOneKeyRegister();
			} else if (view.getId() == Resource.getId(context, "loginBtn")) {
				// Editing either field clears consent (see setLoginedUserAndPwd), so the box must
				// be ticked again after any edit.
				if (!isAgreed) {
					Toast.makeText(context, "请同意服务条款和隐私政策！", Toast.LENGTH_SHORT).show();					
					return;
				}
				// 保存隐私政策状态
				CertificationUtil.saveRegisterSelectPoliy(context, isAgreed);
				login();
			}else if(view.getId() == Resource.getId(context, "iv_login_selectpoliy")) {
            	// Toggles the tick and redraws its icon.
            	isAgreed = !isAgreed;
            	changeOption(isAgreed);
            
	        }
		}
	};

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:设置登陆用户和密码，加载上次登陆用户<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */

	private void setLoginedUserAndPwd() {
		userTxt = (MyEditText) loginView.findViewById(Resource.getId(context,
				"userNameTxt"));
		pwdTxt = (MyEditTextPwd) loginView.findViewById(Resource.getId(context,
				"userPwdTxt"));
		// Each getLoginUserBean call parses the stored JSON again, but all of them read the same
		// saved user.
		if (null != Tools.getLoginUserBean(context)) {
			if (Tools.getLoginUserBean(context).phone != null && Tools.getLoginUserBean(context).phone.length() != 0) {
				// Drops the first three characters of the saved phone, for example
				// "+8613800000000" becomes "13800000000". A phone shorter than three characters
				// would throw here.
				userTxt.setText(Tools.getLoginUserBean(context).phone.substring(3,  Tools.getLoginUserBean(context).phone.length())); // 去掉手机号前3位的国家代码
			} else {
				userTxt.setText(Tools.getLoginUserBean(context).userId);
			}
			// The fake password is shown only after a login whose response contained a phone,
			// because loginTwCallback writes this key only in that branch.
			if (!com.qualatec.twOfflineSdk.tools.Tools.getData(isUpdatePwd, context).equals("")) {
				pwdTxt.setText(showPwd);
			}
		}
		userTxt.setOnChangeListener(new MyEditText.OnChangeListener() {

			@Override
			public void onChangeListenerCall() {
				// Any change to the username clears consent, so login is blocked until the box is
				// ticked again.
				isAgreed = false;
				changeOption(isAgreed);
			}
		});
		pwdTxt.setOnPwdChangeListener(new MyEditTextPwd.OnPwdChangeListener() {

			@Override
			public void onPwdChangeListenerCall() {
				isAgreed = false;
				changeOption(isAgreed);
			}
		});
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:普通方式登陆<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */

	private void login() {
		String user = userTxt.getText();// 用户名
		String pwd = pwdTxt.getText();// 密码
		// Either field empty gives a toast and no request.
		if (user.equals("") || pwd.equals("")) {
			Tools.showToast(context,
					Resource.getString(context,
							"login_msg_null"));
		} else {
			// Sends the saved user's token (or null) and either the stored hash or the MD5 of what
			// was typed.
			doLogin(user, getToken(), checkPwd(pwd), null);
		}

	}

	/**
	 * 验证手机号码格式
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		// 定义手机号码的正则表达式
		String regex = "^1[3-9]\\d{9}$";
		// 检查参数是否为空
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			return false;
		}
		// 通过正则表达式验证手机号码
		return Pattern.matches(regex, phoneNumber);
	}

	/**
	 * 检查用户密码输入框内容,
	 * 如果通过本地密码登陆,userpwd将显示伪密码,需要取对应的真实密码
	 * @param pwd
	 * @return 返回对应的真实密码(已保存的MD5)，否则返回输入密码的MD5
	 */
	private String checkPwd(String pwd) {
		// If the box still holds the fake password, the stored hash is sent without the plain
		// password being known. For any other text, such as "abc123", realPwd becomes "abc123" and
		// MD5("abc123") is returned.
		if (Tools.getLoginUserBean(context) != null
				&& pwd.equals(showPwd)) {
			// The stored userPwd is already the hash: success paths save the hashed pwd that was
			// sent.
			return Tools.getLoginUserBean(context).userPwd;
		}
		realPwd = pwd;
		return DigestUtil.encodeByMD5(realPwd);
	}
	
	/**
	 * 获取用户token
	 * @return 如果有用户登陆,返回对应token 否则返回null
	 */
	private String getToken() {
		// null is sent as the token when no user has been saved yet.
		if (Tools.getLoginUserBean(context) != null) {
			return Tools.getLoginUserBean(context).token;
		}
		return null;
	}
	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:登陆<br>
	 * 参数:user 用户名 token 登录凭证 pwd 密码 indentifyCode 验证码<br>
	 * 返回:无<br>
	 */

	private void doLogin(String user, String token, String pwd,
			String indentifyCode) {
		
		// When offline only a toast appears; no request is made and the callback is not called.
		if (!Tools.isNetworkAvailable(context)) {
			Tools.showToast(context,
					Resource.getString(context, "no_interent"));
		} else {
			try {
				// Kept for loginTwCallback: tempUser for the code retry and the phone check, and
				// pwd (the hash sent) for the saved UserBean.
				this.tempUser = user;
				this.pwd = pwd;

				DialogTool.dialogShow(context,
						Resource.getString(context, "logining"));

				Login login = new Login();
				login.setPhone(user);
				login.setToken(token);
				login.setPassword(pwd);
				login.setIndentifyCode(indentifyCode);
				String loginJson = login.toJson();

				HashMap<String, String> map = new HashMap<String, String>();
				// The body carries the encoded head, the DES-encrypted login JSON, and MD5 of the
				// plain JSON followed by appKey as its signature.
				map.put("head", TwPaySetting.getHead().encode());
				map.put("login", Des.encrypt(loginJson));
				map.put("md5",
						DigestUtil.encodeByMD5(loginJson + TwPaySetting.appKey));

				// The execute argument differs per request: 1 here, 3 for one-key registration.
				new HttpAsyncTask(loginTwCallback, map)
						.execute(1);

			} catch (Exception e) {
				// Errors here are only printed. No callback is fired, and the progress dialog
				// shown above is not dismissed on this path.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 结果返回
	 */

	private TwCallback loginTwCallback = new TwCallback() {
		@Override
		public void responseData(Object data) {
			
			// A null response takes the final else branch and is reported as system busy.
			ReturnObject returnContent = (ReturnObject) data;
			// A fresh bean per response. The "6666" and "0086" branches leave its code null, and
			// only the "0000" branch passes it to callback.
			loginResultBean = new LoginResultBean();

			if (returnContent != null) {

				try {
					String resultCode = returnContent.getResultCode();

					if (resultCode.equals("0000")) {
						DialogTool.dialogDimiss();

						// Missing userId, userNick or token throws JSONException, which lands in
						// the catch below with code "04".
						JSONObject jsonObject = new JSONObject(Des.decrypt(returnContent
								.getContent()));

						// 保存用户信息
						loginResultBean.code = "01";
						loginResultBean.userId = jsonObject
								.getString("userId");
						loginResultBean.nickName = jsonObject
								.getString("userNick");
						loginResultBean.token = jsonObject.getString("token");
						// Searches the raw decrypted text for the substring "phone" rather than
						// checking a JSON key, so any occurrence selects this branch.
						if (Des.decrypt(returnContent.getContent()).indexOf(
								"phone") != -1) {
							// 保存手机用户信息
							phone = jsonObject.getString("phone");
							// pwd is the hash that was sent. realPwd is the typed text, or empty
							// when the fake password was used.
							Tools.setLoginUserBean(context, 
									new UserBean(loginResultBean.userId,
									loginResultBean.token, pwd,
									loginResultBean.nickName, phone),
									realPwd);

							com.qualatec.twOfflineSdk.tools.Tools.storeData(isUpdatePwd, "true", context);
							Tools.setLogined(context, true); // 须在 RecordTerminal 之前设置

							// 记录登录终端信息
							RecordTerminal(context);

							// 返回参数
							callback.responseData(loginResultBean);
							Toast.makeText(context, "请点击手机号码进行账号换绑！",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra("webTitle", Resource.getString(
									context, "userCenter"));
							intent.putExtra("webUrl", getUserCenterUrl());
							// After reporting success, the user center opens for rebinding the
							// phone number.
							context.startActivity(intent);
						} else {
							// No phone in the response, so an empty phone is saved, and the
							// bind-phone page opens with the token and userId from this response.
							Tools.setLoginUserBean(context,
									new UserBean(loginResultBean.userId,
									loginResultBean.token, pwd,
									loginResultBean.nickName, ""),
									realPwd);
							Tools.setLogined(context, true);
							RecordTerminal(context);
							callback.responseData(loginResultBean);
							// 进入绑定手机号页面
							Tools.showToast(
									context,
									Resource.getString(
											context,
											"bindPhoneToast"));
							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra(
									"webTitle",
									Resource.getString(context,
											"bindPhone"));
							intent.putExtra(
									"webUrl",
									genForgetBindPhonedUrl(
											jsonObject.getString("token"),
											jsonObject.getString("userId")));
							WebActivity.webType = 1;
							context.startActivity(intent);
						}
						// The login dialog closes in both branches, after the web page has been
						// started.
						TwLoginUtil.this.dialog.dismiss();
						// When the username looks like a mobile number and differs from the one
						// stored under SubmitServiceString, TwRegUtil.doRegisterPhone runs for it.
						if (isValidPhoneNumber(tempUser)) {
							String serStr = com.qualatec.twOfflineSdk.tools.Tools.getData(
									isSubmitSerStr, context);
							if (!serStr.equals(tempUser)) {
								TwRegUtil.doRegisterPhone(tempUser, context); // 自动注册

							}
						}

						// 其他状态码返回
					} else if (resultCode
							.equals("6666")) {
						// 验证，更新手机号/密码
						DialogTool.dialogDimiss();

						// Code "6666": no user is saved and callback is not called. The user is
						// sent to change password or bind phone, depending on whether the
						// decrypted text mentions "phone", and the login dialog stays open.
						JSONObject jsonObject = new JSONObject(Des.decrypt(returnContent
								.getContent()));
						if (Des.decrypt(returnContent.getContent()).indexOf(
								"phone") != -1) {
							Tools.showToast(
									context,
									Resource.getString(context,
											"login_msg_update"));

							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra(
									"webTitle",
									Resource.getString(context,
											"changePassword"));
							intent.putExtra("webUrl", genForgetPasswordUrl());
							WebActivity.webType = 1;
							context.startActivity(intent);
						} else {
							// 进入绑定手机号页面
							Tools.showToast(
									context,
									Resource.getString(
											context,
											"bindPhoneToast"));
							Intent intent = new Intent(context,
									WebActivity.class);
							intent.putExtra(
									"webTitle",
									Resource.getString(context,
											"bindPhone"));
							intent.putExtra(
									"webUrl",
									genForgetBindPhonedUrl(
											jsonObject.getString("token"),
											jsonObject.getString("userId")));
							WebActivity.webType = 1;
							context.startActivity(intent);
						}

					} else if (resultCode
							.equals("0086")) {
						// 进入验证码输入框
						DialogTool.dialogDimiss();

						// Code "0086": the code entered for tempUser reruns doLogin with a null
						// token and the same hashed pwd, so a second answer comes back through
						// this same callback.
						String phone = tempUser;
						new IndentifyCodeTools(context)
								.showIndentifyCodeDialog(
										phone,
										new TwCallback() {

											@Override
											public void responseData(Object data) {
												String identifyCode = (String) data;
												doLogin(tempUser, null,
														pwd, identifyCode);
											}
										});

					} else if (resultCode
							.equals(HttpDataNet.CONNECT_TIMEOUT)) {
						// Timeout: code "04" is set and the logged-in flag cleared, but the bean
						// is not passed to callback.
						DialogTool.dialogDimiss();
						loginResultBean.code = "04";
						Tools.setLogined(context, false);
						Tools.showToast(context,
								Resource.getString(context, "interent_busy"));

					} else {
						// Any other result code shows the server's content text as the toast.
						DialogTool.dialogDimiss();
						Tools.setLogined(context, false);
						loginResultBean.code = "02";
						Tools.showToast(context, returnContent.getContent());

					}
				} catch (Exception e) {

					// Catches decrypt, JSON and runtime errors from every branch above, including
					// ones thrown by callback.
					DialogTool.dialogDimiss();
					loginResultBean.code = "04";
					Tools.setLogined(context, false);
					Tools.showToast(context,
							Resource.getString(context, "system_busy"));
				}

			} else {
				DialogTool.dialogDimiss();
				loginResultBean.code = "04";
				Tools.setLogined(context, false);
				Tools.showToast(context,
						Resource.getString(context, "system_busy"));
			}

		}
	};

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:记录用户登录终端信息<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */
	private void RecordTerminal(Context context) {
		RecordTerminal rt = new RecordTerminal();

		// The saved userId must parse as a long, so setLoginUserBean has to run before this. A
		// non-numeric id throws NumberFormatException.
		rt.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		rt.setContext(context);
		rt.start();
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:一键注册<br>
	 * 参数:无<br>
	 * 返回:无<br>
	 */

	private String pwd; // 登陆或一键注册的密码
	private void doOneKeyRegister() {
		try {

			DialogTool.dialogShow(context,
					Resource.getString(context, "registering"));

			// 生成6位随机密码，获取设备标识
			pwd = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));

			RegisterInfo registerInfo = new RegisterInfo();
			// The server receives only the MD5 of the password. The IMEI field carries the Android
			// id, and the IDFA field a new random UUID on each registration.
			registerInfo.setPassword(DigestUtil.encodeByMD5(pwd));
			registerInfo.setRegisterImei(Tools.getAndroidId(context));
			registerInfo.setRegisterIdfa(Tools.genarateUUID());
			String registerJson = registerInfo.toJson();
			String md5 = DigestUtil.encodeByMD5(registerJson + TwPaySetting.appKey);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("head", TwPaySetting.getHead().encode());
			map.put("registerInfo", Des.encrypt(registerJson));
			map.put("md5", md5);

			new HttpAsyncTask(oneKeyTwCallback, map)
					.execute(3);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 结果返回
	 */

	private TwCallback oneKeyTwCallback = new TwCallback() {
		@Override
		public void responseData(Object data) {

			ReturnObject returnContent = (ReturnObject) data;
			// The progress dialog is dismissed before any branch, unlike in loginTwCallback.
			DialogTool.dialogDimiss();
			loginResultBean = new LoginResultBean();

			if (returnContent != null
					&& returnContent.getResultCode().equals(
							"0000")) {
				try {

					JSONObject jsonObject = new JSONObject(Des.decrypt(returnContent
							.getContent()));

					// 保存用户信息
					loginResultBean.code = "01";
					loginResultBean.userId = jsonObject.getString("userId");
					loginResultBean.nickName = jsonObject.getString("userNick");
					loginResultBean.token = jsonObject.getString("token");

					// 显示用户名，密码
					TwCheckPwdUtil cpu = new TwCheckPwdUtil(context,
							loginResultBean, pwd);
					cpu.doCheckPwdDialog(new TwCallback() {

						@Override
						public void responseData(Object data) {
							String pwd = (String) data;
							// Saves MD5 of the password handed back as userPwd, and the plain
							// value as the real password.
							Tools.setLoginUserBean(context, new UserBean(
									loginResultBean.userId, loginResultBean.token,
									DigestUtil.encodeByMD5(pwd),
									loginResultBean.nickName, ""), pwd);
							Tools.setLogined(context, true);

							// 记录登录终端信息
							RecordTerminal(context);

							// 返回参数，并关闭对话框
							callback.responseData(loginResultBean);
							dialog.dismiss();
						}
					});

				} catch (Exception e) {
					// 注册失败
					loginResultBean.code = "04";
					// Unlike login errors, registration failures do report code "04" or "02" to
					// callback and close the dialog.
					callback.responseData(loginResultBean);
					dialog.dismiss();
					e.printStackTrace();
				}

			} else {
				// 注册失败
				loginResultBean.code = "02";
				callback.responseData(loginResultBean);
				dialog.dismiss();
			}
		}
	};


	/**
	 * First policy link, covering characters 5 to 11 and opening its page through showWeb. Each
	 * span removes the default underline.
	 */
	ClickableSpan clickableSpan = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			String url = "http://policy.example/user.htm";
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			// Zero is a fully transparent background, so the link is drawn without a background
			// highlight; only this span sets it.
			ds.bgColor = 0;
		}
	};
	ClickableSpan clickableSpan2 = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			String url = "http://policy.example/privacy.htm";
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	};
	
	ClickableSpan clickableSpan3 = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			String url = "http://policy.example/personal.htm";
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context, url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	};

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:修改手机号<br>
	 * 参数:phone 手机号<br>
	 * 返回:url<br>
	 */

	private String getUpdataPhone(String phone) {
		// The phone is appended unencoded, and the signature is MD5 of appId followed by appKey.
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId + TwPaySetting.appKey);
		buffer.append("/modify_phone.jsp").append("?phone=" + phone)
				.append("&md5=" + md5);
		return buffer.toString();
	}
	
	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:绑定手机号<br>
	 * 参数:userId 用户id token 登录凭证<br>
	 * 返回:url<br>
	 */
	private String getBindPhone(String userId, String token) {
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		// Signed the same way as getUpdataPhone, with userId and token as plain query values.
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId + TwPaySetting.appKey);
		buffer.append("/bind_phone.jsp").append("?userId=" + userId)
				.append("&token=" + token).append("&md5=" + md5);
		return buffer.toString();
	}
	
	private String getUserCenterUrl() {
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		// The signature is MD5 of appId, then the saved token, then appKey. This needs a saved
		// user, since getLoginUserBean is dereferenced directly.
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId + Tools.getLoginUserBean(context).token + TwPaySetting.appKey);
		buffer.append("/sdk-api/user/openUserCenter").append("?appId=" + TwPaySetting.appId)
				.append("&token=" + Tools.getLoginUserBean(context).token).append("&userId=" + Tools.getLoginUserBean(context).userId).append("&md5=" + md5);
		return buffer.toString();
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:修改密码<br>
	 * 参数:无<br>
	 * 返回:url，带 appId 和 md5 MD5(appId + appKey)<br>
	 */

	private String genForgetPasswordUrl() {
		// Carries no user data, so this page can be opened before any login.
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId + TwPaySetting.appKey);
		buffer.append("/sdk-api/user/forgetPassword").append("?appId=" + TwPaySetting.appId)
				.append("&md5=" + md5);
		return buffer.toString();
	}

	/**
	 * <br>
	 * 条件:无<br>
	 * 功能:绑定手机号<br>
	 * 参数:token userId<br>
	 * 返回:url<br>
	 */
	private String genForgetBindPhonedUrl(String token, String userId) {
		StringBuffer buffer = new StringBuffer(HttpUrl.web_url);
		// This URL carries userId and token from the response but no MD5 parameter.
		buffer.append("/sdk-api/user/toBindPhone").append("?userId=" + userId).append("&token=" + token);
		return buffer.toString();
	}

	private String getUpdataPhone() {
		// A fixed address with no query parameters.
		StringBuffer urlPath = new StringBuffer("http://tgpay.example/tw-sdk/bind_phone.jsp");
		return urlPath.toString();
	}
	
	/**
	 * Asks the server, without waiting, whether quick registration is enabled for this appId and
	 * channelId. An answer that arrives after selectShowView has run does not change the dialog
	 * already shown.
	 */
	public static void getQuickRegistration(String appId, String channelId) {
		LogUtils.i("getQuickRegistration");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("channelId", channelId);
		HttpAsyncTaskUtil.doRequest(RequestConstant.MCCC_FLAG, map, new HttpTaskCallback() {

			@Override
			public void responseData(String msg) {
				LogUtils.i("mccc response msg:" + msg);
				// Only a response starting with "1" sets the flag, for example "1" or "1|ok".
				// null, empty or "0" leave it unchanged; this code never resets it to false.
				if (msg != null && !msg.isEmpty() && String.valueOf(msg.charAt(0)).equals("1")) {
					TwPaySetting.setIsQuickRegistration(true);
				}

			}

		});
	}

}
