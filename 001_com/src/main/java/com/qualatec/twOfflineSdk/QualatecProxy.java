package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.SdkTW.PayToolTW;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网游SDK支付接入的Proxy
 */
public class QualatecProxy extends BaseProxy {

	private Activity mActivity;
	public static String mAppId;
	private boolean isLogined;
	public static String price;
	public static String feeCode;
	public static String orderNum;
	public static String checkOrderNum;
	public static String saveOrderTime;

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void channelPay(final PayWay payWay, final String orderNumber, final Activity activity) {

		LogUtils.i("进行渠道支付");
		if (!DeviceUtil.haveInternet(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, Resource.getString(activity, "tw_err_network"), Toast.LENGTH_SHORT).show();
				}
			});

			LogUtils.w("没有网络连接");
			CallbackManager.onPayCallBack(1000, "没有网络连接", orderNumber, orderNumber, payWay.getRealPrice());
			return;
		}

		LogUtils.i("price:" + payWay.getRealPrice() + ",feeCode:" + payWay.getFeeCode()+",orderNumber:"+orderNumber);

		price = payWay.getRealPrice();
		feeCode = payWay.getFeeCode();

		orderNum = orderNumber;
		
		if(!isLogined){
			TwOnlineSDK.loginSDK(activity, new TWCallback() {
				@Override
				public void responseData(int type, String response) {
					LogUtils.i("网游初始化返回结果:" + response);
					HashMap mapResult = (HashMap) JsonStrTool.toMap(response);
					String code = (String) mapResult.get("code");
					if (code.equals("01")) {
						isLogined = true;
						pay(activity, payWay.getFeeCode(), orderNumber, payWay.getRealPrice());
					} else {
						LogUtils.w("网游账号登录失败");
						CallbackManager.onPayCallBack(1000, "网游账号登录失败", orderNumber, orderNumber, payWay.getRealPrice());
						return;
					}
				}
			});
		}else{
			pay(activity, payWay.getFeeCode(), orderNumber, payWay.getRealPrice());
		}

	}

	// 支付
	private void pay(final Context context, final String goodsCode, final String orderNumber, final String price) {
		LogUtils.i("goodsCode----" + goodsCode + "---orderNumber---" + orderNumber);

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		saveOrderTime = sDateFormat.format(System.currentTimeMillis());
		LogUtils.i("saveOrderTime:"+saveOrderTime+",orderNum:"+orderNum+",price:"+QualatecProxy.price);
		saveOrder(feeCode, saveOrderTime, orderNum, orderNum, QualatecProxy.price, mActivity);

		TwOnlineSDK.pay(context, getRechargeIntent(goodsCode, orderNumber, context), new TWCallback() {
			@Override
			public void responseData(int type, String message) {

				try {
					if (type == 3) {
						JSONObject jsonObject = new JSONObject(message);
						LogUtils.i("message " + message);
						int rCode = Integer.parseInt(jsonObject.getString("code"));
						switch (rCode) {
						case 1:
							LogUtils.i("支付成功");
							CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber, price);
							break;
						case 5:
							LogUtils.i("支付取消");
							CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, price);
							break;
						default:
							LogUtils.i("支付失败");
							CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, price);
							break;
						}
						cleanOrder(saveOrderTime, mActivity);
					}
				} catch (JSONException e) {
					LogUtils.i("支付失败:"+e.getMessage());
					CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, price);
					cleanOrder(saveOrderTime, mActivity);
				}
			}
		});
	}

	// 构造支付所需的Intent
	private Intent getRechargeIntent(String goodId, String orderSerial, Context context) {
		Bundle bundle = new Bundle();
		bundle.putString(PayKey.GoodId, goodId);
		bundle.putString(PayKey.OrderSerial, orderSerial);
		Intent intent = new Intent(context, context.getClass());
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void launch(Application app) {
		super.launch(app);
		LogUtils.i("汇付宝初始化");
	}

	@Override
	public void init(Activity activity, String appId) {
		super.init(activity, appId);
		this.mActivity = activity;
		mAppId = appId;

		try {
			TwOnlineSDK.initSDK(activity, appId, DeviceUtil.isLandScape(activity), new TWCallback() {
				@Override
				public void responseData(int type, String response) {
					LogUtils.i("网游初始化返回结果:" + response);
				}
			}, channelSpecialCallback);
			LogUtils.i("使用网游SDK初始化成功！----------");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("没有发现类com.tw.FenreVex.TwOnlineSDK");
		}
	}

	private String characterid;
	private String version;
	private String packageName;
	private String userid;

	@Override
	public void checkOrder(final Map<String, CheckOrderResult> map, final CheckOrderCallback callback) {
		LogUtils.i("调用checkOrder1");
		
		characterid = Tools.getData("characterid", mActivity);
		version = DeviceUtil.getAppVersion(mActivity);
		packageName = DeviceUtil.getAppProcessName(mActivity);
		userid = Tools.getData("userid", mActivity);

		LogUtils.i("characterid:" + characterid + ",userid:" + userid);

		try {
			if (!DeviceUtil.haveInternet(mActivity)) {
				return;
			}
		} catch (Exception e1) {
			return;
		}
		
		index = 0;
		LogUtils.i("开始查询订单有" + map.size() + "条订单需要查询!");

		returnMap = new HashMap<String, CheckOrderResult>();
		if (map.size() == 0) {
			callback.checkOrderBack(returnMap);
		} else {
			for (final Map.Entry<String, CheckOrderResult> entry : map.entrySet()) {
				LogUtils.i("CheckOrderResult:" + entry.getValue() + ",entry.getKey():" + entry.getKey());

				checkOrderResult = new Gson().fromJson(entry.getValue() + "", CheckOrderResult.class);
				
				checkOrderNum = checkOrderResult.orderNumber;
				LogUtils.i("checkOrderNum:"+checkOrderNum);

				try {
					Thread.sleep(1000);
					PayToolTW.queryOrderID(mAppId, checkOrderNum, userid, characterid, packageName, version, checkOrderResult.payCode, new OrderCallback() {
						@Override
						public void payResult(String payResul) {
							LogUtils.i("payResul:" + payResul);
							index++;
							if (payResul.equals("0")) {
								returnMap.put(entry.getKey(), checkOrderResult);
								LogUtils.i("支付成功" + returnMap.size());
								checkOrderResult = null;
							} else {
								LogUtils.i("支付失败" + "size:" + returnMap.size());
								cleanOrder(entry.getKey(), mActivity);
							}
							LogUtils.i("index:"+index);
							// 所有订单都有查询结果后再统一回调
							if (index >= map.size()) {
								LogUtils.i("returnMap.size():" + returnMap.size());
								callback.checkOrderBack(returnMap);
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
					callback.checkOrderBack(returnMap);
				}
			}
		}
	}

	private int index = 0;
	private Map<String, CheckOrderResult> returnMap;
	private CheckOrderResult checkOrderResult;

	private ChannelSpecialCallback channelSpecialCallback = new ChannelSpecialCallback() {
		@Override
		public void switchAccount(int type, String response) {

		}

		@Override
		public void otherHandler(int type, String response) {

		}

		@Override
		public void logoutAccount(int type, String response) {

		}
	};
}
