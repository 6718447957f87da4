/*
 * Default channel behaviour behind the SDK calls. Payment entry points look up Goods in
 * QualatecPayConfig, keep the goods, pay way and order number in fields, then route by the pay
 * way's operator to channelPay or carrierPay, which are empty hooks here. Orders awaiting a result
 * are kept as JSON in the twOrderFile shared preferences from saveOrder until cleanOrder, and
 * doCheckOrder reads them back for checkOrder. Storage, redeem, user info, tracking and the
 * special order check go through HttpAsyncTaskUtil and read JSON replies in main-thread callbacks.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TWHttpAsyncTask;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.MatchServiceTems;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.StartGameCenterCallback;
import com.qualatec.twOfflineSdk.callback.TwGameDeeplinkCallback;
import com.qualatec.twOfflineSdk.callback.TwInitCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.net.RequestUrl;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;
import com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线SDK渠道实现的基类：TwOfflineSDK 的每个调用都转到这里。渠道类（twOfflinePay.xml 的
 * channelClass）继承它并覆盖渠道相关的部分；这里是不依赖渠道的默认实现。
 */
public class TwOfflineSDKImpl implements ITwOfflineSDK {

    /** 待查询订单的保存文件，key为保存时间，value为CheckOrderResult的JSON */
    private static final String ORDER_FILE = "twOrderFile";

    /**
     * Current payment state, overwritten by every payment entry point; saveOrder takes its payCode
     * from curPayGood when it is set.
     */
    private Goods curPayGood;
    private PayWay curPayWay;
    /** The order the current goods and pay way were set for; a result of another order has neither. */
    private String curPayOrder;

    /**
     * After doPay with order "A1", isCurPayOrder("A1") is true and isCurPayOrder("A2") false; null
     * never matches, even before any payment.
     */
    public boolean isCurPayOrder(String orderNumber) {
        return orderNumber != null && orderNumber.equals(curPayOrder);
    }

    public Goods getCurPayGood() {
        return curPayGood;
    }

    public void setCurPayGood(Goods curPayGood) {
        this.curPayGood = curPayGood;
    }

    public PayWay getCurPayWay() {
        return curPayWay;
    }

    public void setCurPayWay(PayWay curPayWay) {
        this.curPayWay = curPayWay;
    }

