/*
 * Connects the offline SDK's BaseProxy hooks to TwOnlineSDK. init starts that SDK and reads a test
 * flag from an assets file. Login and pay go to TwOnlineSDK and report back through
 * CallbackManager, and checkOrder asks PayToolTW about saved orders. channelPay logs in first when
 * isLogined is false; pay then saves the order under a timestamp key, opens the cashier and clears
 * that order once a result arrives. Static fields carry state between these calls and to other
 * classes, so init must run before pay, checkOrder or reyun.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.sdk.util.Des;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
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
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.tool.FilePath;
import com.tw.velnelin.sdk.tool.FileUtil;
import com.tw.velnelin.sdk.util.TwLoginUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QualatecProxy extends BaseProxy {


    private Dialog mDialog;
    // Static so the cashier (TwPayUtil) can reach the game activity set in init.
    public static Activity mActivity;
    private String characterid;
    private String userid;
    /**
     * Counts query callbacks received during the current checkOrder run; it is compared against
     * the size of the input map.
     */
    private int index;
    private String version;
    private String packageName;
    private CheckOrderResult checkOrderResult;
    /**
     * Collects the orders confirmed as paid during one checkOrder run; each run replaces it with a
     * new map.
     */
    private Map<String, CheckOrderResult> returnMap;

    /**
     * Set by channelPay and read back by pay when the pending order is saved.
     */
    public static String orderNum;

    public static String price;
    public static String feeCode;
    public static String checkOrderNum;
    /**
     * Only ever set to true in this class, by a successful login in loginChannel or channelPay.
     */
    public static boolean isLogined = false;
    public static boolean testHJ = false;
    public static String mAppId;
    /**
     * Timestamp that pay uses as the key of the saved pending order; the same value is later
     * passed to cleanOrder.
     */
    public static String saveOrderTime;


    @Override
    public void launch(Application application) {
        super.launch(application);
    }

    @Override
    public void init(Activity activity, String appid) {
        super.init(activity, appid);
        mActivity = activity;
        mAppId = appid;
        try {
            // Any exception here, including a missing testhj value, skips SDK init entirely and
            // lands in the catch block below.
            testHJ = Tools.getValueFromAssetsByParamName(mActivity, "twOfflinePay.xml", "testhj").equals("true") ? true : false;
            LogUtils.i("testHj：" + testHJ);
            if (testHJ) {
                Toast.makeText(mActivity, "请注意当前为测试环境!", Toast.LENGTH_LONG).show();
            }
            // The landscape flag comes from the current activity. channelSpecialCallback is a
            // field initializer, so it already exists by the time init runs.
            TwOnlineSDK.initSDK(mActivity, appid, DeviceUtil.isLandScape(mActivity), new TWCallback() {
                @Override
                public void responseData(int resultCode, final String data) {
                    LogUtils.i("网游初始化返回结果:" + data);
                }
            }, channelSpecialCallback);
            LogUtils.i("使用网游SDK初始化成功！----------");
            // Both ids are read from TwPaySetting and turned into strings before the
            // quick-registration request.
            TwLoginUtil.getQuickRegistration(String.valueOf(TwPaySetting.appId), String.valueOf(TwPaySetting.channelId));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("没有发现类com.tw.FenreVex.TwOnlineSDK");
        }
    }

    @Override
    public UserInfo loginChannel(final Activity activity) {

        // Login is asynchronous: loginChannel returns null at once, and the outcome reaches the
        // game only through CallbackManager.onLoginCallBack.
        TwOnlineSDK.loginSDK(activity, new TWCallback() {
            @Override
            public void responseData(int resultCode, String data) {
                LogUtils.i("网游登录返回结果:" + data);
                Map<String, String> map = JsonStrTool.toMap(data);
                String code = map.get("code");
                String userId = map.get("userId");
                String sessionId = map.get("sessionId");
                // Only code "01" counts as success. That path forwards userId and sessionId with
                // an empty third argument; every other code reports failure with empty strings.
                if (code.equals("01")) {
                    isLogined = true;
                    CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS,userId,"",sessionId);
                } else {
                    LogUtils.w("网游账号登录失败");
                    CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE,"","","");
                }
            }
        });

        return null;
    }

    @Override
    public void channelUserInfo(String roleId, String roleName, String serverName) {
        // realPwd is read from the shared static state of the other SDK's Tools class, not from
        // the arguments.
        String saveInfo = com.tw.velnelin.sdk.tool.Tools.realPwd;
        // The stored line is userid---realPwd---roleName, encrypted as a whole.
        saveInfo = com.tw.velnelin.sdk.tool.Tools.userid + "---" + saveInfo + "---" + roleName;
        String desInfo = null;
        try {
            desInfo = Des.encrypt(saveInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtil fileUtil = new FileUtil();
        // Existing contents get the new encrypted line appended after a newline, so the file grows
        // by one line per call; with no file yet, the line is written alone.
        String oldUserInfo = fileUtil.readSDFile(FilePath.User_Path2);
        if (oldUserInfo != null) {
            StringBuilder builder = new StringBuilder(oldUserInfo).append("\n" + desInfo);
            fileUtil.writeSDFile(FilePath.User_Path2, builder.toString());
        } else {
            fileUtil.writeSDFile(FilePath.User_Path2, desInfo);
        }
        // Cleared so the next call does not reuse this password.
        com.tw.velnelin.sdk.tool.Tools.realPwd = "";
    }

    @Override
    public void channelPay(final PayWay payWay, final String orderNumber, final Activity activity) {
        // Kept final so the login-failure callback inside the anonymous class can still report the
        // price.
        final String price = payWay.getRealPrice();
        String feeCode = payWay.getFeeCode();

        LogUtils.i("进行渠道支付");
        // The toast goes through runOnUiThread because channelPay may be called off the main
        // thread. The pay callback then reports code 1000 with the order number as both ids.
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

        LogUtils.i("price:" + price + ",feeCode:" + feeCode + ",orderNumber:" + orderNumber);
        // These assignments write the static fields, which the locals of the same name shadow; pay
        // reads the static copies when it saves the order.
        this.price = price;
        this.feeCode = feeCode;
        this.orderNum = orderNumber;
        // With no successful login yet, it logs in first and continues to pay only on code "01";
        // otherwise it reports failure without opening the cashier.
        if (!isLogined) {
            TwOnlineSDK.loginSDK(activity, new TWCallback() {
                @Override
                public void responseData(int resultCode, String data) {
                    LogUtils.i("网游初始化返回结果:" + data);
                    String result = JsonStrTool.toMap(data).get("code");
                    if (result.equals("01")) {
                        isLogined = true;
                        // 充值
                        pay(activity, payWay.getFeeCode(), orderNumber, payWay.getRealPrice());
                    } else {
                        LogUtils.w("网游账号登录失败");
                        CallbackManager.onPayCallBack(1000, "网游账号登录失败", orderNumber, orderNumber, price);
                    }
                }
            });
        } else {
            // 充值
            pay(activity, payWay.getFeeCode(), orderNumber, payWay.getRealPrice());
        }

    }

    private void pay(final Context context, String goodsCode, final String orderNumber, String price) {
        LogUtils.i("goodsCode----" + goodsCode + "---orderNumber---" + orderNumber);
        // The key is local time to the second, for example "2024-01-05 13:02:09" style text. The
        // same value later removes the order.
        saveOrderTime  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(System.currentTimeMillis());

        LogUtils.i("saveOrderTime:"+saveOrderTime+",orderNum:"+orderNum+",price:"+QualatecProxy.this.price);
        // The order is recorded before the cashier opens and is removed by cleanOrder once a
        // result comes back.
        saveOrder(QualatecProxy.this.feeCode,saveOrderTime,orderNum,orderNum,QualatecProxy.this.price,mActivity);
        Intent intent = getRechargeIntent(goodsCode, orderNumber, context);
        TwOnlineSDK.pay(context, intent, new TWCallback() {

            @Override
            public void responseData(int resultCode, String data) {

                // Only resultCode 3 is handled. Any other result code produces no pay callback and
                // leaves the saved order in place.
                if (resultCode == 3) {
                    try {
                        JSONObject json = new JSONObject(data);
                        LogUtils.i("message " + (data));
                        // The JSON code is mapped to a pay callback code. For example {"code":"1"}
                        // gives 9999, {"code":"5"} gives 2000, and any other number gives 1000.
                        int codeResult = Integer.parseInt(json.getString("code"));
                        switch (codeResult) {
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
                        }
                        // Cleanup runs after every handled outcome, success or not, so each saved
                        // order is removed once.
                        cleanOrder(saveOrderTime,mActivity);
                    } catch (JSONException e) {
                        LogUtils.i("支付失败:"+e.getMessage());
                        CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, price);
                        cleanOrder(saveOrderTime,mActivity);
                    }
                }
            }
        });

    }


    /**
     * 计费
     *
     * @param fee 支付代码
     */
    private Intent getRechargeIntent(String fee, String orderNumber, Context context) {
        // The intent targets the caller's own class and carries the goods code and order serial
        // under the PayKey names that TwOnlineSDK.pay reads.
        Intent it = null;
        Bundle bundle = new Bundle();
        bundle.putString(PayKey.GoodId, fee);
        bundle.putString(PayKey.OrderSerial, orderNumber);
        it = new Intent(context, context.getClass());
        it.putExtras(bundle);
        return it;
    }


    // 拦截网游的退出和切换帐号等回调
    private ChannelSpecialCallback channelSpecialCallback = new ChannelSpecialCallback() {

        @Override
        public void switchAccount(int resultCode, String data) {

        }

        @Override
        public void otherHandler(int what, String data) {

        }

        @Override
        public void logoutAccount(int resultCode, String data) {

        }
    };

    @Override
    public void checkOrder(final Map<String, CheckOrderResult> map, final CheckOrderCallback callback) {
        LogUtils.i("调用checkOrder1");
       // The identifiers are read again on every call, so changes stored through Tools.getData
       // since the last call are picked up.
       characterid = Tools.getData("characterid",mActivity);
       version = DeviceUtil.getAppVersion(mActivity);
        packageName = DeviceUtil.getAppProcessName(mActivity);
        userid = Tools.getData("userid", mActivity);
        LogUtils.i("characterid:" + characterid + ",userid:" + userid);
        try {
            // With no network, or if the check throws, the method returns without ever calling the
            // callback.
            if (!DeviceUtil.haveInternet(mActivity)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Reset per run so the completion check below counts only this run's replies.
        index = 0;
        LogUtils.i("开始查询订单有" + map.size() + "条订单需要查询!");
        returnMap = new HashMap<String, CheckOrderResult>();
        // An empty input map is answered at once with an empty result map.
        if (map.size() == 0) {
            callback.checkOrderBack(returnMap);
            return;
        }
        for (final Map.Entry<String, CheckOrderResult> entry : map.entrySet()) {
            LogUtils.i("CheckOrderResult:" + entry.getValue() + ",entry.getKey():" + entry.getKey());
            // The value's string form is parsed back into a CheckOrderResult by Gson, so it must
            // be valid JSON of that shape.
            String jsonString = "" + entry.getValue();

            // Each query callback keeps its own entry's order; the field only holds the latest.
            checkOrderResult = new Gson().fromJson("" + jsonString, CheckOrderResult.class);
            // The final copy ties each query's callback to its own entry, even though
            // checkOrderResult is overwritten on the next loop pass.
            final CheckOrderResult orderResult = checkOrderResult;
            checkOrderNum = checkOrderResult.orderNumber;
            LogUtils.i("checkOrderNum:" + checkOrderNum);
            try {
                // Blocks the calling thread for one second before each query, so three orders take
                // at least three seconds to send.
                Thread.sleep(1000);
                PayToolTW.queryOrderID(mAppId, checkOrderNum, userid, characterid, packageName, version, checkOrderResult.payCode, new OrderCallback() {
                    @Override
                    public void payResult(String payResul) {
                        LogUtils.i("payResul:" + payResul);
                        index++;

                        // A reply of "0" keeps the order under its original map key. Any other
                        // reply removes the saved order under that same key.
                        if (payResul.equals("0")) {
                            returnMap.put(entry.getKey(), orderResult);
                            LogUtils.i("支付成功"+returnMap.size());
                        } else {
                            LogUtils.i("支付失败size:"+returnMap.size());
                            cleanOrder(entry.getKey(), mActivity);
                        }

                        LogUtils.i("index:" + index);
                        // The callback fires once the reply count reaches the input size. With
                        // three entries, the third reply brings index to 3 and returns the
                        // collected map.
                        if (index >= map.size()) {
                            LogUtils.i("returnMap.size():" + returnMap.size());
                            callback.checkOrderBack(returnMap);
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interruption the game receives whatever has been collected so far.
                callback.checkOrderBack(returnMap);
            }
        }
    }


    @Override
    public void openCertification(Activity context, CertificationCallback callback) {
        LogUtils.i("QualatecProxy,====openCertification");
        // Passes true and this proxy to the certification dialog, which reports through the given
        // callback.
        CertificationUtil.showCertification(context, callback,true,this);
    }

    /**
     * 设置成就：记入自定义存储，成功回调 SET_ACHIEVEMENT_SUCCESS(5)，失败回调 SET_ACHIEVEMENT_FAILED(6)
     */
    @Override
    public void setAchievement(final String achievementId, final TwOfflineCallback callback) {
        set("achievement_" + achievementId, "1", new TwStorageSetCallBack() {
            @Override
            public void onSuccess(String key) {
                // The payload is a small JSON object holding only the achievement id.
                callback.onResponse(ReturnCode.SET_ACHIEVEMENT_SUCCESS, "{\"achievementId\":\"" + achievementId + "\"}");
            }

            @Override
            public void onError(String key, int code) {
                // The error payload adds the storage error code as a JSON number next to the id.
                callback.onResponse(ReturnCode.SET_ACHIEVEMENT_FAILED, "{\"achievementId\":\"" + achievementId + "\",\"code\":" + code + "}");
            }
        });
    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Starts an HTTP task for the REYUN request type, using the user id stored by Tools.getData.
     */
    public void reyun(final Activity context) {
        LogUtils.i("开始热云初始化");
        String userid = Tools.getData("userid", mActivity);
        TWHttpAsyncTask task = new TWHttpAsyncTask(userid, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                // Only a result of "1111" leads to reading reyunAppkey from twonlinepay.xml; null
                // or any other result is just logged.
                if (result != null && result.equals("1111")) {
                    Tools.getValueFromAssetsByParamName(context, "twonlinepay.xml", "reyunAppkey");
                } else {
                    LogUtils.i("热云初始化失败");
                }
            }
        });
        Integer[] parmas = {TWHttpAsyncTask.REYUN};
        // Before Honeycomb, execute is used. From Honeycomb on, executeOnExecutor with the thread
        // pool lets the task run alongside other AsyncTasks instead of waiting in the serial
        // queue.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB)
            task.execute(parmas);
        else
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmas);
    }
}
