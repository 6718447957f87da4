/*
 * Static hub that keeps one callback per SDK operation (init, login, pay, exit, order query, order
 * check) and turns each operation's outcome into a JSON string for that callback. The first
 * onResponse argument tags the kind: 1 init, 2 login, 3 pay, 4 exit, 6 query and check. The
 * setters register callbacks, and the on*CallBack methods run once an operation ends. Pay results
 * are also recorded locally and, in some cases, reported to a server. Login may go through a
 * server id lookup or a two-step abtest exchange before its callback fires. The loginCall flag
 * blocks repeat login callbacks while one is pending.
 */
package com.qualatec.twOfflineSdk.callback;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MD5;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallbackManager {

	/**
	 * Each callback lives in a static field, so one registration serves the whole process, and a
	 * later setter call replaces the earlier callback.
	 */
	private static TwOfflineCallback payCallBack;
	private static TwOfflineCallback initCallBack;
	private static TwOfflineCallback loginCallBack;
	/**
	 * Set once a login with a non-empty user id starts being handled, and cleared when its result
	 * is delivered. While it is set, further onLoginCallBack calls return at once.
	 */
	private static boolean loginCall = false;
	private static TwOfflineCallback exitCallBack;
	private static TwOfflineCallback queryCallBack;
	private static TwOfflineCallback checkOrderCallBack;
	
	/**
	 * Holds the raw user id from the latest login that took the composed-id branch; it starts
	 * empty.
	 */
	public static String strUserId = "";

	public static TwOfflineCallback getCheckOrderCallBack() {
		return checkOrderCallBack;
	}

	public static void setCheckOrderCallBack(TwOfflineCallback checkOrderCallBack) {
		CallbackManager.checkOrderCallBack = checkOrderCallBack;
	}

	public static TwOfflineCallback getInitCallBack() {
		return initCallBack;
	}

	public static void setInitCallBack(TwOfflineCallback initCallBack) {
		CallbackManager.initCallBack = initCallBack;
	}

	public static TwOfflineCallback getLoginCallBack() {
		return loginCallBack;
	}

	public static void setLoginCallBack(TwOfflineCallback loginCallBack) {
		CallbackManager.loginCallBack = loginCallBack;
	}

	public static TwOfflineCallback getPayCallBack() {
		return payCallBack;
	}

	public static void setPayCallBack(TwOfflineCallback payCallBack) {
		CallbackManager.payCallBack = payCallBack;
	}
	
	public static TwOfflineCallback getExitCallBack() {
		return exitCallBack;
	}

	public static void setExitCallBack(TwOfflineCallback exitCallBack) {
		CallbackManager.exitCallBack = exitCallBack;
	}
	
	
	public static TwOfflineCallback getQueryCallBack() {
		return queryCallBack;
	}

	public static void setQueryCallBack(TwOfflineCallback queryCallBack) {
		CallbackManager.queryCallBack = queryCallBack;
	}

	/**
	 * Reports the end of a payment. If both a pay callback and an order number exist, it records
	 * the result, may report it to a server, closes the pay dialog, and posts a PayResultBean JSON
	 * to the callback on the UI thread.
	 */
	public static void onPayCallBack(int code, String msg,final String orderNumber,String tradeNumber,String money){
		// Cleared before any check, so the paying flag resets even when no callback is registered.
		QualatecPayConfig.setPaying(false);
		if(payCallBack!=null&&orderNumber!=null){
			if(msg==null){
				msg="unknow";
			}
			if(QualatecPayConfig.getGameContext()!=null){
				TwOfflineSDKImpl sdkManager = null;
				try {
					// If getting the SDK instance throws, an init callback with code 4001 is sent
					// and recording is skipped, but the pay result is still delivered below.
					sdkManager = SDKConfig.getTwOfflineSDKInstance(QualatecPayConfig.getGameContext());
				} catch (Exception e1) {
					LogUtils.e("初始化失败："+e1.getMessage());
					CallbackManager.onInitCallBack(4001, "");
				}
				//记录支付结果
				if(sdkManager!=null&&sdkManager.isCurPayOrder(orderNumber)&&sdkManager.getCurPayGood()!=null&&sdkManager.getCurPayWay()!=null){
					if(money==null) money="0";
					String result=code+"";
					// Code 9999 is stored as result "0000"; any other code is stored as its
					// decimal text, so 6001 becomes "6001".
					if(code==9999)
						result="0000";
					RecordManager mgr = new RecordManager(QualatecPayConfig.getGameContext());
					mgr.addPayRecord(result, sdkManager.getCurPayWay(), sdkManager.getCurPayGood(), orderNumber, money);
				}

				String idCard = CertificationUtil.getVerifyNumber(QualatecPayConfig.getGameContext());
				final String userId= Tools.getData("userid",QualatecPayConfig.getGameContext());
				LogUtils.i("number:"+idCard);
				LogUtils.i("userId:"+userId);
				LogUtils.i("code:"+code);
				// Reported only when the ID number passes IDCardUtil.isValid, a user id is stored,
				// the amount text is not "0", and the code is 9999.
				if (IDCardUtil.isValid(idCard) && StringUtils.isStrValid(userId) && !"0".equals(money) && code ==9999){
					// The ID number and user id are URL-encoded; the response is only logged.
					HttpAsyncTaskUtil.doRequest(13,
							"http://adapi.example/ad-aggregation-api/pvz/addpay?identityCard=" + Uri.encode(idCard) + "&userId=" + Uri.encode(userId)+"&money="+money,
							new HttpTaskCallback() {
								@Override
								public void responseData(String returnObject) {
									if(returnObject!=null)
										LogUtils.i("PAY_RECORD returnObject"+returnObject);
									else
										LogUtils.i("PAY_RECORD returnObject is null");
								}
							});
				}
			}

			// A failure to close the dialog is logged and does not stop the result from being
			// delivered.
			try {
				TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext()).dismissDialog();
			} catch (Exception e) {
				LogUtils.w("关闭支付界面异常:"+e.getMessage());
			}
			PayResultBean payResultBean = new PayResultBean();
			payResultBean.code = code;
			payResultBean.msg = msg;
			payResultBean.orderId = orderNumber;
			payResultBean.tradeId = tradeNumber;
			if(QualatecPayConfig.getPayConfig()!=null){
				payResultBean.channelId=QualatecPayConfig.getPayConfig().getChannelsId();
			}
			// The pay way the user paid with, when one was chosen for this result's own pay.
			try {
				// A failed lookup leaves payType null instead of aborting the callback.
				TwOfflineSDKImpl current = SDKConfig.getTwOfflineSDKInstance(QualatecPayConfig.getGameContext());
				if (current.isCurPayOrder(orderNumber)) payResultBean.payType = current.getCurPayWay().getId();
			} catch (Exception e) {
				LogUtils.i("payType unknown:"+e.getMessage());
			}
			// isOnlinePay is set only when a pay way was found for this order; otherwise it keeps
			// the bean's default.
			if(payResultBean.payType!=null){
				payResultBean.isOnlinePay=true;
			}
			LogUtils.i("payCallBack code:"+code+" msg:"+msg+" orderNumber:"+orderNumber+" tradeNumber:"+tradeNumber+" payType:"+payResultBean.payType);
			((Activity)QualatecPayConfig.getGameContext()).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// If serialization throws, a hand-built JSON is sent instead, with payType
						// "unknown", the order number reused as tradeId, and isOnlinePay true.
						payCallBack.onResponse(3,Tools.ToJson(payResultBean));
					} catch (Exception e) {
						payCallBack.onResponse(3,"{\"channelId\":\""+payResultBean.channelId+"\",\"code\":"+code+",\"isOnlinePay\":true,\"msg\":\"unknown\",\"orderId\":\""+orderNumber+"\",\"payType\":\"unknown\",\"tradeId\":\""+orderNumber+"\"}");
					}
				}
			});
			// Runs after the callback is posted; like the casts above, it treats the game context
			// as an Activity.
			TwOfflineSDK.wait((Activity)QualatecPayConfig.getGameContext());
		}else{
			LogUtils.w("payCallBack or orderNumber is null");
		}
	}
	
	/**
	 * Sends the code and channel id to the init callback with type 1.
	 */
	public static void onInitCallBack(int code, String channelId){
		if(initCallBack!=null){
			InitResultBean initResultBean = new InitResultBean();
			initResultBean.code = code;
			initResultBean.channelId = channelId;
			try {
				System.out.println("Tools.ToJson(initResultBean)");
				// The JSON is built by string concatenation, so a null channelId becomes the text
				// null inside quotes, for example {"channelId":"null","code":0}.
				initCallBack.onResponse(1,"{\"channelId\":\""+channelId+"\",\"code\":"+code+"}");
			} catch (Exception e) {
				e.printStackTrace();
				initCallBack.onResponse(1,"{\"channelId\":\""+channelId+"\",\"code\":"+code+"}");
			}
			LogUtils.w("initCallBack finished code:"+code+" channelId："+channelId);
		}else{
			LogUtils.w("initCallBack is null");
		}
	}
	
	/**
	 * Delivers a login result. A null or empty userId sends only the code, with empty fields.
	 * Otherwise the result takes one of four routes: a server lookup for one app id on success, a
	 * fixed id for test users, direct delivery for the listed channels, or an abtest exchange for
	 * every other channel.
	 */
	public static void onLoginCallBack(final int code, final String userId, final String nickName, final String token){
		// Ignores calls while an earlier login is still pending.
		if(loginCall){
			LogUtils.w("L已经回调过了");
			return;
		}
		if(userId!=null&&!userId.isEmpty()){
			loginCall=true;
			// testUser is read from twSetting.xml in the app assets, and only the exact string
			// "true" turns on test mode.
			String testUserStr = Tools.getValueFromAssetsByParamName(
                    QualatecPayConfig.getGameContext(), "twSetting.xml", "testUser");
            LogUtils.w("testUserStr:"+testUserStr +" loginCall："+loginCall);
			final boolean isTestUser = testUserStr.equals("true");
			if(loginCallBack!=null){
				final LoginResultBean loginResultBean = new LoginResultBean();
				loginResultBean.code = code;
				loginResultBean.userId = userId;
				loginResultBean.nickName = nickName;
				loginResultBean.token = token;
				String appId=QualatecPayConfig.getPayConfig().getApplicationId();
				String channelId=QualatecPayConfig.getPayConfig().getChannelsId();
				// Only this app id with a success code goes to getLoginUserId, which sends the
				// result itself.
				if(appId.equals("1000010") && loginResultBean.code==ReturnCode.LOGIN_MSG_SUCCESS){
					getLoginUserId(loginResultBean, appId,channelId);
				}else if(isTestUser){
		            // Test users get a fixed id. The callback is then dropped, so a later login
		            // needs a new registration.
		            loginResultBean.userId="12345678";
		            loginCallBack.onResponse(2,Tools.ToJson(loginResultBean));
		            loginCallBack = null;
		            loginCall=false;
		        }else{
		        	// The id is prefixed with the app id, the channel id and X. For example, app
		        	// 1001, channel 22 and user abc give 100122Xabc.
		        	loginResultBean.userId = appId+channelId+"X"+userId;
		        	LogUtils.w("Userid code:"+loginResultBean.userId);
					strUserId=userId;
					// 这些渠道直接回调登录结果，不走abtest
					if( channelId.equals("208")||channelId.equals("22")|| channelId.equals("1030")||
							channelId.equals("1027")|| channelId.equals("1013")|| channelId.equals("132")
							|| channelId.equals("250")|| channelId.equals("23")|| channelId.equals("24")
						|| channelId.equals("54")|| channelId.equals("261")|| channelId.equals("260")
							|| channelId.equals("263")|| channelId.equals("136")|| channelId.equals("215")
							|| channelId.equals("39")|| channelId.equals("32")|| channelId.equals("10022")
							|| channelId.equals("43")|| channelId.equals("91")|| channelId.equals("262")
							|| channelId.equals("10023")|| channelId.equals("266")|| channelId.equals("265")
							|| channelId.equals("10024")|| channelId.equals("16")|| channelId.equals("1017")
							|| channelId.equals("1025")|| channelId.equals("1003")|| channelId.equals("2030")
							|| channelId.equals("280")|| channelId.equals("270") || channelId.equals("273")){
						// Channels in this list skip the abtest exchange. The result is sent at
						// once after a burying-point call with "12", and then the callback and
						// loginCall are reset.
						try {
							String loginResultStr = Tools.ToJson(loginResultBean);
							LogUtils.i("loginCallBack loginResultStr:"+loginResultStr);
							BuryingPointUtil.BuryingPoin(TwOfflineSDK.mainActivity, "12");
							loginCallBack.onResponse(2,loginResultStr);
						} catch (Exception e) {
							e.printStackTrace();
							loginCallBack.onResponse(2,"{\"code\":3001,\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
						}
						loginCallBack = null;
						loginCall=false;
						return;
					}
					// Every other channel first asks the server for an abtest value keyed by
					// channel id. The login result is delivered from that callback, so it arrives
					// asynchronously.
					getAbtest(new TwAbtestCallback() {
						@Override
						public void abtestFinished(final String abtest) {
							LogUtils.i("getAbtest abtest:"+abtest);
							// Any response containing the character 1 starts submitAbtestInfo; a
							// null or any other response delivers the login result unchanged.
							if(abtest!=null && abtest.contains("1") ){
								LogUtils.i("submitAbtestInfo ");
								submitAbtestInfo(TwOfflineSDK.getDeviceId(), System.currentTimeMillis()+"", Build.BRAND +Build.MODEL, userId, token, DeviceUtil.getSignature(QualatecPayConfig.getGameContext()),DeviceUtil.getAppProcessName(QualatecPayConfig.getGameContext()), new TwAbtestCallback() {

									@Override
									public void abtestFinished(String abtest) {
										LogUtils.i("submitAbtestInfo abtestFinished abtest ==  "+abtest);
										// If the callback was cleared in the meantime, only
										// loginCall is reset and nothing is sent.
										if(loginCallBack==null){
											LogUtils.i("CallbackManager.loginCallBack == null");
											loginCall = false;
											return ;
										}
										// An empty reply marks the login as failed, but the result
										// is still sent.
										if(!StringUtils.isStrValid(abtest)){
											LogUtils.i("abtest == null");
										   loginResultBean.code=ReturnCode.LOGIN_MSG_FAILURE;
										   loginCallBack.onResponse(2, Tools.ToJson(loginResultBean));
										   loginCall=false;
										   return ;
										}
										try {
											// The reply is decrypted with Des.decrypt and parsed
											// as JSON. An errcode of 0 replaces the token with
											// errmsg, and any other errcode sends
											// LOGIN_MSG_FAILURE. A decrypt or parse error sends a
											// fixed 3001 result.
											abtest = Des.decrypt(abtest);
											LogUtils.i("loginCallBack abtestStr:"+abtest);
											JSONObject jsonObject=new JSONObject(abtest);
											if(jsonObject.getInt("errcode")==0){
												loginResultBean.token=jsonObject.getString("errmsg");
												loginCallBack.onResponse(2, Tools.ToJson(loginResultBean));
											}else{
												loginResultBean.code=ReturnCode.LOGIN_MSG_FAILURE;
												loginCallBack.onResponse(2, Tools.ToJson(loginResultBean));
											}
										} catch (Exception e) {
											e.printStackTrace();
											loginCallBack.onResponse(2,"{\"code\":3001,\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
										}
										loginCallBack = null;
										loginCall=false;
									}
								});
							}else{
								LogUtils.i("getAbtest 直接回 code: "+code);
								String msg = "";
								if(loginResultBean ==null){
									LogUtils.i("loginResultBean == null");
								}
								if(loginCallBack ==null){
									LogUtils.i("loginCallBack == null");
								}
								if(loginCallBack==null){
									LogUtils.i("CallbackManager.loginCallBack == null");
									return ;
								}
								try {
									msg = Tools.ToJson(loginResultBean);
									LogUtils.i("CallbackManager.loginMsg == "+msg);
									loginCallBack.onResponse(2, msg);
								} catch (Exception e) {
									e.printStackTrace();
									loginCallBack.onResponse(2, "{\"code\":" + code +",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
								}
								loginCallBack = null;
								loginCall=false;
							}
					}});
		        }
	
			}else{
				LogUtils.w("loginCallBack is null");
			}
		}else if(loginCallBack!=null){
			// With a null or empty user id, only the code is sent. loginCall stays false and the
			// callback stays registered, so a retry can deliver again.
			loginCallBack.onResponse(2,"{\"code\":" + code +",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
		}
	}

	/**
	 * Sends the app id, the raw user id under the key channelId, and the channel id under
	 * channelName, encrypted with Des.encryption, as the USER_OPENID request. A resultCode of
	 * "0000" replaces the user id with the returned content, which is also stored in
	 * TwOfflineSDK.userId. Any other reply sends a fixed 3001 result.
	 */
	private static void getLoginUserId(final LoginResultBean loginResultBean,String appId,String channelName){
		LogUtils.w("loginCallBack getLoginUserId userId:"
				+ loginResultBean.userId);
		JSONObject loginInfo = new JSONObject();
		
		try {
			loginInfo.put("appId", appId);
			loginInfo.put("channelId", loginResultBean.userId);
			loginInfo.put("channelName", channelName);
		} catch (Exception e) {
			LogUtils.w("数据上传失败:"+e.getMessage());
			loginCall=false;
			loginCallBack.onResponse(2,"{\"code\":" + loginResultBean.code +",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
		}
		String encrypt="";
		try {
			encrypt = Des.encryption(loginInfo.toString());
			LogUtils.w("getLoginUserId loginInfo:"+loginInfo.toString());
			LogUtils.w("getLoginUserId encrypt:"+encrypt);
			HttpAsyncTaskUtil.doRequest(RequestConstant.USER_OPENID,
					encrypt, new HttpTaskCallback() {
						@Override
						public void responseData(String result) {
							LogUtils.i("USER_OPENID response:"+result);
							Map<String, String> map = JsonStrTool.toMap(result);
							if ("0000".equals(map.get("resultCode"))) {
								TwOfflineSDK.userId = map.get("content");
								loginResultBean.userId = TwOfflineSDK.userId;
								LogUtils.i("loginCallBack onResponse:" + Tools.ToJson(loginResultBean));
								loginCallBack.onResponse(2,
										Tools.ToJson(loginResultBean));
								loginCall = false;
							} else {
								loginCall = false;
								loginCallBack.onResponse(2,"{\"code\":3001,\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
							}
						}
					});
		} catch (Exception e) {
			loginCall = false;
			loginCallBack.onResponse(2,"{\"code\":" + loginResultBean.code +",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
		}
	}
	
	/**
	 * Sends the exit code with type 4; if serialization throws, a minimal {"code":...} JSON is
	 * sent instead.
	 */
	public static void onExitCallBack(int code){
		if(exitCallBack!=null){
			ExitResultBean exitResultBean = new ExitResultBean();
			exitResultBean.code = code;
			try {
				exitCallBack.onResponse(4,Tools.ToJson(exitResultBean));
			} catch (Exception e) {
				exitCallBack.onResponse(4,"{\"code\":"+code+"}");
			}
		}else{
			LogUtils.w("exitCallBack is null");
		}
	}
	
	/**
	 * Wraps the code in a QueryOrderResultBean and sends its JSON with type 6, the same type
	 * onCheckOrderCallBack uses.
	 */
	public static void onQueryCallBack(int code){
		if (queryCallBack != null) {
			QueryOrderResultBean queryOrderResultBean = new QueryOrderResultBean();
			queryOrderResultBean.code = code;
            queryCallBack.onResponse(6,Tools.ToJson(queryOrderResultBean));
			LogUtils.i("queryCallBack finished:"+queryOrderResultBean.code);
		} else {
			LogUtils.w("queryCallBack is null");
		}
	}

	/**
	 * Sends the code and the string-keyed CheckOrderResult map as one JSON with type 6. The map is
	 * passed into the bean as given.
	 */
	public static void onCheckOrderCallBack(final int code, Map<String,CheckOrderResult> checkOrderMap) {
		if (checkOrderCallBack != null) {
			CheckOrderResultBean checkOrderResultBean = new CheckOrderResultBean();
			checkOrderResultBean.code = code;
			checkOrderResultBean.checkOrderMap = checkOrderMap;
			String resultMap = Tools.ToJson(checkOrderResultBean);
			checkOrderCallBack.onResponse(6,resultMap);
			LogUtils.i("checkOrderCallBack finished:"+checkOrderResultBean.code+" msg："+resultMap);
		} else {
			LogUtils.w("checkOrderCallBack is null");
		}
	}

	/**
	 * Uploads device and login data for the abtest step. If androidId, time, phoneModel or user is
	 * empty, the callback gets null at once. Otherwise each value is encrypted with
	 * Des.encryption, androidId is also sent in clear, and an MD5 of the seven values plus a fixed
	 * suffix goes as abtestParam8. A non-empty response goes to the callback; an empty or null
	 * response, or an exception while building the request, gives null.
	 */
	private static void  submitAbtestInfo(final String androidId, final String time, final String phoneModel, final String user, final String token, final String sign, final String packageName,
                                          final TwAbtestCallback callback){
		try {
			if(androidId.isEmpty()|| time.isEmpty() || phoneModel.isEmpty()|| user.isEmpty()){
				callback.abtestFinished(null);
				return;
			}
			String abtestParam1 =androidId;
			String abtestParam2 = time;
			String abtestParam3 = phoneModel;
			String abtestParam4 = user;
			String abtestParam5 = token;
			// A missing token is replaced by isnull, both in the upload and in the signed string.
			if(!StringUtils.isStrValid(token)){
				abtestParam5 = "isnull";
			}
			String abtestParam6 = sign;
			String abtestParam7 = packageName;
			// 签名：所有参数拼接后加盐取MD5
			String token2 = MD5.getMD5(androidId+time+phoneModel+user+abtestParam5+abtestParam6+abtestParam7+"SIGN_SALT_PLACEHOLDER");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("abtestParam1", Des.encryption(abtestParam1));
			params.put("abtestParam2", Des.encryption(abtestParam2));
			params.put("abtestParam3", Des.encryption(abtestParam3));
			params.put("abtestParam4", Des.encryption(abtestParam4));
			params.put("abtestParam5", Des.encryption(abtestParam5));
			params.put("abtestParam6", Des.encryption(abtestParam6));
			params.put("abtestParam7", Des.encryption(abtestParam7));
			params.put("androidId", androidId);
			params.put("abtestParam8", Des.encryption(token2));
            HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_Abtest, params, new HttpTaskCallback() {
                @Override
                public void responseData(String response){
                	LogUtils.i("提交UserInfoAbtest记录:" + response);
					if (response!=null&&!response.equals("")) {
						try {
							callback.abtestFinished(response);
						} catch (Exception e) {
							LogUtils.w("提交UserInfoDevice失败:" + e.getMessage());
							callback.abtestFinished(null);
						}

					} else {
						callback.abtestFinished(null);
					}
                }
            });
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
			callback.abtestFinished(null);
		}

	}

	/**
	 * Requests the abtest value (request 7) with the channel id and passes the raw response, which
	 * may be null, to the callback. An exception while building the request is only logged.
	 */
	private static void getAbtest(final TwAbtestCallback callback){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			String channelId = TwOfflineSDK.getChannelId();
			params.put("channelId", channelId);
			HttpAsyncTaskUtil.doRequest(7, params, new HttpTaskCallback() {
				@Override
				public void responseData(String response) {
					LogUtils.i("getAbtest:" + response);
					callback.abtestFinished(response);
				}
			});
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}
	}

}
