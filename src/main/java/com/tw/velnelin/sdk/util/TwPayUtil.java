/*
 * Shows a payment dialog for an order passed in an Intent, loads the allowed payment methods from
 * the server into a grid, and on a tap sends a signed, partly DES-encrypted order request. The
 * server's reply is then handed to the matching payment flow: a web page, the Alipay tools, the
 * HeePay activity or a WeChat mini program. The instance keeps the Intent, the caller's callback,
 * the chosen PaywayInfo and one PayResultBean that every callback writes into. doPayDialog must
 * run first, because it creates that bean and the views the callbacks use. The caller hears the
 * result only when the dialog is dismissed: the dismiss listener turns an empty code into "02" and
 * reports the bean as JSON.
 */
package com.tw.velnelin.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PayRequestInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;
import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.AppPayWay;
import com.qualatec.sdk.vo.OrderRepsonseVo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.adapter.PayTypeAdapter;
import com.tw.velnelin.sdk.alipay.AlipayTool;
import com.tw.velnelin.sdk.alisdkpay.AliSdkPayTool;
import com.tw.velnelin.sdk.bean.PayResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DialogTool;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.widget.MyGridView;
import com.tw.velnelin.sdk.wxpay.HeePayActivity;
import com.qualatec.twOfflineSdk.wx.WXUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TwPayUtil {
	private PayTypeAdapter payTypeAdapter;
	/**
	 * Created lazily by getDialog and reused by every later doPayDialog on this instance, so it
	 * stays bound to the Context first passed in.
	 */
	private Dialog dialog;
	private View dialogView;
	private static TwPayUtil twPayUtil;
	private Context context;
	private PaywayInfo paywayInfo;
	private Intent payIntent;
	/**
	 * Result reported to the caller on dismissal; the callbacks overwrite its code and
	 * serialNumber, and the dismiss listener fills an empty code with "02".
	 */
	private PayResultBean payResultBean;
	private TwPayCallBack payCallBack;
	private View payView;
	/**
	 * Only the close icon is handled: it marks the result "05", so the dismiss listener reports
	 * that code instead of its "02" default.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == Resource.getId(context, "closeImg")) {
				dialog.dismiss();
				payResultBean.code = "05";
				dialog.dismiss();
			}
		}
	};

	/**
	 * Returns one shared instance, rebuilt only when there is none or when the Activity it holds
	 * is finishing or destroyed; otherwise the context argument is ignored. Contexts are cast to
	 * Activity here, so only Activities may be passed.
	 */
	public static TwPayUtil getTwPayUtil(Context context) {

		if (twPayUtil == null || ((Activity) twPayUtil.context).isFinishing()
				|| ((Activity) twPayUtil.context).isDestroyed())
			twPayUtil = new TwPayUtil(context);
		return twPayUtil;
	}

	private Dialog getDialog(Context context) {
		if (this.dialog == null) {
			dialog = new Dialog(context,
					Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}

	public TwPayUtil(Context context) {
		this.context = context;
	}

	/**
	 * Reads the "orderId", "amount", "goodName", "Description" and "requestData" extras here and
	 * in toSendOrder. Each call starts a fresh PayResultBean whose serial number is the caller's
	 * order id until the server returns its own.
	 */
	public void doPayDialog(Intent intent, TwPayCallBack callBack) {
		this.payIntent = intent;
		this.payCallBack = callBack;
		this.payResultBean = new PayResultBean();
		this.payResultBean.serialNumber = this.payIntent
				.getStringExtra("orderId");

		LayoutInflater inflater = LayoutInflater.from(this.context);
		this.dialog = getDialog(this.context);
		this.dialogView = Tools.setSDKDialogScreen(inflater,
				Resource.getLayout(context, "dialog_port"),
				Resource.getLayout(context, "dialog"));
		this.payView = this.dialogView
				.findViewById(Resource.getId(context, "payView"));
		// Needs payView, so it must follow the lookup above.
		selectShowView();
		this.dialog.setContentView(this.dialogView);
		this.dialog.show();
		// With cancelable off, the back key is handled only by the listener below, which goes
		// through dismiss() and therefore still reaches the dismiss listener.
		this.dialog.setCancelable(false);

		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					TwPayUtil.this.dialog.dismiss();
					return true;
				}
				return false;
			}
		});

		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				// Restores the popup window that was hidden when the dialog opened, then reports
				// the result; this listener is the only place payCallBack is invoked.
				PopupWindowUtil.getPopupWindowUtil(context)
						.showPopupWindow();
				if ((payResultBean.code == null)
						|| (payResultBean.code.length() == 0))
					payResultBean.code = "02";
				payCallBack.responseData(Tools
						.ToJson(payResultBean));
			}
		});

        // Hidden while the dialog is up; the dismiss listener shows it again.
        PopupWindowUtil.getPopupWindowUtil(this.context)
				.hidePopupWindow();
		// Both read views from payView and fields set above; getPayType fills the grid later, when
		// its response arrives.
		setPayAmount();
		getPayType();
	}

	/***
	 * 
	 * Description:显示页面
	 * 
	 */
	private void selectShowView() {
		payView.setVisibility(View.VISIBLE);
		ImageView imgClose = (ImageView) dialogView
		.findViewById(com.qualatec.twOfflineSdk.tools.Resource.getId(context, "closeImg"));
		QualatecPayConfig.getPayConfig().getApplicationId();
		imgClose.setVisibility(View.VISIBLE);
		//点击取消
		imgClose.setOnClickListener(clickListener);
		
		TextView textView = (TextView) payView.findViewById(Resource.getId(
				context, "titleTxt"));
		textView.setText(Resource.getString(context,
				"payCenter"));
	}

	/***
	 * 
	 * Description:查询支付方式
	 * 
	 */
	private void getPayType() {
		// The request carries only the encoded head and the MD5 of the app key; the reply goes to
		// payTypeCallback.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("head", TwPaySetting.getHead().encode());
		param.put("md5", DigestUtil.encodeByMD5(TwPaySetting.appKey));
		new HttpAsyncTask(payTypeCallback, param).execute(5);
	}

	/***
	 * 
	 * Description:设置GridView
	 * 
	 * @param paywayInfoList
	 * 
	 */
	private void setGridView(final List<PaywayInfo> paywayInfoList) {
		MyGridView gridView = (MyGridView) payView.findViewById(Resource
				.getId(context, "payGridView"));
		payTypeAdapter = new PayTypeAdapter(context, paywayInfoList);
		gridView.setAdapter(payTypeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in the field because requestCallback reads it to pick the payment flow.
				paywayInfo = paywayInfoList.get(position);
				toSendOrder(paywayInfo);
			}
		});
	}

	/***
	 * 
	 * Description:发送订单
	 * 
	 * @param paywayInfo
	 */
	private void toSendOrder(final PaywayInfo paywayInfo) {
		// The progress dialog stays up until requestCallback closes it.
		DialogTool.dialogShow(context, "提交订单");
		final PayRequestInfo payinfo = new PayRequestInfo();
		payinfo.setAppId((int) TwPaySetting.appId);
		payinfo.setChannelId((int) TwPaySetting.channelId);
		payinfo.setPayWayId(paywayInfo.getPayWayId());
		// The "amount" extra must be a decimal string such as "6.00"; a missing or malformed value
		// makes the BigDecimal constructor throw outside any try block.
		payinfo.setAmount(new BigDecimal(payIntent.getStringExtra("amount")));
		payinfo.setChannelOrderCode(payIntent.getStringExtra("orderId"));
		payinfo.setImei(Tools.getAndroidId(context));
		payinfo.setSdkVersion(TwPaySetting.sdkVersion);
		payinfo.setRequestdata(payIntent.getStringExtra("requestData"));
		payinfo.setUserId(Tools.getLoginUserBean(context).userId);
		String ip = DeviceUtil.getLocalIpAddress();
		String goodName = payIntent.getStringExtra("goodName");
		// The memo is JSON built by concatenation, and only double quotes in the description are
		// removed (He said "hi" becomes He said hi). If the description extra is missing or
		// encryption fails, the exception is caught and the order is sent without a memo.
		try {
			String memo = "{\"ip\":\"" + ip + "\",\"goodName\":\""
					+ goodName + "\",\"description\":\""
					+ payIntent.getStringExtra("Description").replaceAll("\"", "") + "\"}";
			payinfo.setMemo(Des.encrypt(memo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("payinfo.toJson:"+payinfo.toJson());
		// The signature is the MD5 of the request JSON followed by the app key. It is taken after
		// every setter, so any later change to payinfo would not be covered by it.
		String sign = DigestUtil.encodeByMD5(payinfo.toJson() + TwPaySetting.appKey);
		HashMap<String, String> hashMap =new HashMap<String, String>();
		hashMap.put("head", TwPaySetting.getHead().encode());
		hashMap.put("payRequest", payinfo.encode());
		hashMap.put("md5", sign);
		new HttpAsyncTask(requestCallback, hashMap).execute(6);
	}

	/***
	 * 
	 * Description:查询支付方式回调
	 * 
	 */
	private TwCallback payTypeCallback = new TwCallback() {

		@Override
		public void responseData(Object obj) {
			ReturnObject ret = (ReturnObject) obj;
			LogUtils.d("getPayType param:" + new Gson().toJson(ret));
			// A missing reply or a result code other than "0000" only marks the result "02". The
			// dialog stays open with an empty grid until the user closes it, and that code is
			// reported then.
			if ((ret == null) || (!ret.getResultCode().equals("0000"))) {
				payResultBean.code = "02";
				return;
			}
			try {
				AppPayWay appPayWay = (AppPayWay) new AppPayWay()
						.formJson(Des.decrypt(ret.getContent()));
				LogUtils.d("getPayType param:"
						+ Des.decrypt(ret.getContent()));
				AppInfo appInfo = appPayWay.getAppInfo();
				setAppName(appInfo.getAppName());
				List<PaywayInfo> paywayInfoList = new ArrayList<PaywayInfo>();
				for (PaywayInfo paywayInfo : appPayWay.getPaywayInfos()) {
					// A method is kept if it is a web payment (style "1"), a direct Alipay one
					// (style "2" with type "1"), or has id 9 to 13. For example, id 7 with style
					// "2" and type "3" is dropped, while id 7 with style "1" is kept. A
					// non-numeric id makes parseInt throw, which lands in the catch below and
					// leaves no grid.
					int payWayId = Integer.parseInt(paywayInfo.getPayWayId());
					// 只保留 9 至 13 的支付方式，及按支付类型调用的网页支付、支付宝支付
					if (!"1".equals(paywayInfo.getPayStyle())
							&& !("2".equals(paywayInfo.getPayStyle()) && "1".equals(paywayInfo.getPayType()))
							&& payWayId != 9 && payWayId != 10 && payWayId != 11 &&
							payWayId != 12 && payWayId != 13){
						continue;
					}
					paywayInfoList.add(paywayInfo);
				}
				setGridView(paywayInfoList);
			} catch (Exception e) {
				e.printStackTrace();
				payResultBean.code = "02";
				return;
			}
		}
	};

	/***
	 * 
	 * Description:请求支付回调
	 * 
	 */
	private TwCallback requestCallback = new TwCallback() {

		@Override
		public void responseData(Object o) {
			LogUtils.e("requestCallback:" + o);
			// The progress dialog from toSendOrder is closed first, on every path including
			// failures.
			DialogTool.dialogDimiss();
			ReturnObject ret = (ReturnObject) o;
			// Failure here dismisses the dialog, so the caller hears "02" at once.
			if ((ret == null) || (!ret.getResultCode().equals("0000"))) {
				payResultBean.code = "02";
				dialog.dismiss();
				return;
			}
			try {

				OrderRepsonseVo orderInfo = (OrderRepsonseVo) new OrderRepsonseVo()
						.decode(ret.content);
				// The server's serial number replaces the caller's order id in the reported
				// result.
				payResultBean.serialNumber = orderInfo.getSerialNumber();
				// Branches are tested in order, so the style checks win over the id: id "10" with
				// style "2" and type "1" goes to direct Alipay, not HeePay. The web, Alipay and
				// Ali SDK branches pass callback, which sets the code and dismisses. The HeePay
				// and mini-program branches do not, so their outcome must come back through
				// setPayResultInfo.
				if ("1".equals(paywayInfo.getPayStyle())) {// 使用网页支付
					Intent webintent = new Intent(context,
							WebActivity.class);
					webintent.putExtra("webTitle",
							paywayInfo.getPayWayName());
					webintent.putExtra("webUrl", orderInfo.getPayUrl());
					// Static fields are set before starting WebActivity so that the new activity
					// can read them.
					WebActivity.webType = 2;
					WebActivity.twCallback = callback;
					context.startActivity(webintent);
				} else if ("2".equals(paywayInfo.getPayStyle())
						&& "1".equals(paywayInfo.getPayType())) {// 阿里直连支付
					AlipayTool.getInstance(context).alipayPay(
							orderInfo.getPayRequestData(), callback);
				} else if("9".equals(paywayInfo.getPayWayId())
						|| "2".equals(paywayInfo.getPayStyle()) && "3".equals(paywayInfo.getPayType())) { // 阿里Sdk支付
					AliSdkPayTool.getInstance(context).alipayPay(orderInfo.getPayRequestData(), callback);
				}else if("10".equals(paywayInfo.getPayWayId())
						|| "2".equals(paywayInfo.getPayStyle()) && "4".equals(paywayInfo.getPayType())) { // 汇付宝
					System.out.println("orderInfo.getPayRequestData():"+orderInfo.getPayRequestData());
					// payRequestData must be JSON with "token_id" and "agent_id"; a missing key
					// throws JSONException, which the catch below turns into "02".
					JSONObject payRequestJson = new JSONObject(orderInfo.getPayRequestData());
					String tokenId = payRequestJson.getString("token_id");
					String agentId = payRequestJson.getString("agent_id");
					Intent heePayIntent = new Intent(context,HeePayActivity.class);
					heePayIntent.putExtra("tokenId", tokenId);
					heePayIntent.putExtra("agentId", agentId);
					heePayIntent.putExtra("orderNumber", orderInfo.getSerialNumber());
					context.startActivity(heePayIntent);
				}else if ("2".equals(paywayInfo.getPayStyle())
						&& "2".equals(paywayInfo.getPayType())) {
					// Style "2" with type "2" ends the order at once with "02".
					payResultBean.code = "02";
					dialog.dismiss();
					return;
				}else if("11".equals(paywayInfo.getPayWayId())) { // 小程序支付
					WXUtils.WXLaunchMiniProgram(new JSONObject(orderInfo.getPayRequestData()));
				}else if("12".equals(paywayInfo.getPayWayId())) { // 阿里Sdk支付
					LogUtils.e(" AliSdkPayTool 12 orderInfo.getPayRequestData():"+orderInfo.getPayRequestData());
					AliSdkPayTool
							.getInstance(context).alipayPay(orderInfo.getPayRequestData(),callback);
				}else if("13".equals(paywayInfo.getPayWayId())) { // 阿里Sdk支付
					LogUtils.e(" AliSdkPayTool 13 orderInfo.getPayRequestData():"+orderInfo.getPayRequestData());
					// For id 13 the order string sits in data.order_str and is used only when
					// result_code is "200"; any other value starts no payment and leaves the
					// dialog open.
					JSONObject jsonObj = new JSONObject(orderInfo.getPayRequestData());
					if("200".equals(jsonObj.getString("result_code"))) {
						JSONObject payJson = new JSONObject(jsonObj.getString("data"));
						AliSdkPayTool
						.getInstance(context).alipayPay(payJson.getString("order_str"),callback);
					}
				}else {
					Tools.showToast(context,	"支付方式不存在");
					payResultBean.code = "02";
					dialog.dismiss();
					return;
				}
			} catch (Exception e) {
				// Decode and JSON errors from any branch end the order with "02".
				e.printStackTrace();
				payResultBean.code = "02";
				dialog.dismiss();
				return;
			}
		}
	};
	/**
	 * Receives the outcome from the payment tools and from setPayResultInfo. A null result leaves
	 * the code null, which the dismiss listener turns into "02". Dismissing the dialog is what
	 * triggers the report to the caller.
	 */
	TwCallback callback = new TwCallback() {
		public void responseData(Object paramAnonymousObject) {
			if (paramAnonymousObject == null)
				payResultBean.code = "02";
			payResultBean.code = (String) paramAnonymousObject;
			dialog.dismiss();
		}
	};

	/***
	 * 设置应用名称
	 * 
	 * @param appName
	 * 
	 */
	private void setAppName(String appName) {
		// Also shows the logged-in user's id under the app name.
		TextView tvAPPName = (TextView) payView.findViewById(Resource.getId(
				context, "payAppName"));
		tvAPPName.setText(appName);
		TextView tvUserId = (TextView) payView.findViewById(Resource.getId(
				context, "payUserId"));
		tvUserId.setText(Tools.getLoginUserBean(context).userId);
	}

	/***
	 * 
	 * Description:设置金额
	 * 
	 */
	private void setPayAmount() {
		TextView tvOrderAmount = (TextView) payView.findViewById(Resource.getId(
				context, "orderAmount"));
		tvOrderAmount.setText(Resource.getString(context, "yuan")
				+ payIntent.getStringExtra("amount"));
	}

	/**
	 * Maps a result Intent to a code only for request code 4128: "1" or "01" give "01", "0" or
	 * "00" give "04", and "-1" gives "02". Any other respCode keeps the previous code, which
	 * becomes "02" on dismissal if still empty. Other request codes give "02". data must be
	 * non-null and carry extras, and the method ends through callback, which dismisses the dialog.
	 */
	public void setPayResultInfo(Intent data, int requestCode) {
		if (requestCode == 4128) {
			String respCode = data.getExtras().getString("respCode");
			LogUtils.e("respCode is "+respCode);
			System.out.println("respCode is "+respCode);
			if ("1".equals(respCode) || "01".equals(respCode)) {
				payResultBean.code = "01";
				System.out.println("支付成功");
			}
			if ("0".equals(respCode) || "00".equals(respCode)) {
				payResultBean.code = "04";
				System.out.println("处理中...");
			}
			if ("-1".equals(respCode)) {
				payResultBean.code = "02";
				System.out.println("支付失败");
			}
		} else {
			payResultBean.code = "02";
			System.out.println("支付取消");
		}
		callback.responseData(payResultBean.code);
	}

	/**
	 * Same mapping from a plain string, but only "1", "0" and "-1" are recognised; "01" or "00"
	 * leave the code unchanged here.
	 */
	public void setPayResultInfo(String respCode, int requestCode) {
		if (requestCode == 4128) {
			LogUtils.e("respCode is "+respCode);
			System.out.println("respCode is "+respCode);
			if ("1".equals(respCode)) {
				payResultBean.code = "01";
				System.out.println("支付成功");
			}
			if ("0".equals(respCode)) {
				payResultBean.code = "04";
				System.out.println("处理中...");
			}
			if ("-1".equals(respCode)) {
				payResultBean.code = "02";
				System.out.println("支付失败");
			}
		} else {
			payResultBean.code = "02";
			System.out.println("支付取消");
		}
		callback.responseData(payResultBean.code);
	}
	
	
}
