/*
 * Static entry point that a game calls for SDK lifecycle, login, payment, order, storage,
 * achievement and community features; each call is forwarded to a TwOfflineSDKImpl held in the
 * shared static field twOfflineSDK, which is obtained from SDKConfig. Most forwarding methods
 * first register the caller's callback with CallbackManager, then post the implementation call
 * onto the activity's UI thread; when no instance exists they report a failure result at once
 * instead. init must run before login, pay and userInfo, because doInit loads the pay config
 * before delegating to the implementation. The activity lifecycle hooks re-fetch the instance in
 * onCreate, onStart and onResume, forward each event, and log exceptions instead of throwing them.
 * showPay and wait form a time gate that rejects repeated pay calls.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.MatchServiceTems;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.StartGameCenterCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwGameDeeplinkCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MD5;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.tw.FenreVex.bean.AppSetBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwOfflineSDK {

    /**
     * Delay in milliseconds after which wait reopens the pay gate; with 2000 the log and callback
     * messages print 2000 / 1000 = 2 seconds.
     */
    private static long showPayTime = 2000;
    /**
     * Gate for the two pay overloads without a payType argument: those overloads set it false when
     * they start a payment, and in this class it is set true again only by the delayed runnable in
     * wait.
     */
    private static boolean showPay = true;
    private static String channelId;
    private static String TAG="TwOfflineSDK";


    /**
     * Last permission dialog shown, kept so onActivityResult can dismiss it once the permissions
     * have been granted.
     */
    private static AlertDialog dialog;
    public static String userId = "";
    /**
     * Set by create (via onCreate) and cleared by onDestroy; getDeviceId and the permission
     * helpers read this field rather than a parameter, so they need onCreate to have run first.
     */
    public static Activity mainActivity;
    public static Activity mainPermissionActivity;
    /**
     * True after onPause has been forwarded without an exception, reset to false at the start of
     * onResume.
     */
    public static boolean onPaused;
    /**
     * 初始化
     *
     * @param mainActivity 当前activity
     * @param appId        游戏appid
     * @param initCallBack 初始化回调
     */
    public static void init(Activity mainActivity, String appId, TwOfflineCallback initCallBack) {
        // The callback is registered before doInit so that doInit's failure paths can report
        // through CallbackManager.
        CallbackManager.setInitCallBack(initCallBack);
        // Stores the game context first, because userInfo, getDeclareMsg, submitUserInfo and the
        // certification call later read it back from QualatecPayConfig.
        QualatecPayConfig.setGameContext(mainActivity);
        doInit(mainActivity, appId, initCallBack);
        //清理日志文件
        FileUtil.cleanLogFiles(FilePath.LOG_Path);

    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId() {

        // Uses the static mainActivity field, not an argument, so the result depends on onCreate
        // having stored the activity.
        String deviceid=Tools.genarateDeviceIDnew(mainActivity);
        LogUtils.i("getDeviceId new:"+deviceid);
        return deviceid;
    }

    public static String getSignature(Activity mainActivity) {
        return DeviceUtil.getSignature(mainActivity);
    }

    /**
     * Shared implementation instance; it is replaced by doInit, create, onStart and onResume, and
     * filled lazily by userInfo when still null.
     */
    static TwOfflineSDKImpl twOfflineSDK;


    /**
     * Gets the instance, sends tracking point "9", then on the UI thread parses the pay config and
     * calls the implementation's doInit only from the syncFinished callback, so the implementation
     * starts with the config already loaded.
     */
    public static void doInit(final Activity mainActivity, final String appId, final TwOfflineCallback initCallBack) {
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mainActivity);
        } catch (Exception e) {
            LogUtils.w("初始化失败xxx：" + e.getMessage());
            // On an exception the field keeps whatever value an earlier lifecycle call gave it,
            // and the null check below decides whether initialization still continues.
            CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE,"");
        }

        // Sent before the null check, so the point is recorded whether or not an instance was
        // obtained.
        BuryingPointUtil.BuryingPoin(mainActivity, "9");
        if (twOfflineSDK != null) {
            //请求offlineconfig
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QualatecPayConfig.parsePayConfig(mainActivity, new SyncTwpayCallback() {
                        @Override
                        public void syncFinished() {
                            twOfflineSDK.doInit(mainActivity, appId, initCallBack);
                        }
                    });
                }
            });

        } else {
            CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE,"");
        }
    }

    /**
     * 尝试登陆
     *
     * @param mainActivity 当前activity
     */
    public static void login(final Activity mainActivity, TwOfflineCallback loginCallback) {
        BuryingPointUtil.BuryingPoin(mainActivity, "11");
        // With a null callback nothing is registered and no login is attempted; the call only
        // logs.
        if (null != loginCallback) {
            CallbackManager.setLoginCallBack(loginCallback);
            if (twOfflineSDK != null) {
                twOfflineSDK.loginQualatec(mainActivity);
            } else {
                // Without an instance the login failure goes to the callback just registered, with
                // empty strings for the remaining fields.
                CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE,"","","");
            }
        } else {
            LogUtils.i(" login loginCallback is null !!!");
        }
    }

    /**
     * Stores the three ids locally, records a launch, then either uploads user info (appid "109")
     * or opens certification, and finally submits device info once per appid, channel and user
     * combination.
     */
    public static void userInfo(Activity mainActivity, String deviceif, String userif, String chaid) {
        LogUtils.i("用户信息userInfo接口 deviceid:" + deviceif + " userid:" + userif + " characterid:" + chaid);
        Tools.storeData("deviceid", deviceif, mainActivity);
        Tools.storeData("userid", userif, mainActivity);

        BuryingPointUtil.BuryingPoin(mainActivity, "16");

        // The returned id is discarded here; it is fetched again when submitUserInfo is called
        // below.
        TwOfflineSDK.getDeviceId();

        Tools.storeData("characterid", chaid, mainActivity);
        // The appid comes from the pay config loaded during init, so this method expects init to
        // have completed.
        String appid = QualatecPayConfig.getPayConfig().getApplicationId();

        //添加唯一启动索引
        LogUtils.i("step0--上传初始化记录");
        RecordManager recordManager = new RecordManager(mainActivity);
        recordManager.addLaunchRecord();

        // Obtains the instance lazily; if that throws, the method returns before the upload,
        // certification and submission steps.
        if (twOfflineSDK == null) {
            try {
                twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mainActivity);
            } catch (Exception e) {
                LogUtils.w("userInfo失败：" + e.getMessage());
                return;
            }
        }
        if (appid.equals("109")) {
            twOfflineSDK.uploadUserInfo(mainActivity, deviceif, userif, chaid);
            twOfflineSDK.channelUserInfo(deviceif, userif, chaid);
        }else {
            LogUtils.i("other games appid:"+appid);
            // Any other appid opens certification on the stored game context cast to Activity; the
            // callback only logs whether the user was verified and whether they are a minor.
            twOfflineSDK.openCertification((Activity)QualatecPayConfig.getGameContext(), new CertificationCallback() {
                @Override
                public void verifyFinished(boolean isSuccess, boolean isMineper) {
                    LogUtils.i("verifyFinishedd:"+(isSuccess?"isVerified":"not verified")+" "+(isMineper?"是未成年人":"是成年人"));
                }
            });
        }

        //上传用户信息
        LogUtils.i("SubmitUserInfo--上传设备信息 记录");
        // Key saved by submitUserInfo after the server accepted the last upload; comparing it with
        // the current key avoids re-sending the same combination.
        String djChannelUserid = Tools.getData("SubmitUserInfo", QualatecPayConfig.getGameContext());
        String userId = CallbackManager.strUserId;
        String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
        // Key built as appid + channel id + "X" + user id, for example appid "109", channel "7",
        // user "u1" give "1097Xu1".
        String channelUerID = appid + channelId + "X" + userId;
        LogUtils.w("djChannelUserid :"+djChannelUserid+" userIdX:"+channelUerID);
        // Submits only when the key differs from the stored one and a user id is known, so a
        // combination is re-sent on later calls until one upload succeeds.
        if (!djChannelUserid.equals(channelUerID)) {
            if (!userId.equals("")) {
                submitUserInfo(channelUerID, userId, appid, getDeviceId(), Tools.getData("userid", QualatecPayConfig.getGameContext()), channelId);
            }
        }



    }

    /**
     * userIdX is the deduplication key stored on success, channelUserId the id from
     * CallbackManager, and userid the locally stored "userid" value.
     */
    private static void submitUserInfo(final String userIdX, String channelUserId, String appId, String deviceId, String userid, String channelId) {
        LogUtils.i("SubmitUserInfo--上传设备信息 记录 userId：" + userIdX + " channeluserid:" + channelUserId + "appid:" + appId + "deviceiduserid" + userid + "channelId" + channelId);

        try {
            //判空
            if (userid.isEmpty() || channelUserId.isEmpty() || appId.isEmpty() ||
                    deviceId.isEmpty() || channelId.isEmpty()) {
                return;
            }
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("appid", appId);
            hm.put("deviceid", deviceId);
            hm.put("userid", userid);
            hm.put("channeluserid", channelUserId);
            hm.put("channelid", channelId);
            // The signature is the MD5 of the five fields concatenated in this fixed order plus a
            // constant suffix, so the field order here must match what the server expects or the
            // sign will not verify.
            String sign = MD5.getMD5(appId + deviceId + userid + channelUserId + channelId + "<SIGN_SECRET>");
            hm.put("sign", sign);
            // The request is asynchronous; responseData runs later, after this method has
            // returned.
            HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_Device, hm, new HttpTaskCallback() {
                @Override
                public void responseData(String response) {
                    LogUtils.i("提交UserInfoDevice记录:" + response);

                    if (response != null && !response.equals("")) {
                        try {
                            Map<String, String> map = JsonStrTool.toMap(response);
                            // Only result code "0000" stores the key; any other code leaves the
                            // old key so the next userInfo call retries, and a missing resultCode
                            // throws into the catch below.
                            if (map.get("resultCode").equals("0000")) {
                                Tools.storeData("SubmitUserInfo", userIdX, QualatecPayConfig.getGameContext());
                            }
                        } catch (Exception e) {
                            LogUtils.w("提交UserInfoDevice失败:" + e.getMessage());
                        }
                    }
                }
            });
        }catch (Exception e){
            LogUtils.w("数据上传失败:" + e.getMessage());
        }

    }


    public static void uploadUserInfo(Activity mainActivity, String userId, String chaID) {
        // Calls the instance with no null check or catch, so twOfflineSDK must already have been
        // set by init or a lifecycle hook.
        twOfflineSDK.setUserInfoP(mainActivity, userId, chaID);
    }

    /**
     * @param payCode            订单类型标识码
     * @param orderNumber        订单号
     * @param mainActivity       界面
     * @param qualatecPayListener 支付回调
     */
    public static void pay(final String payCode, final String orderNumber, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        // The listener is registered before the gate check so a rejected call still reports to
        // this caller.
        CallbackManager.setPayCallBack(qualatecPayListener);
        LogUtils.i("支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);

        // While the gate is closed the call fails with code 1000 and a toast; for example a second
        // pay right after the first is rejected until wait has run and showPayTime has passed.
        if (!showPay) {
            LogUtils.i("调用时间少于" + showPayTime / 1000 + "秒");
            CallbackManager.onPayCallBack(1000, "调用间隔时间少于" + showPayTime / 1000 + "秒", orderNumber, orderNumber, "");
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "请稍后再点击！", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        if (twOfflineSDK != null) {

            // Closes the gate before posting doPay; nothing in this method reopens it, so the game
            // must call wait for the next pay to go through.
            showPay = false;
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doPay(payCode, orderNumber, mainActivity);
                }
            });
        } else {
            // Without an instance the failure is reported with code 1000, passing orderNumber in
            // both order fields.
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    //等待时间
    public static void wait(final Activity mainActivity) {
        // Closes the gate immediately, then schedules reopening after showPayTime; each call
        // schedules its own runnable, and whichever fires first reopens the gate.
        showPay = false;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside runOnUiThread so it binds to the main thread's
                // looper, which is what lets this method be called from any thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        showPay = true;
                        LogUtils.i("调用时间已经到" + showPayTime / 1000 + "秒");
                    }
                }, showPayTime);
            }
        });

    }

    /**
     * @param payCode            订单类型标识码
     * @param orderNumber        订单号
     * @param mainActivity       界面
     * @param qualatecPayListener 支付回调
     */
    public static void pay(final String payCode, final String orderNumber, final String gameBak, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        CallbackManager.setPayCallBack(qualatecPayListener);
        LogUtils.i("pay支付开始 payCode：" + payCode + " orderNumber:" + orderNumber + " gameBak:" + gameBak);
        // gameBak is stored before the gate check, so even a rejected call overwrites the
        // previously stored value.
        QualatecPayConfig.setGameBak(gameBak);

        if (!showPay) {
            LogUtils.i("调用时间少于" + showPayTime / 1000 + "秒");
            CallbackManager.onPayCallBack(1000, "调用间隔时间少于" + showPayTime / 1000 + "秒", orderNumber, orderNumber, "");
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity, "请稍后再点击！", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }

        if (twOfflineSDK != null) {

            showPay = false;
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doPay(payCode, orderNumber, mainActivity);
                }
            });

        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }


    /**
     * @param payCode            订单类型标识码
     * @param orderNumber        订单号
     * @param mainActivity       界面
     * @param qualatecPayListener 支付回调
     */
    public static void order(final String payCode, final String orderNumber, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        // Delegates with a fixed default gameBak string; unlike pay, order does not check or close
        // the showPay gate.
        order(payCode, orderNumber, "examplevendor", mainActivity, qualatecPayListener);
    }

    /**
     * Stores gameBak and posts doOrder on the UI thread; a missing instance reports code 1000
     * through the pay callback.
     */
    public static void order(final String payCode, final String orderNumber, final String gameBak, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        CallbackManager.setPayCallBack(qualatecPayListener);
        LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:" + orderNumber + " gameBak:" + gameBak);

        QualatecPayConfig.setGameBak(gameBak);

        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doOrder(payCode, orderNumber, mainActivity);
                }
            });

        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    /**
     * @param payCode            订单类型标识码
     * @param orderNumber        订单号
     * @param mainActivity       界面
     * @param qualatecPayListener 支付回调
     */
    public static void cancelOrder(final String payCode, final String orderNumber, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        // Delegates with the same fixed default gameBak string used by order.
        cancelOrder(payCode, orderNumber, "examplevendor", mainActivity, qualatecPayListener);
    }

    /**
     * Shares the pay callback slot with pay and order, so calling it replaces the listener
     * registered by an earlier pay or order call.
     */
    public static void cancelOrder(final String payCode, final String orderNumber, final String gameBak, final Activity mainActivity, TwOfflineCallback qualatecPayListener) {
        CallbackManager.setPayCallBack(qualatecPayListener);
        LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:" + orderNumber + " gameBak:" + gameBak);

        QualatecPayConfig.setGameBak(gameBak);

        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doCancelOrder(payCode, orderNumber, mainActivity);
                }
            });

        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    /**
     * The listener is both registered with CallbackManager and passed directly to doCheckOrder, so
     * the implementation can report either way.
     */
    public static void checkOrder(final Activity mainActivity, final TwOfflineCallback qualatecPayListener) {
        LogUtils.i("订单检查开始 ");

        CallbackManager.setCheckOrderCallBack(qualatecPayListener);

        if (twOfflineSDK == null) {
            LogUtils.i("twOfflineSDK = null");
        }

        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doCheckOrder(mainActivity,qualatecPayListener);
                }
            });
        } else {
            // Without an instance the failure is reported with a null payload.
            CallbackManager.onCheckOrderCallBack(ReturnCode.CHECK_ORDER_FAILED,null);
        }
    }

    /**
     * The callback is not registered with CallbackManager; without an instance result(false) is
     * called synchronously on the caller's thread.
     */
    public static void checkNumber(final Activity mainActivity, final CheckNumberCallback qualatecPayListener) {
        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.checkorder(qualatecPayListener);
                }
            });
        } else {
            qualatecPayListener.result(false);
        }
    }

    /**
     * 查询支付状态 payCode   支付类型标识码
     * orderNumber   订单号
     * queryCallBack 查询回调
     * mainActivity  界面
     */
    public static void queryOrder(final String payCode, final String orderNumber, final Activity mainActivity, TwOfflineCallback queryCallBack) {

        // A null callback leaves the previously registered query callback in place, so the failure
        // below would reach that older listener.
        if(null != queryCallBack){
            CallbackManager.setQueryCallBack(queryCallBack);
        }else{
            LogUtils.i("callback is null");
        }

        LogUtils.i("order查询开始 payCode：" + payCode + " orderNumber:" + orderNumber);

        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doQueryOrder(payCode, orderNumber, mainActivity);
                }
            });
        } else {
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
        }

    }

    /**
     * Without an instance there is nothing to exit, so success is reported directly.
     */
    public static void destory(final Activity mainActivity, TwOfflineCallback init_callback) {
        LogUtils.i("tw destory");
        CallbackManager.setExitCallBack(init_callback);
        if (twOfflineSDK != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.exit(mainActivity);
                }
            });
        } else {
            CallbackManager.onExitCallBack(ReturnCode.DESTORY_MSG_SUCCESS);
        }
    }

    /**
     * Refreshes the game context and re-fetches the instance before forwarding; a failed fetch is
     * logged and the forward is then attempted with the field's previous value, whose exception is
     * also logged.
     */
    public static void onResume(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onResume");
        QualatecPayConfig.setGameContext(mainActivity);
        onPaused=false;
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mainActivity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }

        try {
            twOfflineSDK.onResume(mainActivity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onPause(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onPause");
        try {
            // onPaused is set only after the forward returns, so an exception leaves the flag
            // unchanged.
            twOfflineSDK.onPause(mainActivity);
            onPaused=true;
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onStop(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onStop");
        try {
            twOfflineSDK.onStop(mainActivity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onDestroy(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onDestroy");

        try {
            // Cleared before forwarding, so getDeviceId and the permission helpers see null from
            // here on.
            TwOfflineSDK.mainActivity = null;
            twOfflineSDK.onDestroy(mainActivity);
            // Dismisses the multi-pay dialog tied to the stored game context; an exception in the
            // line above skips this step.
            TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext()).dismissDialog();
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onRestart(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onRestart");
        try {
            twOfflineSDK.onRestart(mainActivity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onStart(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK mainActivity onStart");
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mainActivity);
        } catch (Exception e) {
            LogUtils.w("onResume失败：" + e.getMessage());
        }
        try {
            twOfflineSDK.onStart(mainActivity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onCreate(Activity mainActivity) {
        create(mainActivity);
    }

    /**
     * 权限请求结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only PermissionManager's request code and only on API 23 and above, where
        // runtime permissions exist; it relies on mainActivity having been set by onCreate.
        if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //VERSION.SDK_INT 获取当前手机SDK版本号
                // 验证是否许可权限
                boolean hasGranted = PermissionManager.hasNecessaryPMSGranted(mainActivity);
                if (!hasGranted) {
                    if (permissions.length > 0) {
                        // The return value is ignored; the settings dialog is shown whenever the
                        // necessary permissions are still missing and at least one permission was
                        // reported.
                        mainActivity.shouldShowRequestPermissionRationale(permissions[0]);
                        showDialogTipUserGoToAppSettting();
                    }
                } else {
                    Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Opens the app's system details page with request code 123, which onActivityResult checks to
     * re-verify permissions on return.
     */
    private static void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
        intent.setData(uri);
        mainActivity.startActivityForResult(intent, 123);
    }

    private static void showDialogTipUserGoToAppSettting() {
        // Kept in the field so onActivityResult can dismiss it; setCancelable(false) forces the
        // user to choose one of the two buttons.
        dialog = new AlertDialog.Builder(mainActivity)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.cancel();
                        Toast.makeText(mainActivity, "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                }).setCancelable(false).show();
    }
    /**
     * 创建时初始化SDK实例
     * @param mainActivity 创建的activity
     */
    private static void create(Activity mainActivity) {
        try {
            twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mainActivity);
        } catch (Exception e) {
            LogUtils.w("onCreate failed：" + e.getMessage());
        }
        try {
            TwOfflineSDK.mainActivity = mainActivity;
            LogUtils.i("TwOfflineSDK mainActivity onCreate");
            twOfflineSDK.onCreate(mainActivity);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 comes from goToAppSetting; if permissions are still missing the dialog
        // is shown again, so the user loops through settings until granted or cancelled.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 验证是否许可权限
                boolean hasGranted = PermissionManager.hasNecessaryPMSGranted(mainActivity);
                if (!hasGranted) {
                    //提示用户应该去应用设置界面手动开启权限
                    LogUtils.i("提示用户应该去应用设置界面手动开启权限");
                    showDialogTipUserGoToAppSettting(mainActivity);
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The event is forwarded to the implementation for every request code, including 123 after
        // the permission handling above.
        LogUtils.i("TwOfflineSDK mainActivity onActivityResult");
        try {
            twOfflineSDK.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
    }

    //转发触摸事件
    public static void dispatchTouchEvent(MotionEvent ev) {
        try {
            twOfflineSDK.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.w("dispatchTouchEvent失败：" + e.getMessage());
        }
    }

    /**
     * Same dialog as the no-argument version but using the given activity, which onActivityResult
     * passes in.
     */
    private static void showDialogTipUserGoToAppSettting(Activity mainActivity){
        dialog = new AlertDialog.Builder(mainActivity)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting(mainActivity);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        Toast.makeText(mainActivity, "权限获取失败", Toast.LENGTH_SHORT).show();

                    }
                }).setCancelable(false).show();
    }
    private static void goToAppSetting(Activity mainActivity) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
        intent.setData(uri);
        mainActivity.startActivityForResult(intent, 123);
    }

    public static void onNewIntent(Intent intent) {
        LogUtils.i("TwOfflineSDK mainActivity onNewIntent");
        try {
            // Exceptions here are swallowed without logging, unlike the other lifecycle forwards.
            twOfflineSDK.onNewIntent(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户协议内容，可展示到游戏中
     */
    public static String getDeclareMsg() {
        // Returns an empty string when no instance exists.
        if (twOfflineSDK != null) {
            return twOfflineSDK.getDeclareMsg(QualatecPayConfig.getGameContext());
        }
        return "";
    }

    // 通过商品id获取商品信息
    public static Goods getGoodsById(String goodsId) {
        // Returns null when the lookup throws, so callers must handle a null Goods.
        try {
            return QualatecPayConfig.getPayGood(goodsId);
        } catch (Exception e) {
            LogUtils.w("TwOfflineSDK", "do getGoodsById catched exception " + e.getMessage());
        }
        return null;
    }

    // 无UI登陆接口
    public static void loginWithoutUI(final Activity mainActivity,
                                     final TwOfflineCallback loginCallback, final int loginType) {
        LogUtils.w("loginWithoutUI failed");

    }

    // 获取登陆模式
    public static List<LoginTypeBean> getLoginTypeList() {
        // Returns null without an instance, so callers must check before iterating.
        if (twOfflineSDK != null) {
            return twOfflineSDK.getLoginTypeList();
        }
        LogUtils.w("getLoginTypeList return null");
        return null;
    }

    // 自定义存储接口
    public static void set(String key, String value, TwStorageSetCallBack back) {
        try {
            // Calls a static method of the implementation that does not use twOfflineSDK; any
            // exception is reported to the callback as error 1005.
            TwOfflineSDKImpl.set(key, value, back);
        } catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do set catched exception " + e.getMessage());
            back.onError(key,1005);
        }
    }

    public static void get(String key, TwStorageGetCallBack back) {
        try {
            TwOfflineSDKImpl.get(key, back);
        } catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do get catched exception " + e.getMessage());
            back.onError(key,1005);
        }
    }

    // 兑换码接口
    public static void redeemCode(String code, TwRedeemCallback callback) {
        try {
            // Any exception is reported to the callback as error 10061 with message "Unknown".
            TwOfflineSDKImpl.redeemCode(code, callback);
        } catch (Exception e) {
            LogUtils.e("TwOfflineSDK", "do redeemCode catched exception " + e.getMessage());
            callback.onError(10061, "Unknown");
        }
    }

    public static String getCarrierPayType() {
        try {
            // Returns "unknown" when the config has no current carrier pay way, the way has no id,
            // or reading the config throws.
            PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
            if (carrierPayWay != null && carrierPayWay.getId() != null) {
                LogUtils.i("getCarrierPayType:" + carrierPayWay.getId());
                return carrierPayWay.getId();
            }
        } catch (Exception e) {
            LogUtils.e( "do getCarrierPayType catched exception " + e.getMessage());
        }
        return "unknown";
    }

    public static String getChannelId() {
        try {
            // Returns "unknown" when the channel id is null or the config read throws.
            String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
            if (channelId != null) {
                LogUtils.i("getChannelId:" + channelId);
                return channelId;
            }
        } catch (Exception e) {
            LogUtils.e("do getChannelId catched exception " + e.getMessage());
        }
        return "unknown";
    }

    // 查询是否能使用该支付方式
    public static boolean isPayWayOpened(String payType, String payCode) {
        // Returns false when no instance exists, so every pay way counts as closed before init.
        if (twOfflineSDK != null) {
            return twOfflineSDK.isPayWayOpened(payType, payCode);
        }
        return false;
    }

    /**
     * @param payCode            订单类型标识码
     * @param orderNumber        订单号
     * @param activity           界面
     * @param payType            支付方式
     * @param qualatecPayListener 支付回调
     */
    public static void pay(final String payCode, final String orderNumber, final Activity activity,
                           final String payType, TwOfflineCallback qualatecPayListener){
        // This overload neither checks nor closes the showPay gate, so it can be called repeatedly
        // without wait.
        CallbackManager.setPayCallBack(qualatecPayListener);

        LogUtils.i("支付开始 payCode：" + payCode + " orderNumber:" + orderNumber );
        if (twOfflineSDK != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    twOfflineSDK.doPay(payCode, orderNumber, activity, payType);
                }
            });

        } else {
            CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, "");
        }
    }

    /**
     * 社区
     */
    public static void openCommunity(Activity mainActivity) {
        LogUtils.i("TwOfflineSDK openCommunity");
        // Forwards without a null check, so it needs twOfflineSDK to have been set; the same holds
        // for openCertification, consume, matchService, queryPayment and uploadTracking below.
        twOfflineSDK.openCommunity(mainActivity);
    }

    /**
     * 打开实名认证
     * @param activity
     */
    public static void openCertification(Activity activity, CertificationCallback verifyCallback) {
        LogUtils.i("TwOfflineSDK openCertification");
        LogUtils.i("TwOfflineSDK == permision is : " + 0);

        twOfflineSDK.openCertification(activity, verifyCallback);
    }

    /**
     * 补单的方法
     * @param payCode
     * @param orderNumber
     * @param mainActivity
     */
    public static  void consume(String payCode, String orderNumber, Activity mainActivity) {
        LogUtils.i("TwOfflineSDK consume payCode:" + payCode +" orderNumber:" +orderNumber);
        twOfflineSDK.consume(payCode, orderNumber,mainActivity);

    }
    // 下载深度链接
    public static void GetGameDeeplink(final Activity mainActivity, TwGameDeeplinkCallback DeeplinkCallback){

        LogUtils.i("TwOfflineSDK GetGameDeeplink----");

        // Unlike the pay methods, this call is made on the caller's thread; without an instance
        // the callback receives null synchronously.
        if (twOfflineSDK != null) {
            twOfflineSDK.GameDeeplink(mainActivity,DeeplinkCallback);
        } else{
            DeeplinkCallback.resultGameDeeplink(null);
        }
    }

    // 显示游戏协议框
    public static void startPrivacyAgreementDialog(final Activity mainActivity, PrivacyAgreementCallback privacyAgreementCallback){

        LogUtils.i("TwOfflineSDK startPrivacyAgreementDialog----");

        if (twOfflineSDK != null) {
            // Without an instance the agreement is reported as not accepted.
            twOfflineSDK.startPrivacyAgreementDialog(mainActivity,privacyAgreementCallback);
        } else{
            privacyAgreementCallback.isAgreement( false);
        }
    }

    // 调起游戏中心
    public static void StartGameCenter(final Activity mainActivity, StartGameCenterCallback GameCenterCallback){

        LogUtils.i("TwOfflineSDK StartGameCenter----");

        if (twOfflineSDK != null) {
            // Without an instance the game center is reported as not opened.
            twOfflineSDK.StartGameCenter(mainActivity,GameCenterCallback);
        } else{
            GameCenterCallback.isGameCenter( false);
        }
    }

    /**
     * 获取权限接口
     */
    public static void StartPermission(Activity mainPermissionActivity){
       LogUtils.i("调用获取权限接口!---------------------");
        // Stores the activity in the static field before launching PermisionActivity with
        // "isPermission" set to true.
        TwOfflineSDK.mainPermissionActivity=mainPermissionActivity;
        Intent intent = new Intent(mainPermissionActivity, PermisionActivity.class);
        intent.putExtra("isPermission",true);
        mainPermissionActivity.startActivity(intent);
        LogUtils.i("启动获取权限activity!---------------------");


    }

    /**
     * 匹配服接口
     */
    public static void matchService(final String appid, MatchServiceTems callBack){
        twOfflineSDK.matchService(appid,callBack);
    }


    public static void queryPayment(String payCode){
        twOfflineSDK.queryPayment(payCode);
    }
    /**
     * 查询用户所有平台设置过的成就
     */
    public static void ququeryAllAchievementery(TwOfflineCallback callBack){
        LogUtils.w(TAG,"查询用户所有平台设置过的成就!");
        // With a null callback the call is skipped and no result is delivered; the instance itself
        // is not null-checked, which also applies to the achievement and community methods below.
        if(callBack!=null){
            twOfflineSDK.ququeryAllAchievementery(callBack);
        }
    }

    /**
     * 设置用户成就
     */
    public static void setAchievement(String achievementId,TwOfflineCallback callBack){
         LogUtils.w(TAG,"设置用户成就!achievementId:" +
                 achievementId+"  callback:"+callBack);
         // Both the id and the callback must be non-null, otherwise the call is silently skipped.
         if(callBack!=null && achievementId!=null){
             twOfflineSDK.setAchievement(achievementId,callBack);
         }
    }
    /**
     * 打开社区接口
     */
    public static void openGameMoment(final TwOfflineCallback callBack){
        LogUtils.w(TAG,"打开社区接口!");
        if(callBack!=null){
            twOfflineSDK.openGameMoment(callBack);
        }

    }

    /**
     *一键发布
     */
    public static void momentPublish(final String[] imagePath,final String tag,final TwOfflineCallback callBack){
        LogUtils.w(TAG,"一键发布!");
        if(callBack!=null){
            twOfflineSDK.momentPublish(imagePath,tag,callBack);
        }

    }
    /**
     *关闭社区
     */
    public static void closeWithConfirm(final String strCode,final TwOfflineCallback callBack){
        LogUtils.w(TAG,"关闭社区!");
        if(callBack!=null){
            twOfflineSDK.closeWithConfirm(strCode,callBack);
        }

    }
    /**
     *打开社区场景
     */
    public static void momentScene(final String sceneCode,final TwOfflineCallback callBack){
        LogUtils.w(TAG,"打开社区场景!");
        if(callBack!=null){
            twOfflineSDK.momentScene(sceneCode,callBack);
        }

    }

    /**
     * 上传埋点信息接口
     */
    public static void uploadTracking(Activity activity, String itrackingInfo) {
        LogUtils.w(TAG,"上传埋点信息!");
        twOfflineSDK.uploadTracking(activity, itrackingInfo);

    }

    /**
     * 获取请求头信息，json格式
     */
    public static String getRequestHead() {
        // Builds a JSON object from five static values on AppSetBean; a JSONException is only
        // printed, so the returned string may lack the keys after the failing one.
        LogUtils.w(TAG,"getRequestHead!"+" ch:"+AppSetBean.getChannelSdkVersion());

        JSONObject jo=new JSONObject();
        try {
            jo.put("appId",AppSetBean.getTwAppId());
            jo.put("appVersion",AppSetBean.getTwAppVersion());
            jo.put("channelId",AppSetBean.getChannelId());
            jo.put("channelSdkVersion",AppSetBean.getChannelSdkVersion());
            jo.put("qualatecSdkVersion",AppSetBean.getTwSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.w(TAG,"getRequestHead!  String :"+ jo.toString());
        return jo.toString();
    }
}
