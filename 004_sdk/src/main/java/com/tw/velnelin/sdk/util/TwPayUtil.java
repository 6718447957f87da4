package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PayRequestInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;
import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.AppPayWay;
import com.qualatec.sdk.vo.OrderRepsonseVo;
import com.qualatec.sdk.vo.ReturnObject;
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
	private Context context;
	private PaywayInfo paywayInfo;

	private View payView;
	private View dialogView;
	private Intent payIntent;
	private static TwPayUtil twPayUtil;
	public static TwPayUtil getTwPayUtil(Context context) {
		if (twPayUtil == null) {
			twPayUtil = new TwPayUtil(context);
		}
		return twPayUtil;

	}
	private Dialog dialog;

	private Dialog getDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}

	private PayResultBean payResultBean;

	public TwPayUtil(Context context) {
		this.context = context;
	}
	private TwPayCallBack payCallBack;
	public void doPayDialog(Intent intent, TwPayCallBack twPayCallBack) {
		this.payIntent = intent;
		this.payCallBack = twPayCallBack;
		payResultBean=new PayResultBean();
		payResultBean.serialNumber = payIntent.getStringExtra("orderId");
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);

		dialogView = Tools.setSDKDialogScreen(inflater,
				Resource.getLayout(context, "dialog_port"),
				Resource.getLayout(context, "dialog"));
		payView = dialogView.findViewById(Resource.getId(context, "payView"));

		selectShowView();

		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int code, KeyEvent event) {
				switch (code) {
				case KeyEvent.KEYCODE_BACK:

					dialog.dismiss();
					return true;
				default:
					return false;
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
				if(payResultBean.code==null||payResultBean.code.length()==0){
					payResultBean.code="02";
				}
				payCallBack.responseData(Tools.ToJson(payResultBean));
			}
		});
		
		PopupWindowUtil.getPopupWindowUtil(context).hidePopupWindow();
		setPayAmount();
		getPayType();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "closeImg")) {

				dialog.dismiss();
				payResultBean.code="05";
			
				dialog.dismiss();
			}
		}
	};

	private void selectShowView() {
		payView.setVisibility(View.VISIBLE);
		dialogView.findViewById(Resource.getId(context, "closeImg")).setOnClickListener(clickListener);
		TextView titleTxt = (TextView)payView.findViewById(Resource.getId(context, "titleTxt"));
		titleTxt.setText(Resource.getString(context, "payCenter"));
		
		
		
	}

	
	private void getPayType() {
		// 获取支付方式
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appKey);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("head", TwPaySetting.getHead().encode());
		param.put("md5", md5);

		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(payTypeCallback, param);
		httpAsyncTask.execute(5);
		
	}
	
	
	 private TwCallback payTypeCallback = new TwCallback() {

	                @Override
	                public void responseData(Object object) {
	                	ReturnObject returnObject = (ReturnObject) object;
						if (returnObject != null
								&& returnObject.getResultCode().equals("0000")) {
							try {
								AppPayWay appPayWay = new AppPayWay();
								
								appPayWay = (AppPayWay) appPayWay
										.formJson(Des.decrypt(returnObject.getContent()));
						AppInfo appInfo = appPayWay.getAppInfo();
						setAppName(appInfo.getAppName());
						List<PaywayInfo> paywayInfoList = new ArrayList<PaywayInfo>();
						for (PaywayInfo paywayInfo : appPayWay.getPaywayInfos()) {
							paywayInfoList.add(paywayInfo);
						}
						setGridView(paywayInfoList);
						
						} catch (Exception e) {
							e.printStackTrace();
							payResultBean.code="02";
						}

					} else {
							payResultBean.code="02";
					}

	                }
	            };
	       
	private void setGridView(final List<PaywayInfo> paywayInfoList) {
		MyGridView mGridView = (MyGridView) payView.findViewById(Resource
				.getId(context, "payGridView"));
		PayTypeAdapter payTypeAdapter = new PayTypeAdapter(context,
				paywayInfoList);
		mGridView.setAdapter(payTypeAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				paywayInfo = paywayInfoList.get(position);
				if ("1".equals(paywayInfo.getPayStyle())) {
					toSendOrder(paywayInfo);

				} else if ("2".equals(paywayInfo.getPayStyle())&&"1".equals(paywayInfo.getPayType())) {
					toSendOrder(paywayInfo);

			
				}else if ("2".equals(paywayInfo.getPayStyle())&&"2".equals(paywayInfo.getPayType())) {
					toSendOrder(paywayInfo);
				
				}else if ("2".equals(paywayInfo.getPayStyle())&&"3".equals(paywayInfo.getPayType())) {
					toSendOrder(paywayInfo);
					
				}else if ("2".equals(paywayInfo.getPayStyle())&&"4".equals(paywayInfo.getPayType())) {
					toSendOrder(paywayInfo);
					
				}else if ("11".equals(paywayInfo.getPayWayId())||"13".equals(paywayInfo.getPayWayId())) {
					toSendOrder(paywayInfo);

				}else {
					Tools.showToast(context, "支付方式不存在");
					payResultBean.code="02";
					
				}

			}
			
		});
	}

	// 提交订单 1、调用外部网页 2、快捷支付等
	private void toSendOrder(PaywayInfo paywayInfo) {
		DialogTool.dialogShow(context, "提交订单");
		PayRequestInfo payinfo = new PayRequestInfo();
		payinfo.setAppId((int) TwPaySetting.appId);
		payinfo.setChannelId((int) TwPaySetting.channelId);
		payinfo.setPayWayId(paywayInfo.getPayWayId());
		payinfo.setAmount(new BigDecimal(payIntent.getStringExtra("amount")));
		payinfo.setChannelOrderCode(payIntent.getStringExtra("orderId"));
		payinfo.setImei(Tools.getMoblieImei(context));
		payinfo.setSdkVersion(TwPaySetting.sdkVersion);
		payinfo.setRequestdata(payIntent.getStringExtra("requestData"));
		payinfo.setUserId(Tools.getLoginUserBean(context).userId);
		if("4".equals(paywayInfo.getPayType())){
			String ip=DeviceUtil.getLocalIpAddress();
			String goodName=payIntent.getStringExtra("goodName");
			try {
				payinfo.setMemo(Des.encrypt("{\"ip\":\""+ip+"\",\"goodName\":\""+goodName+"\",\"description\":\"" + payIntent.getStringExtra("Description").replaceAll("\"", "")+"\"}"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			payinfo.setMemo(payIntent.getStringExtra("Description"));
		}
		System.out.println("payinfo.toJson:"+payinfo.toJson());
		
		String md5 = DigestUtil.encodeByMD5(payinfo.toJson()+ TwPaySetting.appKey);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("head", TwPaySetting.getHead().encode());
		param.put("payRequest", payinfo.encode());
		param.put("md5", md5);

		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(requestCallback, param);
		httpAsyncTask.execute(6);
	}

	private TwCallback requestCallback = new TwCallback() {

		@Override
		public void responseData(Object object) {
			System.out.println(String.valueOf(object));
			DialogTool.dialogDimiss();
			ReturnObject returnObject = (ReturnObject) object;
					if ((returnObject != null)&& returnObject.getResultCode().equals("0000")) {
						try {
							// 提交订单成功 进行解析
							OrderRepsonseVo orderInfo = new OrderRepsonseVo();
							orderInfo = (OrderRepsonseVo) orderInfo.decode(returnObject.content);
							payResultBean.serialNumber= orderInfo.getSerialNumber();
							if ("1".equals(paywayInfo.getPayStyle())) {// 1、调用外部网页
								Intent intent = new Intent(context, WebActivity.class);
								intent.putExtra("webTitle", paywayInfo.getPayWayName());
								intent.putExtra("webUrl", orderInfo.getPayUrl());
								WebActivity.webType=2;
								WebActivity.twCallback=callback;
								context.startActivity(intent);
							} else if ("2".equals(paywayInfo.getPayStyle())&&"1".equals(paywayInfo.getPayType())) {//支付宝支付
								
								AlipayTool.getInstance(context).alipayPay(orderInfo.getPayRequestData(),callback);
								
							}else if ("2".equals(paywayInfo.getPayStyle())&&"3".equals(paywayInfo.getPayType())) {//支付宝SDK支付
								 AliSdkPayTool.getInstance(context).alipayPay(orderInfo.getPayRequestData(),callback);
							} else if ("2".equals(paywayInfo.getPayStyle())&&"4".equals(paywayInfo.getPayType())) {//汇元宝支付
								System.out.println("orderInfo.getPayRequestData():"+orderInfo.getPayRequestData());
								JSONObject  jsonobject =new JSONObject(orderInfo.getPayRequestData());
								String tokenId=jsonobject.getString("token_id");
								String agentId=jsonobject.getString("agent_id");
								Intent intent=new Intent(context,HeePayActivity.class);
								intent.putExtra("tokenId", tokenId);
								intent.putExtra("agentId", agentId);
								intent.putExtra("orderNumber", orderInfo.getSerialNumber());
								context.startActivity(intent);
							}  else if ("2".equals(paywayInfo.getPayStyle())&&"2".equals(paywayInfo.getPayType())) {

								payResultBean.code="02";
								dialog.dismiss();
								
							}else if("11".equals(paywayInfo.getPayWayId())) { // 小程序支付
								WXUtils.WXLaunchMiniProgram(new JSONObject(orderInfo.getPayRequestData()));
							}else if("13".equals(paywayInfo.getPayWayId())) { // 阿里Sdk支付
								JSONObject jsonObj = new JSONObject(orderInfo.getPayRequestData());
								if("200".equals(jsonObj.getString("result_code"))) {
									JSONObject payJson = new JSONObject(jsonObj.getString("data"));
									AliSdkPayTool
									.getInstance(context).alipayPay(payJson.getString("order_str"),callback);
								}
							}else{
								Tools.showToast(context, "支付方式不存在");
								payResultBean.code="02";
								dialog.dismiss();
							}

						}catch (Exception e) {
							e.printStackTrace();
							payResultBean.code="02";
							dialog.dismiss();
						}

					} else {
						payResultBean.code="02";
						dialog.dismiss();

					}

		}
	};

	private void setAppName(String appName) {
		TextView appNameTxt = (TextView) payView.findViewById(Resource.getId(context, "payAppName"));
		appNameTxt.setText(appName);
		TextView userIdTxt= (TextView) payView.findViewById(Resource.getId(context, "payUserId"));
		userIdTxt.setText(Tools.getLoginUserBean(context).userId);
	}

	private void setPayAmount() {
		TextView orderAmountTxt = (TextView) payView.findViewById(Resource
				.getId(context, "orderAmount"));

		orderAmountTxt.setText(Resource.getString(context, "yuan")
				+ payIntent.getStringExtra("amount"));

	}
	
	TwCallback callback=new TwCallback(){

		@Override
		public void responseData(Object object) {
			if(object==null){
				payResultBean.code="02";
			}
			
			payResultBean.code=(String) object;
			dialog.dismiss();
			
		}
		
		
	};
	public void setPayResultInfo(Intent data,int resultCode) {

		if (resultCode == 4128) {
			String respCode = data.getExtras().getString("respCode");
			System.out.println("respCode is " + respCode);

			// 根据返回的支付状态（respCode）设置支付结果
			if ("01".equals(respCode) || "1".equals(respCode)) {
				payResultBean.code="01";
				System.out.println("支付成功");
			}
			if ("00".equals(respCode) || "0".equals(respCode)) {
				payResultBean.code="04";
				System.out.println("处理中...");
			}
			if ("-1".equals(respCode)) {
				payResultBean.code="02";
				System.out.println("支付失败");
			}

		} else {
			payResultBean.code="02";
			System.out.println("支付取消");
		}
		
		callback.responseData(payResultBean.code);
		
	}
	
}