    /**
     * 初始化渠道，成功后未同意过隐私协议的用户先看到服务协议，同意后回调4000
     */
    public void doInit(final Activity activity, String appId, TwOfflineCallback callback) {
        // Init failure is reported before the privacy check, so the service dialog only appears
        // after a successful init. Only a stored privacy flag of exactly "1" reports success at
        // once; a missing flag or any other value shows the service dialog.
        init(activity, appId, new TwInitCallback() {
            @Override
            public void initFinished(boolean isSuccess) {
                // The pay config must already be loaded, because the channel id is read before
                // isSuccess is checked.
                String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
                if (!isSuccess) {
                    CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, channelId);
                } else if (!"1".equals(Tools.getData(TwPrivacyAgreementDilog.ISPRIVACYAGREEMENT, activity))) {
                    TwServiceNoteDialog.getTwServiceNoteDialog(activity).showServiceDialog(channelId);
                } else {
                    CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_SUCCESS, channelId);
                }
            }
        });
    }

    public void loginQualatec(Activity activity) {
        loginChannel(activity);
    }

    /**
     * 上传游戏的设备、用户、角色信息（请求码9）
     */
    public void uploadUserInfo(Activity activity, String deviceId, String userId, String characterId) {
        // Values are concatenated into the query without URL encoding, and the reply is only
        // logged.
        String url = RequestUrl.UPLOAD_USERINFO + "?appid=" + QualatecPayConfig.getPayConfig().getApplicationId()
                + "&channelid=" + QualatecPayConfig.getPayConfig().getChannelsId()
                + "&deviceid=" + deviceId + "&userid=" + userId + "&characterid=" + characterId;
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_USERINFO, url, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("uploadUserInfo:" + result);
            }
        });
    }

    public void channelUserInfo(String deviceId, String userId, String characterId) {
    }

    /**
     * 网游账号登录成功后记录渠道用户id
     */
    public void setUserInfoP(Activity activity, String userId, String characterId) {
        // An invalid character id leaves any previously stored one in place.
        Tools.saveChannelUserId(activity, userId);
        if (StringUtils.isStrValid(characterId)) {
            Tools.storeData("characterid", characterId, activity);
        }
    }

    /**
     * 按商品的计费方式支付：一种直接支付，多种先选择
     */
    public void doPay(String payCode, String orderNumber, Activity activity) {
        // The pay way is cleared and the order recorded before any check, so a pay way from an
        // earlier order never pairs with this one, even when the goods is missing.
        Goods goods = QualatecPayConfig.getPayGood(payCode);
        setCurPayGood(goods);
        setCurPayWay(null);
        curPayOrder = orderNumber;
        // Covers both an unknown payCode and goods whose pay ways the config parser rejected; the
        // order number fills both order fields of the failure callback.
        if (goods == null || goods.getPayWayList().isEmpty()) {
            LogUtils.w("没有配置支付方式 payCode:" + payCode);
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, "");
            return;
        }
        // A single pay way pays at once; with two or more the user picks in TwMultiPayDialog.
        if (goods.getPayWayList().size() == 1) {
            pay(goods.getPayWayList().get(0), goods, orderNumber, activity);
        } else {
            TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, goods);
        }
    }

    /**
     * 用指定的支付方式支付
     */
    public void doPay(String payCode, String orderNumber, Activity activity, String payType) {
        // Unlike the other doPay, the current goods, pay way and order stay untouched until a
        // match is found and pay runs.
        Goods goods = QualatecPayConfig.getPayGood(payCode);
        // findPayWay returns null both for an unknown payCode and for an unmatched id, and both
        // give the same failure callback.
        PayWay payWay = findPayWay(goods, payType);
        if (payWay == null) {
            LogUtils.w("支付方式不可用 payCode:" + payCode + " payType:" + payType);
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付方式不可用", orderNumber, orderNumber, "");
            return;
        }
        pay(payWay, goods, orderNumber, activity);
    }

    /**
     * 第三方支付（operators 99）走渠道支付，其余走运营商支付
     */
    public void pay(PayWay payWay, Goods goods, String orderNumber, Activity activity) {
        // State is set before routing so that the channel or carrier code, and saveOrder, see this
        // order's goods and pay way.
        setCurPayGood(goods);
        setCurPayWay(payWay);
        curPayOrder = orderNumber;
        // operators is compared to OPERATOR_THIRD ignoring case; every other value, null included,
        // takes the carrier path.
        if (PayConfigUtil.OPERATOR_THIRD.equalsIgnoreCase(payWay.getOperators())) {
            channelPay(payWay, orderNumber, activity);
        } else {
            carrierPay(payWay, orderNumber, activity);
        }
    }

    public void doOrder(String payCode, String orderNumber, Activity activity) {
        Goods goods = QualatecPayConfig.getPayGood(payCode);
        // Fails like doPay when goods or pay ways are missing, but leaves the current payment
        // state untouched in that case; doCancelOrder does the same.
        if (goods == null || goods.getPayWayList().isEmpty()) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, "");
            return;
        }
        // Orders always use the first configured pay way, however many there are.
        PayWay payWay = goods.getPayWayList().get(0);
        setCurPayGood(goods);
        setCurPayWay(payWay);
        curPayOrder = orderNumber;
        if (PayConfigUtil.OPERATOR_THIRD.equalsIgnoreCase(payWay.getOperators())) {
            channelOrder(payWay, orderNumber, activity);
        } else {
            carrierOrder(payWay, orderNumber, activity);
        }
    }

    public void doCancelOrder(String payCode, String orderNumber, Activity activity) {
        Goods goods = QualatecPayConfig.getPayGood(payCode);
        if (goods == null || goods.getPayWayList().isEmpty()) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, "");
            return;
        }
        setCurPayGood(goods);
        setCurPayWay(goods.getPayWayList().get(0));
        curPayOrder = orderNumber;
        // Cancellation always goes to the carrier hook with the first pay way, even when that pay
        // way is third-party.
        carrierCancelOrder(goods.getPayWayList().get(0), orderNumber, activity);
    }

    /**
     * 向服务器查询订单（服务器返回"1"为已支付）
     */
    public void doQueryOrder(String orderId, String serialNumber, Activity activity) {
        // Without a connection the query reports QUERY_ORDER_NO_NETWORK and sends nothing.
        if (!DeviceUtil.haveInternet(activity)) {
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_NO_NETWORK);
            return;
        }
        // The application id and order id are joined with no separator before "&uid=", e.g. id
        // 1001 and order A1 give "1001A1&uid=...". Values are not URL-encoded.
        String param = QualatecPayConfig.getPayConfig().getApplicationId() + orderId
                + "&uid=" + Tools.getData("userid", activity)
                + "&cid=" + QualatecPayConfig.getPayConfig().getChannelsId()
                + "&pname=" + activity.getPackageName() + "&ordercode=" + orderId;
        new TWHttpAsyncTask(param, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                // null means the request failed; only the exact reply "1" counts as paid, and any
                // other reply counts as not paid.
                if (result == null) {
                    CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
                } else if (result.equals("1")) {
                    CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_SUCCESS);
                } else {
                    CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_FAILED);
                }
            }
        }).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, TWHttpAsyncTask.OPPO_GETQUERYORDER);
    }

    /**
     * 补单：把保存的未完成订单交给渠道查询，已支付的回调6000
     */
    public void doCheckOrder(Activity activity, TwOfflineCallback callback) {
        Map<String, CheckOrderResult> orders = getSavedOrders(activity);
        LogUtils.i("保存的订单数:" + orders.size());
        // The base checkOrder delivers an empty map at once, so without a channel override the
        // callback gets CHECK_ORDER_SUCCESS with no orders.
        checkOrder(orders, new CheckOrderCallback() {
            @Override
            public void checkOrderBack(Map<String, CheckOrderResult> map) {
                CallbackManager.onCheckOrderCallBack(ReturnCode.CHECK_ORDER_SUCCESS, map);
            }
        });
    }

    // ---- ITwOfflineSDK ----

    @Override
    public void init(Activity activity, String gameCpId) {
    }

    @Override
    public void init(Activity activity, String gameCpId, TwInitCallback callBack) {
        // Runs the two-argument init, then reports success unconditionally; doInit depends on this
        // callback to report init and show the privacy dialog.
        init(activity, gameCpId);
        callBack.initFinished(true);
    }

    @Override
    public void closeWithConfirm(String closeFlag, TwOfflineCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart(Activity acitivty) {
    }

    @Override
    public void onRestart(Activity acitivty) {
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
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    @Override
    public void exit(Activity activity) {
        // Reports exit success at once, with no confirmation step.
        CallbackManager.onExitCallBack(ReturnCode.DESTORY_MSG_SUCCESS);
    }

    @Override
    public void launch(Application application) {
    }

    @Override
    public UserInfo loginChannel(Activity activity) {
        // Base login always reports failure with empty fields and returns null.
        CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "", "");
        return null;
    }

    @Override
    public UserInfo loginChannelWithoutUi(Activity activity) {
        // In the base class the no-UI login gives the same result as loginChannel.
        return loginChannel(activity);
    }

    @Override
    public void initPush() {
    }

    @Override
    public void openCommunity(Activity activity) {
    }

    /**
     * 埋点信息上报（请求码25）
     */
    @Override
    public void uploadTracking(Activity activity, String trackingInfo) {
        // key is the application id; if building the JSON fails, the failure is logged and
        // whatever was already put is still sent.
        JSONObject message = new JSONObject();
        try {
            message.put("key", QualatecPayConfig.getPayConfig().getApplicationId());
            message.put("message", trackingInfo);
        } catch (Exception e) {
            LogUtils.w("uploadTracking:" + e.getMessage());
        }
        HttpAsyncTaskUtil.doRequest(RequestConstant.TGA_LOG, message.toString(), new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("uploadTracking:" + result);
            }
        });
    }

    @Override
    public void setAchievement(String achievementId, TwOfflineCallback callback) {
    }

    @Override
    public void ququeryAllAchievementery(TwOfflineCallback callback) {
    }

    @Override
    public void consume(String productId, String orderId, Activity activity) {
    }

    @Override
    public void channelPay(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void channelOrder(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void channelQueryOrder(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void carrierPay(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void carrierOrder(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderId, Activity activity) {
    }

    @Override
    public void carrierCancelOrder(PayWay payWay, String orderId, Activity activity) {
    }

    /**
     * 支付方式图标：alipay、wxpay 各有图标，其余为默认图标
     */
    @Override
    public int getPayIconByType(Context context, String type) {
        // Types compare ignoring case, so "AliPay" gets the alipay icon; null and any other type
        // get the default icon.
        if ("alipay".equalsIgnoreCase(type)) {
            return Resource.getDrawable(context, "gc_alipay_icon");
        } else if ("wxpay".equalsIgnoreCase(type)) {
            return Resource.getDrawable(context, "gc_weixin_icon");
        }
        return Resource.getDrawable(context, "gc_default_icon");
    }

    @Override
    public void openCertification(Activity activity, CertificationCallback callback) {
    }

    @Override
    public void showCertification(Activity activity, CertificationCallback callback, boolean real) {
    }

    /**
     * 保存订单，订单号为key
     */
    @Override
    public void saveOrder(String orderId, String productId, String orderType, Context context) {
        // The order id is also the preferences key, so saving the same id twice keeps only the
        // later entry; productId becomes payCode and orderType becomes feeCode.
        CheckOrderResult order = new CheckOrderResult();
        order.payCode = productId;
        order.orderNumber = orderId;
        order.feeCode = orderType;
        saveOrder(orderId, order, context);
    }

    /**
     * 支付前保存订单，支付有结果后由 cleanOrder 删除；payCode 记为当前商品id
     */
    public void saveOrder(String feeCode, String key, String orderNumber, String tradeNumber, String price, Activity activity) {
        CheckOrderResult order = new CheckOrderResult();
        // Falls back to feeCode as the payCode when no current goods is set.
        order.payCode = getCurPayGood() != null ? getCurPayGood().getGoodsId() : feeCode;
        order.orderNumber = orderNumber;
        order.feeCode = feeCode;
        order.price = price;
        // The caller chooses the key, and cleanOrder must later be given the same key.
        saveOrder(key, order, activity);
    }

    private void saveOrder(String key, CheckOrderResult order, Context context) {
        LogUtils.i("saveOrder key:" + key + " order:" + order);
        // getSavedOrders reads each stored string back with Gson into CheckOrderResult, so
        // order.toString must produce that JSON. commit writes synchronously, so the entry is on
        // disk before this returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(key, order.toString());
        editor.commit();
    }

    @Override
    public void cleanOrder(String orderId, Context context) {
        LogUtils.i("cleanOrder key:" + orderId);
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_FILE, Context.MODE_PRIVATE).edit();
        // Removing a key that is not stored changes nothing.
        editor.remove(orderId);
        editor.commit();
    }

    /**
     * 保存的全部订单
     */
    public Map<String, CheckOrderResult> getSavedOrders(Context context) {
        Map<String, CheckOrderResult> orders = new HashMap<String, CheckOrderResult>();
        // Entries Gson cannot read are logged and skipped, so one bad entry does not hide the
        // others; a new map is built on each call.
        Map<String, ?> saved = context.getSharedPreferences(ORDER_FILE, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            try {
                orders.put(entry.getKey(), new Gson().fromJson(String.valueOf(entry.getValue()), CheckOrderResult.class));
            } catch (Exception e) {
                LogUtils.w("订单记录不正确:" + entry.getKey());
            }
        }
        return orders;
    }

    @Override
    public void checkOrder(Map<String, CheckOrderResult> params, CheckOrderCallback callback) {
        // No channel query here: an empty result map is delivered at once.
        callback.checkOrderBack(new HashMap<String, CheckOrderResult>());
    }

    /**
     * 查询当前用户是否有特殊补单（请求码22，content 为"1"时有）
     */
    @Override
    public void checkorder(final CheckNumberCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The game context must be set, since the user id is read from it.
        params.put("userId", Tools.getData("userid", QualatecPayConfig.getGameContext()));
        HttpAsyncTaskUtil.doRequest(RequestConstant.QUERY_PAYMENT, params, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("checkorder:" + result);
                // True only for resultCode "0000" with content "1"; any other reply gives false.
                Map<String, String> map = JsonStrTool.toMap(result);
                callback.result("0000".equals(map.get("resultCode")) && "1".equals(map.get("content")));
            }
        });
    }

    @Override
    public void momentPublish(String[] paths, String content, TwOfflineCallback callback) {
    }

    @Override
    public void momentScene(String scene, TwOfflineCallback callback) {
    }

    @Override
    public void openGameMoment(TwOfflineCallback callback) {
    }

    // ---- 其他 ----

    /**
     * 游戏中的用户协议内容：[{"type":1,"msg":...}]
     */
    public String getDeclareMsg(Context context) {
        // If the resource lookup throws, the item is never added and "[]" is returned.
        JSONArray declare = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put("type", 1);
            item.put("msg", Resource.getString(context, "tw_offline_declare"));
            declare.put(item);
        } catch (Exception e) {
            LogUtils.w("getDeclareMsg:" + e.getMessage());
        }
        return declare.toString();
    }

    public List<LoginTypeBean> getLoginTypeList() {
        // Base channels offer no login types; a new empty list is returned on each call.
        return new ArrayList<LoginTypeBean>();
    }

    public boolean isPayWayOpened(String payType, String payCode) {
        // True only when the goods exists and one of its pay ways has exactly this id.
        return findPayWay(QualatecPayConfig.getPayGood(payCode), payType) != null;
    }

    private PayWay findPayWay(Goods goods, String payType) {
        if (goods == null) {
            return null;
        }
        for (PayWay payWay : goods.getPayWayList()) {
            // The id match is exact and case-sensitive, unlike the operator check in pay; the
            // first match wins, and a null id never matches.
            if (payWay.getId() != null && payWay.getId().equals(payType)) {
                return payWay;
            }
        }
        return null;
    }

    /**
     * 游戏中心链接（twSetting.xml 的 gameCenterUrl）
     */
    public void GameDeeplink(Activity activity, TwGameDeeplinkCallback callback) {
        callback.resultGameDeeplink(Tools.getValueFromAssetsByParamName(activity, "twSetting.xml", "gameCenterUrl"));
    }

    public void startPrivacyAgreementDialog(Activity activity, PrivacyAgreementCallback callback) {
        TwPrivacyAgreementDilog.getPrivacyAgreementDialog(activity, callback).showPrivacyAgreementDialog();
    }

    /**
     * 是否从游戏中心启动（PermisionActivity 记录的 isgamecenter）
     */
    public void StartGameCenter(Activity activity, StartGameCenterCallback callback) {
        // Only a stored value of "1" counts as a launch from the game center; a missing value
        // gives false.
        callback.isGameCenter("1".equals(Tools.getData("isgamecenter", activity)));
    }

    public void matchService(String appId, MatchServiceTems callback) {
        LogUtils.w("matchService not supported, appId:" + appId);
    }

    public void queryPayment(String payCode) {
        LogUtils.w("queryPayment not supported, payCode:" + payCode);
    }

    // ---- 自定义存储与兑换码 ----

    /**
     * 保存键值（请求码4），服务器返回 resultCode "0000" 为成功
     */
    public static void set(final String key, String value, final TwStorageSetCallBack callBack) {
        // Any reply other than resultCode "0000", a failed request included, is reported as error
        // 1005 together with the key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("value", value);
        HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Set_flag, params, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                Map<String, String> map = JsonStrTool.toMap(result);
                if ("0000".equals(map.get("resultCode"))) {
                    callBack.onSuccess(key);
                } else {
                    callBack.onError(key, 1005);
                }
            }
        });
    }

    /**
     * 读取键值（请求码5），content 为值
     */
    public static void get(final String key, final TwStorageGetCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Get_flag, params, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                // The stored value comes from content; failures use the same 1005 code as set.
                Map<String, String> map = JsonStrTool.toMap(result);
                if ("0000".equals(map.get("resultCode"))) {
                    callBack.onSuccess(key, map.get("content"));
                } else {
                    callBack.onError(key, 1005);
                }
            }
        });
    }

    /**
     * 兑换码（请求码6）：resultCode "0000" 时 content 为兑换内容，否则为错误码和说明
     */
    public static void redeemCode(String code, final TwRedeemCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The application id and stored user id are written raw into the redeem query built by
        // HttpUrlConnectionHelper.redeem.
        params.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
        params.put("userId", Tools.getData("userid", QualatecPayConfig.getGameContext()));
        params.put("activityCode", code);
        HttpAsyncTaskUtil.doRequest(RequestConstant.REDEEM_FLAG, params, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                Map<String, String> map = JsonStrTool.toMap(result);
                // A code other than "0000" is passed on as an int with content as the message,
                // e.g. "2001" becomes 2001; a reply without resultCode gives 10061 and "Unknown".
                if ("0000".equals(map.get("resultCode"))) {
                    callback.onSuccess(map.get("content"));
                } else if (map.get("resultCode") != null) {
                    callback.onError(Integer.parseInt(map.get("resultCode")), map.get("content"));
                } else {
                    callback.onError(10061, "Unknown");
                }
            }
        });
    }
}
