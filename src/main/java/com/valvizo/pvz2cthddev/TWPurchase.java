/*
 * Connects the game's native billing and login layer to TwOfflineSDK. InitializeSDK has to run
 * first. It initializes the SDK on the UI thread and, on success, logs in, stores the user id and
 * reports each phase through Native_ methods. If init fails, the static m_initSuccess flag is
 * cleared, and most later calls then return early or return "". Payment, order query, redeem
 * check, certification, game-center and achievement calls each register an asynchronous SDK
 * callback. That callback parses the JSON result with Tools.ToObject and maps SDK codes onto the
 * integer results the native side expects, passing mNativeDriverPtr back wherever the native
 * method takes it.
 */
package com.valvizo.pvz2cthddev;

import android.util.Log;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.StartGameCenterCallback;
import com.qualatec.twOfflineSdk.callback.TwGameDeeplinkCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TWPurchase extends ThirdpartyPurchaseDriver 
{
	/**
	 * These are result values sent to the native side. The query codes 0 to 4 equal the SDK's own
	 * query codes one for one (see QueryOrder).
	 */
	public static final int INIT_RESULT_SUCCESS = 0;
    public static final int INIT_RESULT_FAILED = 1;
    public static final int LOGIN_RESULT_SUCCESS = 0;
    public static final int LOGIN_RESULT_FAILED = 1;
    public static final int QUERY_ORDER_RESULT_SUCCESS = 0;
    public static final int QUERY_ORDER_RESULT_NO_ORDER = 1;
    public static final int QUERY_ORDER_RESULT_INIT_FAILED = 2;
    public static final int QUERY_ORDER_RESULT_NO_INTERNET = 3;
    public static final int QUERY_ORDER_RESULT_QUERY_FAILED = 4;
    
    String mPurchaseCode = "";
    
    String mAppId = "";
    String mUniqueID = "";
    /**
     * m_initSuccess starts true and is cleared only by init code 4001, so calls made before init
     * answers are not blocked. Being static, it is shared by every instance. m_sdkSuccess is set
     * on init code 4000 but is not read in this class.
     */
    public static boolean m_initSuccess = true;
    public static boolean m_sdkSuccess = true;
    boolean mRequestWhiteBlack = false;
    boolean mNeedWhite = true;
    boolean mNeedChannelActivity = false;

	/**
	 * Holds the pay code and order number of one order reported by CheckRedeemOrders, stored in
	 * mRedeemOrders under its order id.
	 */
	class RedeemInfo {
        RedeemInfo(String inPayCode, String inOrderNumber) {
            payCode = inPayCode;
            orderNumber = inOrderNumber;
        }

        public String payCode;
        public String orderNumber;
    };
	/**
	 * CheckRedeemOrders replaces this map on each call. mCheckedRedeemOrders tells GetRedeemOrders
	 * whether the latest check has answered yet.
	 */
	Map<String, RedeemInfo> mRedeemOrders;
	boolean mCheckedRedeemOrders = false;
	
    public TWPurchase(long nativeDriverPtr) {
		super(nativeDriverPtr);
		// Registers the newest instance as the one instance() returns; constructing another
		// replaces it.
		sPurchase = this;
	}
    
    private static TWPurchase sPurchase;
	public static TWPurchase instance() {
		return sPurchase;
	}
	
	public boolean NeedPurchaseWhite() {
		return true;
	}
	
	public boolean NeedShowChannelActivity() {
		
		return false;
	}

    //初始化和登陆
    /**
     * SDK初始化接口
     * 接口中会调用联运SDK登陆接口
     * @param appid 应用id
     */
    public void InitializeSDK(final String appid) {
    	
    	Log.v("TWPurchase", "TW_InitializeSDK");
    	mAppId = appid;
        
        // Native_SDKInitStart is sent before TwOfflineSDK.init, so the native side always sees the
        // start report before any end report.
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //通知C++开始初始化
             Native_SDKInitStart(mNativeDriverPtr);
                
                TwOfflineSDK.init(SexyAppFrameworkActivity.instance(), appid, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int code, String result) {
                    	
                    	Log.v("TWPurchase", "TW_InitializeSDKResponse: code: " + String.valueOf(code) + "result: " + result);
                    	System.out.println("onResponse result is " + result);
                        InitResultBean bean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);

                        // Only 4000 and 4001 are handled. Any other init code sends no end report
                        // to the native side and leaves m_initSuccess unchanged.
                        switch (bean.code) {
                            //初始化成功，调用登陆接口
                            case 4000:
                                //通知C++初始化成功
                            	m_sdkSuccess = true;
                                Native_SDKInitEnd(mNativeDriverPtr, INIT_RESULT_SUCCESS);
                                //通知C++开始登陆
                                Native_SDKLoginStart(mNativeDriverPtr);

                                // Login starts only after a successful init, from inside the init
                                // callback, and only after the native side has been told init
                                // ended.
                                TwOfflineSDK.login(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
                                    @Override
                                    public void onResponse(int code, String result) {

                                    	Log.v("TWPurchase", "TW_LoginSDKResponse: code: " + String.valueOf(code) + "result: " + result);
                                        System.out.println("onResponse result is " + result);
                                    	LoginResultBean bean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
                                    	// The user id is stored before the code is checked, so
                                    	// GetUniqueID returns whatever the login result carried,
                                    	// even after a failure or cancel.
                                    	mUniqueID = bean.userId;
                                        System.out.println("onResponse mUniqueID is " + mUniqueID);

                                        // Code 3000 and guest login 3006 count as success. 3001,
                                        // cancel 3002 and any other code are reported as failed.
                                        // The token is passed in every case.
                                        switch (bean.code) {
                                        	case 3000:
                                        		//登陆成功
                                        		Log.v("TWPurchase", "TW_LoginSDKResponseSuccess");
                                                Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_SUCCESS, bean.token);
                                                break;
                                            case 3001:
                                                //登陆失败
                                            	Log.v("TWPurchase", "TW_LoginSDKResponseFail");
                                                Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_FAILED, bean.token);
                                                break;
                                            case 3002:
                                                //登陆取消
                                                Log.v("TWPurchase", "TW_LoginSDKResponseCancel");
                                                Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_FAILED, bean.token);
                                                break;
                                            case 3006:
                                                //游客模式下登陆成功
                                                Log.v("TWPurchase", "TW_LoginSDKResponseGuest");
                                                Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_SUCCESS, bean.token);
                                                break;
                                            default:
                                            	Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_FAILED, bean.token);
                                            	break;
                                        }
                                    }
                                });
                                break;

                            //初始化失败
                            case 4001:
                            	// Clearing the flag makes most later public calls return early.
                            	m_initSuccess = false;
                            	Log.v("TWPurchase", "TW_InitializeSDKResponseFail");
                            	Native_SDKInitEnd(mNativeDriverPtr, INIT_RESULT_FAILED);
                                break;
                        }
                    }
                });
            }
        });
    }
    
    public native void Native_SDKLoginStart(long nativeDriverPtr);
    public native void Native_SDKLoginEnd(long nativeDriverPtr, int result, String token);
    public native void Native_SDKInitStart(long nativeDriverPtr);
    public native void Native_SDKInitEnd(long nativeDriverPtr, int result);

    public native void Native_SDKQueryOrder(String orderID, int result);
    
    //注销
    /**
     * 注销接口
     */
    public void OnExit() {
    	if(!m_initSuccess)
		    return;
    	
    	Log.v("TWPurchase", "TW_OnExit");
        // The SDK teardown runs on the UI thread. Only code 5000 tells the native code to exit the
        // game; failure 5001 and a dismissed dialog 5002 leave the game running.
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwOfflineSDK.destory(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
                    @Override
                    public void onResponse(int code, String result) {

                        System.out.println("onResponse result is " + result);
                    	ExitResultBean bean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
                        switch (bean.code) {
                            //退出成功
                            case 5000:
                                //退出游戏
                                Native_ExitGame(mNativeDriverPtr);
                                break;
                            case 5001:
                                //退出不成功
                                break;
                            case 5002:
                                //取消当前对话框
                                break;
                        }
                    }
                });
            }
        });
    }

    public native void Native_ExitGame(long nativeDriverPtr);

    //支付部分
    /**
     * 订单查询接口
     */
    public void QueryOrder(final String orderID) {
    	
    	if(!m_initSuccess)
		    return;
    	
    	// The serial number is the first 17 characters of a random UUID: 8 hex digits, a dash, 4
    	// hex digits, a dash and 3 hex digits.
    	String serialNumber = UUID.randomUUID().toString().substring(0, 17);
        System.out.println("orderNumber is " + serialNumber);
    	
    	// Unlike init and pay, this request is made from the calling thread and is not posted to
    	// the UI thread.
    	TwOfflineSDK.queryOrder(orderID, serialNumber, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
            @Override
            public void onResponse(int code, String result) {
            	// SDK codes 0 to 4 map to the QUERY_ORDER_RESULT constants of equal value. Any
            	// other code makes no Native_SDKQueryOrder call, so the native side receives no
            	// answer for that order.
            	switch(((QueryOrderResultBean) Tools.ToObject(result, QueryOrderResultBean.class)).code) {
	        		case 0:
	        			Native_SDKQueryOrder(orderID, QUERY_ORDER_RESULT_SUCCESS);
	        			break;
	        		case 1:
	        			Native_SDKQueryOrder(orderID, QUERY_ORDER_RESULT_NO_ORDER);
	        			break;
	        		case 2:
	        			Native_SDKQueryOrder(orderID, QUERY_ORDER_RESULT_INIT_FAILED);
	        			break;
	        		case 3:
	        			Native_SDKQueryOrder(orderID, QUERY_ORDER_RESULT_NO_INTERNET);
	        			break;
	        		case 4:
	        			Native_SDKQueryOrder(orderID, QUERY_ORDER_RESULT_QUERY_FAILED);
	        			break;
            	}
            }
    	});
    }
    
    /**
     * 支付接口
     * code     支付点code标识
     */
    public void RequestPay(String code, String price) {
    	Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
        
    	// An empty product name from getOrderType sends the request down the pay path. A non-empty
    	// name goes to the order path, which also passes the name to the SDK.
    	String productName = getOrderType(code);
    	
    	if(productName.isEmpty()) {
    		Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
    		RequestPaySub(code, price);
    	} else {
    		Log.v("TWPurchase", "TW_RequestOrder( " + code + " )");
    		RequestOrderSub(code, productName, price);
    	}
    }
    
    private void RequestPaySub(final String code, final String price) {

    	if(!m_initSuccess)
		    return;
    	
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mPurchaseCode is set inside the posted Runnable, so it changes only once the UI
                // thread runs it, not when RequestPay returns.
                mPurchaseCode = code;
                String payCode = code;
                // The price argument is handed to the SDK in its order-number slot.
                String orderNumber = price;
                Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
                System.out.println("orderNumber is " + orderNumber);

                TwOfflineSDK.pay(payCode, orderNumber, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
                    @Override
                    public void onResponse(int code, String result) {

                        System.out.println("onResponse result is " + result);
                        PayResultBean bean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);

                        String orderID = bean.orderId;
                        String orderType = bean.payType;

                        // Only 9999 reports success and 2000 reports a cancel; 1000 and every
                        // other code report failure. The order id and pay type from the result are
                        // forwarded in every case.
                        switch (bean.code) {

                            case 1000:
                                FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_FAILED, orderID, orderType);
                                break;
                            case 2000:
                                //支付取消
                                FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_CANCELED, orderID, orderType);
                                break;
                            case 9999:
                                //游客模式支付成功
                                FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_SUCCESS, orderID, orderType);
                                break;
                                default:
                                    //支付失败
                                    FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_FAILED, orderID, orderType);
                                    break;
                        }
                    }
                });
            }
        });
    }
    
    private void RequestOrderSub(final String code, final String goodName, final String price) {

    	if(!m_initSuccess)
		    return;
    	
    	Log.v("TWPurchase", "TW_RequestOrder( " + code + " )");
    	
    	SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the same flow as RequestPaySub, except that TwOfflineSDK.order also
                // receives the product name. Result codes map the same way.
                mPurchaseCode = code;
                String payCode = code;
                String productName = goodName;
                String orderNumber = price;
                System.out.println("orderNumber is " + orderNumber);
                
                TwOfflineSDK.order(payCode, orderNumber, productName, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
                    @Override
                    public void onResponse(int code, String result) {
                        System.out.println("onResponse result is " + result);
                        PayResultBean bean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);

                        String orderID = bean.orderId;
                        String orderType = bean.payType;
                        
                        switch (bean.code) {
                            case 1000:
                            	FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_FAILED, orderID, orderType);
                                break;
                            case 2000:
                            	//支付取消
                            	FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_CANCELED, orderID, orderType);
                                break;
                            case 9999:
                            	//游客模式支付成功
                            	FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_SUCCESS, orderID, orderType);
                                break;
                                default:
                                	//支付失败
                                	FirePaymentComplete(mNativeDriverPtr, BILLING_RESULT_FAILED, orderID, orderType);
                                    break;
                        }
                    }
                });
            }
        });
    }
        
    private String getOrderType(String payID) {
    	
    	return "";
    }
    
    public void RequestValidationPay(String price, String validation, String productID) {
        
        if(!m_initSuccess)
		    return;

        Log.v("TWPurchase", "TW_RequestPay( " + validation + ", " + productID + " )");
    }

    public native void FirePaymentComplete(long nativeDriverPtr, int result, String orderID, String orderType);
    public native void FireValidationPaymentComplete(long nativeDriverPtr, int result, String orderID, String orderType, String productID, boolean isYearlyVip);


    public String GetDeclare()
	{
    	if(!m_initSuccess)
		    return "";
    	
    	String recMessage = "";
		String ret = "";
		
    	// Expects a JSON array of objects, each with an int "type" and a "msg" string. The msg of
    	// the last type-1 entry wins: entries of type 0, type 1 "A" and type 1 "B" return "B".
    	ret = TwOfflineSDK.getDeclareMsg();
    	
    	System.out.println(ret);
        
        JSONArray jsonArray;
        
        try {

            jsonArray = new JSONArray(ret);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                System.out.println(jsonObj.toString());
                int msgType = jsonObj.getInt("type");
                if (msgType == 1) {
                    recMessage = jsonObj.getString("msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return recMessage;
	}
	
	public String GetChannelID()
	{
		if(!m_initSuccess)
		    return "";
	
		// The channel id comes straight from the SDK. GetChannelUpdateUrl builds its request from
		// the same value.
		return TwOfflineSDK.getChannelId();
	}          
	public String GetUniqueCharacterID()
	{
		// This call is not gated by m_initSuccess. It returns a fresh random UUID with its four
		// dashes removed, cutting 36 characters down to 32 hex digits, so each call gives a new
		// value.
		UUID m = UUID.randomUUID();
		String s = m.toString();
		
		char[] data = s.toCharArray();
	
		StringBuilder buf = new StringBuilder(); 
		
	    for (int i = 0; i < data.length; i++) 
	    { 
	    	if(data[i]!='-')
	    	{
	    		buf.append(data[i]);
	    	}
		}
	    return buf.toString();
	}
	public String GetUniqueID()
	{
	    if(!m_initSuccess)
		    return "";
	    
	    // Holds the user id from the last login response, or "" if login has not answered.
	    return mUniqueID;
	}
	
	public String GetChannelUpdateUrl()
	{
	    if(!m_initSuccess)
		    return "";
	    
		String ret = "";
		
		// Blocks the calling thread on an HTTP GET for a text file named after the channel id. A
		// non-200 status or any exception returns "".
		String id = TwOfflineSDK.getChannelId();
		String request = "http://update-server.example/109/updateurl/" + id + ".txt";
		Log.i("TWPurchase_GetChannelUpdateUrl", "TW_serverURL( " + request + " )");
		
		//请求连接对象
		URL connectURL;
		try {
			connectURL = new URL(request);
			
			//开始请求
			HttpURLConnection client = (HttpURLConnection)connectURL.openConnection();
			//若返回码等于200，连接成功
			if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//取得返回输入流
				InputStream input = client.getInputStream();
	        	
	        	StringBuilder sb = new StringBuilder();
	        	BufferedReader reader = new BufferedReader(
	             new InputStreamReader(input));
	        	String line = null;
	        	//一行一行地取，不为空则继续append
	        	while ((line = reader.readLine()) != null) {
	    	      // readLine strips line terminators, so a body with lines "a" and "b" comes back
	    	      // as "ab".
	    	      sb.append(line);
	        	}

	        	ret = sb.toString();
	        	Log.i("TWPurchase_GetChannelUpdateUrl", "TWPurchase_GetChannelUpdateUrl( " + ret + " )");
			} else {
				Log.i("TWPurchase_GetChannelUpdateUrl", "TW_getStatusCode Error");
			}
		} catch (Exception e) {
			Log.i("TWPurchase_GetChannelUpdateUrl", "TW_getStatusCode Exception");
		}
		return ret;
	}
	
	public String GetDeviceID()
	{
	    if(!m_initSuccess)
		    return "";
	
		return TwOfflineSDK.getDeviceId();
	}
	
	public String GetTWRequestHead()
	{
	    if(!m_initSuccess)
		    return "";
	
		return TwOfflineSDK.getRequestHead();
	}

    public String GetSignature()
    {
        // This call is not gated by m_initSuccess. It reads the signature through the application
        // context.
        return DeviceUtil.getSignature(SexyAppFrameworkActivity.instance().getApplicationContext());
    }

    public void CheckRedeemOrders() {
        if(!m_initSuccess)
            return;


        // The ready flag is cleared and the map replaced before the request is made.
        // GetRedeemOrders therefore returns -1 until this check's callback runs.
        if (mCheckedRedeemOrders)
            mCheckedRedeemOrders = false;

        mRedeemOrders = new HashMap<String, RedeemInfo>();
        TwOfflineSDK.checkOrder(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
            @Override
            public void onResponse(int code, String result) {
                CheckOrderResultBean bean = (CheckOrderResultBean) Tools.ToObject(result,
                        CheckOrderResultBean.class);
                Log.i("TwOfflineSDK", "CheckOrderValid onResponse, code = " + bean.code);
                // Only 6000 fills the map, from the SDK's results keyed by order id. Failures 6001
                // and 1000, and any other code, leave the map empty.
                switch (bean.code) {
                    case 6000:
                        for (Map.Entry<String, CheckOrderResult> entry : bean.checkOrderMap.entrySet()) {
                            String orderID = entry.getKey();
                            String payCode = entry.getValue().payCode;
                            String orderNumber = entry.getValue().orderNumber;
                            mRedeemOrders.put(orderID, new RedeemInfo(payCode, orderNumber));
                            Log.i("TwOfflineSDK", "CheckOrderValid " + orderID + ", " + payCode + ", " + orderNumber);
                        }
                        Log.i("TwOfflineSDK", "CheckOrderValid Success");
                        break;
                    case 6001:
                        Log.i("TwOfflineSDK", "CheckOrderValid failure");
                        break;
                    case 1000:
                        Log.i("TwOfflineSDK", "CheckOrderValid failure");
                        break;
                    default:
                        break;
                }
                // Every response sets the ready flag, so a failed check looks like an empty result
                // to GetRedeemOrders.
                mCheckedRedeemOrders = true;
            }
        });
    }

    public int GetRedeemOrders(ArrayList<String> outOrderIDs,
                               ArrayList<String> outPayCodes,
                               ArrayList<String> outOrderNumbers) {
        // Returns -1 while the latest check is pending. Otherwise it appends each order id, pay
        // code and order number at matching indexes and returns outPayCodes.size(). The lists are
        // appended to, not cleared, so two entries added to lists already holding one item give 3.
        if (mCheckedRedeemOrders) {
            for (Map.Entry<String, RedeemInfo> entry : mRedeemOrders.entrySet()) {
                outOrderIDs.add(entry.getKey());
                outPayCodes.add(entry.getValue().payCode);
                outOrderNumbers.add(entry.getValue().orderNumber);
            }
        } else
            return -1;

        return outPayCodes.size();
    }

	public void SetIDs(String username, String id, String card)
	{
	    if(!m_initSuccess)
		    return;
	    
		// The user info reaches the SDK before certification opens. The finish and adult flags are
		// then passed to the native side unchanged.
		TwOfflineSDK.userInfo(SexyAppFrameworkActivity.instance(), username, id, card);
		TwOfflineSDK.openCertification(SexyAppFrameworkActivity.instance(), new CertificationCallback() { 
			@Override 
			public void verifyFinished(boolean finish, boolean isadult) {
				Native_CallCertification(finish, isadult);
			}
		});
	}    
    public native void Native_CallCertification(boolean finish, boolean isadult);
    
    public void ShowGameCommunity()
    {
    	if(!m_initSuccess)
		    return;
    	
    	TwOfflineSDK.openCommunity(SexyAppFrameworkActivity.instance());
    }
    
    public void Consume(String PayCode, String tradeNo)
    {
    	if(!m_initSuccess)
		    return;

        // Hands the pay code and trade number to the SDK; no result callback is registered.
        TwOfflineSDK.consume(PayCode, tradeNo, SexyAppFrameworkActivity.instance());
    }


    public void CheckSpecialRedeem()
    {
        if(!m_initSuccess)
            return;
        TwOfflineSDK.checkNumber(SexyAppFrameworkActivity.instance(), new CheckNumberCallback() {
            @Override
            public void result(boolean isTrue) {
                // The SDK's boolean is forwarded to the native side as is.
                if(isTrue) {
                    Native_CheckSpecialRedeem(true);
                } else {
                    Native_CheckSpecialRedeem(false);
                }
            }
        });
    }
    public native void Native_CheckSpecialRedeem(boolean isSpecial);

    //启动游戏中心接口
    public void CheckGameCenterStatus() {
        if(!m_initSuccess)
            return;

        TwOfflineSDK.StartGameCenter(SexyAppFrameworkActivity.instance(), new StartGameCenterCallback() {
            @Override
            public void isGameCenter(boolean isGameCenter) {
                // The SDK's game-center boolean is forwarded to the native side as is.
                if(isGameCenter) {
                    Native_CheckGameCenterStatus(true);
                } else {
                    Native_CheckGameCenterStatus(false);
                }
            }
        });
    }
    public native void Native_CheckGameCenterStatus(boolean isGameCenter);

    //启动游戏中心URL接口
    public String GetGameCenterUrl() {

        if(!m_initSuccess)
            return "";

        // The URL arrives later through Native_GetGameCenterUrl; the value this method returns is
        // always "".
        TwOfflineSDK.GetGameDeeplink(SexyAppFrameworkActivity.instance(), new TwGameDeeplinkCallback() {
            @Override
            public void resultGameDeeplink(String url) {
                Native_GetGameCenterUrl(url);
            }
        });

        return "";
    }
    public native void Native_GetGameCenterUrl(String url);

    //实现成就
    public void DoSetAchievement(String achievementID) {
        Log.i("AndroidAchievementDriverManager", "DoSDKSetAchievement: " + achievementID);
        // This call is not gated by m_initSuccess. Code 5 reports success and code 6 failure to
        // the achievement manager, if one exists; other codes are ignored.
        TwOfflineSDK.setAchievement(achievementID, new TwOfflineCallback() {
            @Override
            public void onResponse(int code, String result) {
                if(code == 5) {
                    //成就解锁成功
                    AndroidAchievementDriverManager instance = AndroidAchievementDriverManager.instance();
                    if(instance != null)
                        instance.OnSetAchievementCallback(true);
                }else if(code == 6)
                {
                    //成就解锁失败
                    AndroidAchievementDriverManager instance = AndroidAchievementDriverManager.instance();
                    if(instance != null)
                        instance.OnSetAchievementCallback(false);
                }
            }
        });
    }
}
