package com.tw.FenreVex.SdkTW;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.OrderCallback;
import com.qualatec.twOfflineSdk.TWHttpAsyncTask;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.PayInterFace;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.GetOrderInfoUtil;
import com.tw.FenreVex.tools.Tools;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PayToolTW extends PayInterFace {

	private String channelId;//渠道号码
	
	
	
	private String userId;
	private String imei;
	private String applicationName;
	
	
	
	@Override
	public void initSDK(Context context, String twGameId, boolean isLandScape,
			TWCallback callback) {
		// 获取对应渠道的资料
		Tools.getAppSetBean(context, twGameId);//解析对应渠道的资料
		// The channel id is only available after getAppSetBean has parsed the channel data, so
		// these two steps must stay in this order.
		channelId = AppSetBean.getChannelId();//获取渠道号码
		//初始化SDK,参数：上下文，游戏平台id,游戏平台key,渠道id,是否横、竖屏,回调函数
		initTWSdk(context,isLandScape,callback);
	}
	
	@Override
	public void loginSDK(Context context, TWCallback callback) {
		loginTWSdk(context,callback);
	}
	
	@Override
	public boolean existUserCenter() {
		return false;
	}
	
	@Override
	public void openUserCenter(Context context, TWCallback callback) {
		// No user center exists (see existUserCenter), so "03" is reported immediately. The same
		// applies to the forum and the floating window.
		CallBackUtil.sendUserInfoCallBack("03",callback);
	}
	
	@Override
	public boolean existBbs() {
		return false;
	}
	
	@Override
	public void openBbs(Context context, TWCallback callback) {
		CallBackUtil.sendUserInfoCallBack("03",callback);
	}
	
	@Override
	public boolean existFloatingWindow() {
		return false;
	}
	
	@Override
	public void openFloatingWindow(Context context, TWCallback callback) {
		CallBackUtil.sendUserInfoCallBack("03",callback);
	}
	
	@Override
	public void pay(Context context, Intent intent, TWCallback callback) {
		payTwSDk(context, intent, callback);
	}
	
	@Override
	public void queryOrderResult(Context context,String orderNo,
			String channelId, TWCallback callback) {
	}
	
	@Override
	public void redeemGiftPack(Context context, Intent intent,
			TWCallback callback) {
	}
	
	@Override
	public boolean existLogoutAccount() {
		return true;
	}
	
	@Override
	public void logoutAccount(Context context, TWCallback callback) {
		logoutTWAccount(context,callback);
	}
	
	@Override
	public boolean existDestroySDKWindow() {
		return false;
	}
	
	@Override
	public void destroySDK(Context context, TWCallback callback) {
		// "01" is reported without calling into the SDK.
		CallBackUtil.destroyCallBack("01",callback);
	}
	
	@Override
	public void onCreate(Context context) {
	}
	
	@Override
	public void onPause(Context context) {
	}
	
	@Override
	public void onResume(Context context) {
	}
	
	@Override
	public void onStop(Context context) {
	}
	
	@Override
	public void onDestroy(Context context) {
		// Destroy ends the whole process, so nothing the caller does after this runs.
		System.exit(0);
	}
	
	@Override
	public void onStart(Context context) {
	}
	
	@Override
	public void onRestart(Context context) {
	}
	
	//初始化
	private void initTWSdk(final Context context,boolean isLandScape,final TWCallback callback) {
		// App id and channel id must be numeric strings. Otherwise parseLong throws before the SDK
		// is called and no init callback is sent.
		TwPay.initSdk(context, Long.parseLong(AppSetBean.getChannelAppId()), AppSetBean.getChannelAppKey(),
				Long.parseLong(channelId), isLandScape, new TwInitCallback() {
					
					@Override
					public void responseData(String jsonInitCallBack) {
						try {
							JSONObject jsonObj = new JSONObject(jsonInitCallBack);
							String code = jsonObj.getString("code");//请求初始化返回的状态码
							// The SDK code "01" maps to "01", and any other code maps to "02".
							// Unparseable JSON gives "03".
							if(code.equals("01")){//初始化成功
								CallBackUtil.initCallBack("01",channelId, callback);
							}else{
								CallBackUtil.initCallBack("02",channelId, callback);
							}

							//获取DeviceId参数
							TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
							// The device id and application name are set only once init has
							// answered, whatever its code was. Payment reads them, so before that
							// they are still null.
							imei=tm.getDeviceId();
							applicationName = getApplicationName(context);
						} catch (JSONException e) {
							e.printStackTrace();
							CallBackUtil.initCallBack("03",channelId, callback);
						}
					}
				});
	}
	
	
	//登陆游戏,如果第三方有登陆意外的接口，需要编写相关数据，只需要按照需求传输就可以
	private void loginTWSdk(final Context context,final TWCallback callback) {
		TwPay.loginSdk(context, new TwLoginCallback() {
			@Override
			public void responseData(String jsonLoginCallback) {
				try {
					System.out.println("LoginJson-"+jsonLoginCallback);
					JSONObject jsonLoginObj = new JSONObject(jsonLoginCallback);
					String code = jsonLoginObj.getString("code");//登陆返回码 01成功
					if(code.equals("01")){
						code = "01";
						userId = jsonLoginObj.getString("userId");//用户ID
						String nickName = jsonLoginObj.getString("nickName");//用户名称
						
						//登陆成功后，用于游戏内验证用户的合法性
						String token = jsonLoginObj.getString("token");
						// The session id joins user id and token with a percent sign, so user id
						// "123" and token "abc" give "123%abc".
						String sessionId = userId + "%" + token;
						
						//渠道接入方启动的游戏activity。
						TwOfflineSDK.uploadUserInfo((Activity) context, userId, "");
						CallBackUtil.loginCallBack(code, userId, channelId, sessionId, nickName, callback);
					}else{
						CallBackUtil.loginCallBack(code, null, channelId, null, null, callback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CallBackUtil.loginCallBack("04", null, channelId, null, null, callback);
				}
			}
		});
	}

	//支付,如果第三方有特殊支付特殊操作，需要编写相关数据，只需要按照需求传输就可以
	private void payTwSDk(final Context context, final Intent intent,final TWCallback callback) {
		
		try {
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("s", "Android");//操作系统
			mJsonObject.put("n", applicationName);//游戏名称
			mJsonObject.put("id", imei);
			final String memo = mJsonObject.toString();
			System.out.println("memo:"+memo);
			
			GetOrderInfoUtil.getOrderInfo(context, intent, "",userId,"" ,new MyCallBack() {
				@Override
				public void responseData(Object obj) {
					try {
						// A null response throws here and ends in the catch with code "06". An
						// empty string is reported as "02".
						final String payJson = obj.toString();

						System.out.println("payJson--"+payJson);
						if(payJson!=null&&payJson.length()!=0){
							JSONObject payJsonObj = new JSONObject(payJson);
							String status = payJsonObj.getString("code");
							// The order server signals success with "0000", unlike the SDK's "01".
							if(status.equals("0000")){
								JSONObject cOntentObj = new JSONObject(payJsonObj.getString("content"));
								String productName = cOntentObj.getString("goodName");//商品名称
								String price = cOntentObj.getString("orderAmount");
								//通过此接口调用SDK发起支付的Activity
								twSdkPay(context, intent.getStringExtra(PayKey.OrderSerial), price, productName, intent.getStringExtra(PayKey.OrderSerial), intent.getStringExtra(PayKey.GameBak), channelId, callback);
							}else{
								CallBackUtil.payCallBack("02", userId, channelId,intent.getStringExtra(PayKey.OrderSerial), callback);
							}
						}else{
							CallBackUtil.payCallBack("02", userId, channelId,intent.getStringExtra(PayKey.OrderSerial), callback);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CallBackUtil.payCallBack("06", userId, channelId,intent.getStringExtra(PayKey.OrderSerial), callback);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			CallBackUtil.payCallBack("06", userId, channelId,intent.getStringExtra(PayKey.OrderSerial), callback);
		}
	}
	
	//接入游戏平台发起支付的Activity
	private void twSdkPay(final Context context,final String twOrderId,String price,String productName,String productDes,String gameExtInfo,final String channelId,final TWCallback callback){
		TwPay.sdkPay(context, getPayIntent(twOrderId, price, productName, productDes, gameExtInfo), new TwPayCallBack() {
			@Override
			public void responseData(String jsonPayCallBack) {
				try {
					JSONObject jsonObj = new JSONObject(jsonPayCallBack);
					String code = jsonObj.getString("code");
					// SDK codes "01" to "04" pass through unchanged. Any other code, or
					// unparseable JSON, is reported as "06".
					if(code.equals("01")){
						CallBackUtil.payCallBack("01", userId, channelId,twOrderId, callback);
					}else if(code.equals("02")){
						CallBackUtil.payCallBack("02", userId, channelId,twOrderId, callback);
					}else if(code.equals("03")){
						CallBackUtil.payCallBack("03", userId, channelId,twOrderId, callback);
					}else if(code.equals("04")){
						CallBackUtil.payCallBack("04", userId, channelId,twOrderId, callback);
					}else{
						CallBackUtil.payCallBack("06", userId, channelId,twOrderId, callback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CallBackUtil.payCallBack("06", userId, channelId,twOrderId, callback);
				}
			}
		});
	}
	
	/**
	 * The first argument is stored under "orderId". The product name goes into both "requestData"
	 * and "goodName".
	 */
	private Intent getPayIntent(String amount,String price,String productName,String productDes,String gameExtInfo){
		Bundle bund = new Bundle();
		bund.putString("orderId", amount);// 第三方订单编号
		
		bund.putString("amount", price);//订单金额
		bund.putString("requestData", productName);//商品名称描述
		bund.putString("Description", productDes);//商品描述
		bund.putString("goodName", productName);//商品名称
		
		Intent payIntent = new Intent();
		payIntent.putExtras(bund);
		return payIntent;
	}
	
	
	//退出接口
	private void logoutTWAccount(Context context,TWCallback callback) {
		try {
			// "01" is reported as soon as logout returns. Any exception from it reports "03".
			TwPay.logout(context);
			CallBackUtil.logoutCallBack("01", callback);
		} catch (Exception e) {
			CallBackUtil.logoutCallBack("03", callback);
		}
	}
	
	// ==================================实现后台交互===========================================
	public static OrderCallback mOrderCallback;
	// 订单查询
	/**
	 * 根据订单号码去交易判断，是否交易成功
	 * 支付结果查询(订单查询)
	 * @param appId 游戏id
	 * @param orderId 订单id
	 * @param uid 用户ID
	 * @param cp cp信息
	 * @param pname 包名
	 * @param version 版本号
	 * @param productId 商品ID
	 * @param orderCallback 回调
	 */
	public static void queryOrderID(String appId, String orderId,
			String uid, String cp, String pname, String version,String productId,
			OrderCallback orderCallback) 
	{
		// Any exception while building or starting the request is swallowed, and the callback is
		// never invoked.
		try 
		{
			// The callback is held in a static field and read when the response arrives, so a
			// later call replaces the callback that an earlier pending query will answer.
			mOrderCallback = orderCallback;
			// App id and order id are joined with no separator before the query parameters. For
			// example, app id "10", order id "A1" and uid "u" start the request as "10A1&uid=u".
			String reqString = appId+orderId+"&uid="+uid+"&cid="+cp+"&pname="+
					pname+"&version="+version+"&ordercode="+orderId+"&goodid="+productId;
			HttpTaskCallback taskCallback = new HttpTaskCallback() {
				@Override
				public void responseData(String returnObject) {
					LogUtils.i("查询订单返回的数据returnObject:"+returnObject);
					// Only a response of exactly "1" counts as paid and is reported as "0".
					// Anything else, including null, is reported as "1", so the two codes are
					// inverted on the way through.
					if(returnObject!=null&&returnObject.equals("1"))
					{
						mOrderCallback.payResult("0");
					}else
					{
						mOrderCallback.payResult("1");
					}
				}
			};
			TWHttpAsyncTask oppoHttpAsyncTask = new TWHttpAsyncTask(
					reqString, taskCallback);
			// From API level 11 the task runs on the shared thread pool, so queries run in
			// parallel instead of one after another.
			if (Integer.parseInt(Build.VERSION.SDK) < 11) {
				oppoHttpAsyncTask.execute(1001);
			} else {
				oppoHttpAsyncTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, 1001);
			}
		} catch (Exception e) {}
	}
	
	// 获取applicationName
	public String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
