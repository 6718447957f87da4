/*
 * Adapts PayInterFace to the TwPay SDK, turning its JSON responses into CallBackUtil result codes.
 * initSDK runs first: it stores the activity, loads AppSetBean and starts TwPay init, whose
 * callback fills imei and applicationName. loginSDK stores userId from a successful login. pay
 * sends that userId to GetOrderInfoUtil, then either shows a test dialog that reports through an
 * HTTP request (when QualatecProxy.testHJ is set) or calls TwPay.sdkPay. Instance fields and
 * static ones (mActivity, productName, price, mOrderCallback) carry state between calls, so later
 * calls see values left by earlier ones.
 */
package com.tw.FenreVex.SdkTW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.OrderCallback;
import com.qualatec.twOfflineSdk.TWHttpAsyncTask;
import com.qualatec.twOfflineSdk.QualatecProxy;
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

public class PayToolTW extends PayInterFace {

    /**
     * Static, yet assigned through the instance in initSDK. showPaylDialog builds its dialog on
     * it, and the simulated-reissue button finishes it.
     */
    public static Activity mActivity;
    /**
     * Overwritten by every queryOrderID call; that request's handler uses its own captured call
     * parameter instead.
     */
    public static OrderCallback mOrderCallback;

    /**
     * Read from AppSetBean in initSDK and passed as the channel in every callback; null until
     * initSDK has run.
     */
    private String channelId;
    private String applicationName;
    private String TwChannelSdkId;
    private String imei; //设备识别码
    private String userId; //用户id
    /**
     * Set from "goodName" and "orderAmount" of the last order fetched in payTwSDk. Being static,
     * any instance overwrites them, and the test dialog reads productName from here.
     */
    public static String productName;
    public static String price;

    @Override
    public void onCreate(Context activity) {

    }

    @Override
    public void onStart(Context activity) {

    }

    @Override
    public void onRestart(Context activity) {

    }

    @Override
    public void onResume(Context activity) {

    }

    @Override
    public void onPause(Context activity) {

    }

    @Override
    public void onStop(Context activity) {

    }

    @Override
    public void onDestroy(Context activity) {
        // Ends the whole process as soon as the host forwards onDestroy, not just the activity.
        System.exit(0);
    }


    @Override
    public void initSDK(Context activityContext, String appId, boolean isLandScape, TWCallback twCallback) {
        this.mActivity = (Activity) activityContext;
        // Tools.getAppSetBean is called with appId before any AppSetBean getter is read, both here
        // and in initTWSdk.
        Tools.getAppSetBean(activityContext, appId);
        this.channelId = AppSetBean.getChannelId();
        initTWSdk(activityContext, isLandScape, twCallback);
    }

    @Override
    public void loginSDK(Context activityContext, TWCallback twCallback) {
        loginTWSdk(activityContext, twCallback);
    }

    @Override
    public boolean existUserCenter() {
        return false;
    }

    @Override
    public boolean existBbs() {
        return false;
    }

    @Override
    public boolean existFloatingWindow() {
        return false;
    }

    @Override
    public boolean existLogoutAccount() {
        // Of these five flags, logout is the only one reported as present; the matching open*
        // methods below answer "03".
        return true;
    }

    @Override
    public boolean existDestroySDKWindow() {
        return false;
    }


    @Override
    public void openUserCenter(Context activityContext, TWCallback twCallback) {
        CallBackUtil.sendUserInfoCallBack("03", twCallback);
    }

    @Override
    public void openBbs(Context activityContext, TWCallback twCallback) {
        CallBackUtil.sendUserInfoCallBack("03", twCallback);
    }

    @Override
    public void openFloatingWindow(Context activityContext, TWCallback twCallback) {
        CallBackUtil.sendUserInfoCallBack("03", twCallback);
    }

    /**
     * Returns without touching twCallback, so the caller never receives a result.
     */
    @Override
    public void redeemGiftPack(Context activityContext, Intent intent, TWCallback twCallback) {
        //无该功能
    }


    @Override
    public void pay(Context activityContext, Intent intent, TWCallback twCallback) {
        payTwSDk(activityContext, intent, twCallback);
    }

