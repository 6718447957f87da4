/*
 * Sends a login request over the network and turns the server's reply into a LoginResultBean for
 * the caller's callback. login stores the callback and calls doLogin, which builds a Login object
 * and sends it DES-encrypted with an MD5 check value through an HttpAsyncTask whose reply goes to
 * loginTwCallback. The user and pwd fields are kept so that, when the reply asks for a code, the
 * code from the dialog can be resent with the same credentials. On success the logged-in flag is
 * set and the login terminal is recorded.
 */
package com.tw.velnelin.sdk.util;

import android.content.Context;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.Login;
import com.qualatec.sdk.vo.ReturnObject;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.IndentifyCodeTools;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/****
 * 点一下快速登录类
 */
public class OneKeyLoginUtil {

	private Context context;

	private TwCallback callback;
	private LoginResultBean loginResultBean;
	private String user;
	private String pwd;

	public OneKeyLoginUtil(Context context) {
		this.context = context;
	}

	public void login(UserBean userBean, final TwCallback callback) {
		// Kept in a field because the reply arrives later; loginTwCallback calls it in the 0000
		// branch.
		this.callback = callback;
		doLogin(userBean.userId, userBean.token, userBean.userPwd,null);
	}

	/***
	 * 调用登录接口，进行登录
	 * 
	 * @param userName:用户帐号
	 * @param token:登录token
	 * @param password:
	 *            用户密码
	 * @param indentifyCodeStr:验证码
	 */
	private void doLogin(String userName, String token, String password,String indentifyCodeStr) {
		if (Tools.isNetworkAvailable(context)) {
			try {
				// Saved for the code-dialog retry in loginTwCallback, which resends the same
				// account and password.
				user = userName;
				pwd = password;
				Login login = new Login();
				login.setPhone(userName);
				login.setToken(token);
				login.setPassword(password);
				login.setIndentifyCode(indentifyCodeStr);
				String loginStr = login.toJson();
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("head", TwPaySetting.getHead().encode());
				paramMap.put("login", Des.encrypt(loginStr));
				// The MD5 is taken over the plain JSON with the app key appended, not over the DES
				// output sent as the login parameter.
				String md5 = DigestUtil.encodeByMD5(loginStr + TwPaySetting.appKey);
				paramMap.put("md5", md5);
				HttpAsyncTask task = new HttpAsyncTask(loginTwCallback, paramMap);
				// Runs asynchronously and hands the reply to loginTwCallback.responseData;
				// exceptions while building the request are only printed.
				task.execute(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a network no request is sent and the callback is not called.
			Tools.showToast(context, Resource.getString(context, "no_interent"));
		}
	}

	private TwCallback loginTwCallback = new TwCallback() {
		@Override
		public void responseData(Object data) {
			ReturnObject returnObject = (ReturnObject) data;
			// A new bean is made for each reply; its code becomes 01 on 0000, 02 on unlisted
			// server codes and 04 on 999999, a null reply or an exception.
			loginResultBean = new LoginResultBean();
			if (returnObject != null) {
				try {
					String content = "";
					String resultCode = returnObject.getResultCode();
					// A null result code throws here and falls into the catch, which reports
					// system busy.
					if (resultCode.equals("0000")) {
						content = Des.decrypt(returnObject.getContent());
						JSONObject jsonObject = new JSONObject(content);
						loginResultBean.code = "01";
						loginResultBean.userId = jsonObject.getString(
								"userId");
						loginResultBean.nickName = jsonObject
								.getString("userNick");
						loginResultBean.token = jsonObject
								.getString("token");
						if (Des.decrypt(returnObject.getContent()).indexOf("phone") != -1) {
							jsonObject.getString("phone");
						}
						Tools.setLogined(context, true);
						RecordTerminal(context);
						callback.responseData(loginResultBean);
						
					} else if (resultCode.equals("0086")) {
						// The code entered in the dialog is sent back through doLogin with the
						// saved user and password and a null token, so each retry comes back
						// through this callback.
						IndentifyCodeTools indentifyCodeTools = new IndentifyCodeTools(
								context);
						indentifyCodeTools.showIndentifyCodeDialog(user,
								new TwCallback() {
									@Override
									public void responseData(Object data) {
										String code = (String) data;
										doLogin(user, null, pwd, code);
									}
								});

					} else if (resultCode.equals("999999")) {
						loginResultBean.code = "04";
						Tools.setLogined(context, false);
						Tools.showToast(context, Resource.getString(context, "interent_busy"));
					} else {
						Tools.setLogined(context, false);
						loginResultBean.code = "02";
						// The content is shown as the message here, without the decryption used on
						// the success path.
						Tools.showToast(context, returnObject.getContent());
					}
				} catch (Exception e) {
					// Reached when decryption or JSON parsing fails, for example when a key such
					// as userId is missing.
					loginResultBean.code = "04";
					Tools.setLogined(context, false);
					Tools.showToast(context, Resource.getString(context, "system_busy"));
				}
			} else {
				loginResultBean.code = "04";
				Tools.setLogined(context, false);
				Tools.showToast(context, Resource.getString(context, "system_busy"));
			}
		}

	};
	
	/***
	 * 记录玩家在CP端绑定的登陆终端
	 */
	private void RecordTerminal(Context context){
		RecordTerminal rt = new RecordTerminal();
		// The id comes from Tools.getLoginUserBean, not from loginResultBean; parseLong throws on
		// a non-numeric id, and because this runs inside loginTwCallback's try, the catch then
		// sets code 04 and clears the logged-in flag.
		rt.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		rt.setContext(context);
		rt.start();
	}
}