    @Override
    public void logoutAccount(Context activityContext, TWCallback twCallback) {
        logoutTWAccount(activityContext, twCallback);
    }

    @Override
    public void destroySDK(Context activityContext, TWCallback twCallback) {
        CallBackUtil.destroyCallBack("01", twCallback);
    }

    /**
     * Returns without invoking twCallback, so no order result is ever delivered.
     */
    @Override
    public void queryOrderResult(Context activityContext, String orderNumber, String channelId, TWCallback twCallback) {
    }


    /**
     * TW初始化
     */
    private void initTWSdk(final Context activityContext, boolean isLandScape, final TWCallback twCallback) {

        // Long.parseLong throws NumberFormatException for a non-numeric app id or channel id. This
        // happens before TwPay is contacted and outside any try, so it reaches the initSDK caller.
        TwPay.initSdk(activityContext, Long.parseLong(AppSetBean.getChannelAppId()), AppSetBean.getChannelAppKey(),
                Long.parseLong(AppSetBean.getChannelId()), isLandScape, new TwInitCallback() {

                    @Override
                    public void responseData(String object) {
                        JSONObject dataJson = null;
                        try {
                            dataJson = new JSONObject(object);
                            String code = dataJson.getString("code");

                            // Only "01" reports success. Every other TwPay code becomes "02", and
                            // a response that is not JSON or lacks "code" becomes "03".
                            if (code.equals("01")) {
                                CallBackUtil.initCallBack("01", channelId, twCallback);
                            } else {
                                CallBackUtil.initCallBack("02", channelId, twCallback);
                            }
                            // API 29 and above use ANDROID_ID; lower versions read getDeviceId.
                            // This runs after the init result is delivered, whatever the code, so
                            // imei and applicationName stay null until this callback fires. Only
                            // JSONException is caught here.
                            if (Build.VERSION.SDK_INT >= 29) {
                                imei = Settings.Secure.getString(activityContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                            } else {
                                TelephonyManager telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
                                imei = telephonyManager.getDeviceId();
                            }
                            applicationName = getApplicationName(activityContext);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CallBackUtil.initCallBack("03", channelId, twCallback);
                        }
                    }
                });
    }

    /**
     * 获取应用名称
     */
    public String getApplicationName(Context context) {
        // Looks up this app's own ApplicationInfo by package name and returns its label cast to
        // String.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String)
                packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * TW用户登录
     */
    private void loginTWSdk(final Context activityContext, final TWCallback twCallback) {

        TwPay.loginSdk(activityContext, new TwLoginCallback() {
            @Override
            public void responseData(String object) {
                try {
                    System.out.println("LoginJson-" + object);
                    JSONObject dataJson = new JSONObject(object);
                    String code = dataJson.getString("code");

                    if (code.equals("01")) {
                        // userId is stored before nickName and token are read. A response missing
                        // either field still leaves userId updated while the caller receives "04".
                        userId = dataJson.getString("userId");
                        String userName = dataJson.getString("nickName");
                        String token = dataJson.getString("token");
                        // The cast means activityContext must be an Activity. For non-"01" codes,
                        // the code is relayed unchanged with null user data.
                        TwOfflineSDK.uploadUserInfo((Activity) activityContext, userId, "");
                        CallBackUtil.loginCallBack("01", userId, channelId, token, userName, twCallback);
                    } else {
                        CallBackUtil.loginCallBack(code, null, channelId, null, null, twCallback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CallBackUtil.loginCallBack("04", null, channelId, null, null, twCallback);
                }
            }
        });

    }

    /**
     * TW支付请求
     */
    private void payTwSDk(final Context activityContext, final Intent intent, final TWCallback twCallback) {
        try {
            // JSONObject.put with a null value leaves the key out, so before init completes, memo
            // lacks "n" and "id".
            JSONObject jsonMemo = new JSONObject();
            jsonMemo.put("s", "Android");
            jsonMemo.put("n", applicationName);
            jsonMemo.put("id", imei);
            String memo = jsonMemo.toString();
            System.out.println("memo:" + memo);

            // Sends the current userId field, which is null if no login has succeeded yet.
            GetOrderInfoUtil.getOrderInfo(activityContext, intent, "", userId, "", new MyCallBack() {
                @Override
                public void responseData(Object object) {
                    try {
                        // A null response object throws here and is reported as "06" by the catch
                        // below; an empty string is reported as "02".
                        String json = object.toString();
                        System.out.println("payJson--" + json);
                        if (json != null && json.length() != 0) {
                            JSONObject dataJson = new JSONObject(json);
                            // Only code "0000" continues. "content" holds a second JSON document
                            // as a string, so it is parsed again to get the product name and
                            // amount.
                            if (dataJson.getString("code").equals("0000")) {
                                JSONObject contentJson = new JSONObject(dataJson.getString("content"));

                                productName = contentJson.getString("goodName");
                                price = contentJson.getString("orderAmount");

                                // In test mode the dialog reports through payTest instead of
                                // TwPay. Otherwise the order serial is passed both as the order
                                // number and as productDesc, and the GameBak extra is passed as
                                // memo.
                                if (QualatecProxy.testHJ) {
                                    showPaylDialog(channelId, intent.getStringExtra(PayKey.OrderSerial), price, twCallback);
                                } else {
                                    twSdkPay(activityContext, intent.getStringExtra(PayKey.OrderSerial), price, productName,
                                            intent.getStringExtra(PayKey.OrderSerial), intent.getStringExtra(PayKey.GameBak), channelId, twCallback);
                                }
                            } else {
                                CallBackUtil.payCallBack("02", userId, channelId, intent.getStringExtra(PayKey.OrderSerial), twCallback);
                            }
                        } else {
                            CallBackUtil.payCallBack("02", userId, channelId, intent.getStringExtra(PayKey.OrderSerial), twCallback);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CallBackUtil.payCallBack("06", userId, channelId, intent.getStringExtra(PayKey.OrderSerial), twCallback);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            CallBackUtil.payCallBack("06", userId, channelId, intent.getStringExtra(PayKey.OrderSerial), twCallback);
        }

    }

    // 测试订单交易号请求
    private void payTest(final String channel, final String orderNumber, final String price, final TWCallback twCallback) {
        // Example: channel "7", order "A1" and price "6" give channel=7&ordercode=A1&price=6.
        // Values are joined without URL encoding.
        String params = "channel=" + channel + "&ordercode=" + orderNumber + "&price=" + price;
        LogUtils.i("paytestparams：" + params);
        try {
            //支付
            TWHttpAsyncTask twHttpAsyncTask = new TWHttpAsyncTask(params, new HttpTaskCallback() {
                @Override
                public void responseData(String object) {
                    LogUtils.i("测试支付返回returnObject:" + object);
                    // Only the exact string "0000" counts as paid ("01"); null or anything else
                    // gives "02".
                    if (object != null && object.equals("0000")) {
                        CallBackUtil.payCallBack("01", userId, channelId, orderNumber, twCallback);
                    } else {
                        CallBackUtil.payCallBack("02", userId, channelId, orderNumber, twCallback);
                    }
                }
            });
            // Build.VERSION.SDK is a string, parsed here. Below API 11 execute is used; otherwise
            // the task runs on the shared thread pool. Any exception in this try is swallowed, and
            // twCallback then receives nothing.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK); //系统手机版本
            if (sdkVersion < 11) {
                twHttpAsyncTask.execute(1002);
            } else {
                twHttpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1002);
            }
        } catch (Exception e) {
        }
    }

    // 弹出对话框
    private void showPaylDialog(final String channel, final String orderNumber, final String price, final TWCallback twCallback) {

        // Built on the static mActivity from initSDK, and shows the static productName rather than
        // a parameter.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确认支付");
        builder.setMessage("说明：点击确认支付即模拟支付成功,点击模拟补单即模拟游戏异常闪退，重进游戏开启补单!" + " 支付项目：" + PayToolTW.productName + " 支付金额：" + price);
        // Both the success and the simulated-reissue buttons send the same payTest request using
        // the channelId field, and the reissue button also finishes mActivity. Only Cancel reports
        // "05" without any request.
        builder.setPositiveButton("支付成功", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                payTest(channelId, orderNumber, price, twCallback);
            }
        });
        builder.setNegativeButton("模拟补单", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                payTest(channelId, orderNumber, price, twCallback);
                mActivity.finish();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CallBackUtil.payCallBack("05", userId, channelId, orderNumber, twCallback);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    private void twSdkPay(Context activityContext, final String orderNumber, String payPrice, String productName, String productDesc, String memo,
                          final String channelId, final TWCallback twCallback) {
        // TwPay receives the bundle from getPayIntent. The callback reads the userId field when
        // the response arrives, not when payment started.
        TwPay.sdkPay(activityContext, getPayIntent(orderNumber, payPrice, productName, productDesc, memo), new TwPayCallBack() {
            @Override
            public void responseData(String object) {
                try {
                    JSONObject dataJson = new JSONObject(object);
                    String code = dataJson.getString("code");
                    // Codes "01" to "05" are relayed unchanged ("05": the user closed the
                    // cashier). Any other code, or an unparsable response, becomes "06".
                    if (code.equals("01")) {
                        CallBackUtil.payCallBack("01", userId, channelId, orderNumber, twCallback);
                    } else if (code.equals("02")) {
                        CallBackUtil.payCallBack("02", userId, channelId, orderNumber, twCallback);
                    } else if (code.equals("03")) {
                        CallBackUtil.payCallBack("03", userId, channelId, orderNumber, twCallback);
                    } else if (code.equals("04")) {
                        CallBackUtil.payCallBack("04", userId, channelId, orderNumber, twCallback);
                    } else if (code.equals("05")) {
                        CallBackUtil.payCallBack("05", userId, channelId, orderNumber, twCallback);
                    } else {
                        CallBackUtil.payCallBack("06", userId, channelId, orderNumber, twCallback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CallBackUtil.payCallBack("06", userId, channelId, orderNumber, twCallback);
                }
            }
        });
    }

    /**
     * 准备参数
     */
    private Intent getPayIntent(String orderId, String price, String productName, String productDesc, String memo) {
        // productName is stored under both "requestData" and "goodName"; "amount" carries the
        // price string exactly as received.
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        extras.putString("amount", price);
        extras.putString("requestData", productName);
        extras.putString("Description", productDesc);
        extras.putString("goodName", productName);
        Intent intent = new Intent();
        intent.putExtras(extras);
        return intent;
    }

    /**
     * TW注销账号
     */
    private void logoutTWAccount(Context activityContext, TWCallback twCallback) {
        // "01" is reported once TwPay.logout returns without throwing; any exception becomes "03".
        try {
            TwPay.logout(activityContext);
            CallBackUtil.logoutCallBack("01", twCallback);
        } catch (Exception e) {
            CallBackUtil.logoutCallBack("03", twCallback);
        }
    }

    /**
     * The first argument is the app id: orderNumber is appended to it directly, so the server
     * receives appId + orderNumber as trade_id.
     */
    public static void queryOrderID(String url, final String orderNumber, String userId, String channel, String packageName,
                                    String sdkVersion, String goodsId, final OrderCallback call) {
        try {
            // mOrderCallback is replaced on each call, while the handler below reports through the
            // call parameter it captured.
            mOrderCallback = call;
            String params = url + orderNumber + "&uid=" + userId + "&cid=" + channel
                    + "&pname=" + packageName + "&version=" + sdkVersion
                    + "&ordercode=" + orderNumber + "&goodid=" + goodsId;

            //支付
            TWHttpAsyncTask twHttpAsyncTask = new TWHttpAsyncTask(params, new HttpTaskCallback() {

                @Override
                public void responseData(String object) {
                    LogUtils.i("查询订单返回的数据returnObject:" + object);
                    // Codes are inverted: a body of exactly "1" gives payResult("0"), and anything
                    // else, including null, gives payResult("1").
                    if (object != null && object.equals("1")) {
                        call.payResult("0");
                    } else {
                        call.payResult("1");
                    }
                }
            });
            // Uses the same execution rule as payTest, with request code 1001. If building or
            // starting the task throws, the exception is swallowed and call is never invoked.
            int sdkVersion1 = Integer.parseInt(Build.VERSION.SDK); //系统手机版本
            if (sdkVersion1 < 11) {
                twHttpAsyncTask.execute(1001);
            } else {
                twHttpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1001);
            }
        } catch (Exception e) {
        }
    }
}
