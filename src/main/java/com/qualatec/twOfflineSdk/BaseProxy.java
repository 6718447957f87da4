/*
 * Serves as a fallback implementation of the offline SDK base class. Lifecycle callbacks and
 * carrier pay, order and query calls are forwarded to the held carrierService when it is non-null.
 * When it is null, the carrier calls report code 1000 through CallbackManager. Channel pay,
 * channel order and carrier cancel report code 9999 straight away and never contact a carrier
 * service. consume looks goods up in the pay config and stores a record through RecordManager, and
 * most other feature hooks do nothing.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.TwInitCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;

public class BaseProxy extends TwOfflineSDKImpl implements CertificationCallback {
    /**
     * Every forwarding method checks this field for null first, so when it is unset the lifecycle
     * calls are dropped silently and the carrier calls take the failure branch.
     */
    private TwOfflineSDKImpl carrierService;

    /**
     * Only logs and leaves carrierService as it is.
     */
    public void syncCarrierService() {
        LogUtils.i("没有运营商支付");
    }

    @Override
    public void onResume(Activity activity) {
        // The same null guard is repeated in each lifecycle method below, so a proxy without a
        // carrier service accepts these calls with no effect.
        if (carrierService != null) {
            carrierService.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (carrierService != null) {
            carrierService.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (carrierService != null) {
            carrierService.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (carrierService != null) {
            carrierService.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (carrierService != null) {
            carrierService.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (carrierService != null) {
            carrierService.onStart(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (carrierService != null) {
            carrierService.onCreate(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged whether or not there is a carrier service to forward to.
        LogUtils.w("BaseProxy", "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (carrierService != null) {
            carrierService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent is only logged; it is still forwarded to the carrier service.
        if (intent == null) {
            LogUtils.e("Intent : onNewIntent intent =null");
        }
        if (carrierService != null) {
            carrierService.onNewIntent(intent);
        }
    }

    @Override
    public void init(Activity activity, String channelAppId, TwInitCallback callback) {
        LogUtils.i("do base init");
        // The two-argument init below is empty, so this reports success true on every call;
        // callback must be non-null or this throws before reporting.
        init(activity, channelAppId);
        callback.initFinished(true);
    }

    @Override
    public void launch(Application application) {
    }

    @Override
    public void carrierPay(PayWay payWay, String openId, Activity activity) {
        LogUtils.i("进行运营商支付");
        if (carrierService != null) {
            // The current good and pay way are copied onto the carrier service before delegating,
            // so it acts on the same selection that was set on this proxy.
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierPay(payWay, openId, activity);
        } else {
            LogUtils.w("carrierService is null");
            // openId is passed for both id arguments along with the pay way's real price; payWay
            // must be non-null here or getRealPrice throws.
            CallbackManager.onPayCallBack(1000, "支付失败", openId, openId, payWay.getRealPrice());
        }
    }

    @Override
    public void channelPay(PayWay payWay, String openId, Activity activity) {
        // No payment is attempted; code 9999 is reported immediately with the same arguments as
        // the carrier fallback.
        CallbackManager.onPayCallBack(9999, "支付成功", openId, openId, payWay.getRealPrice());
    }

    @Override
    public void channelOrder(PayWay payWay, String openId, Activity activity) {
        CallbackManager.onPayCallBack(9999, "支付成功", openId, openId, payWay.getRealPrice());
    }

    @Override
    public void carrierOrder(PayWay payWay, String openId, Activity activity) {
        LogUtils.i("carrierOrder 进行运营商订购");
        // Same delegate-or-fail pattern as carrierPay: copy the selection, forward, otherwise
        // report code 1000.
        if (carrierService != null) {
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierOrder(payWay, openId, activity);
        } else {
            LogUtils.w("carrierService is null");
            CallbackManager.onPayCallBack(1000, "支付失败", openId, openId, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String openId, Activity activity) {
        LogUtils.i("carrierOrder 进行运营商订购查询");
        // Same pattern again for the order query; a missing carrier service is reported through
        // the same pay callback with code 1000.
        if (carrierService != null) {
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierQueryOrder(payWay, openId, activity);
        } else {
            LogUtils.w("carrierService is null");
            CallbackManager.onPayCallBack(1000, "支付失败", openId, openId, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierCancelOrder(PayWay payWay, String openId, Activity activity) {
        LogUtils.i("取消订购成功");
        // Reports code 9999 without consulting carrierService, even when one is set.
        CallbackManager.onPayCallBack(9999, "订购成功", openId, openId, payWay.getRealPrice());
    }

    @Override
    public void channelQueryOrder(PayWay payWay, String openId, Activity activity) {

    }

    @Override
    public void openCommunity(Activity activity) {
    }

    @Override
    public void setAchievement(String achievementId, final TwOfflineCallback callback) {
    }

    @Override
    public void ququeryAllAchievementery(TwOfflineCallback callback) {
    }

    @Override
    public void closeWithConfirm(String message, TwOfflineCallback callback) {

    }

    @Override
    public void init(Activity activity, String channelAppId) {
    }

    private void initAllCarrier(Application application) {

    }

    @Override
    public void initPush() {

    }

    private void onDestroy() {

    }

    @Override
    public void verifyFinished(boolean result, boolean isContinue) {
    }

    @Override
    public void openCertification(Activity activity, CertificationCallback callback) {
        LogUtils.i("Baseproxy openCertification ===");
    }

    @Override
    public void showCertification(Activity activity, CertificationCallback callback, boolean message) {
        LogUtils.i("Baseproxy showCertification ===");
    }

    @Override
    public void openGameMoment(TwOfflineCallback callback) {
    }

    @Override
    public void momentScene(String sceneId, TwOfflineCallback callback) {
    }

    @Override
    public void momentPublish(String[] imageList, String message, TwOfflineCallback callback) {
    }

    @Override
    public void consume(String itemId, String payId, Activity activity) {
        // A record is written only when itemId resolves to goods with a non-null pay-way list; an
        // unknown item or missing list is only logged.
        Goods goods = QualatecPayConfig.getPayGood(itemId);
        if (goods != null && goods.getPayWayList() != null) {
            // A new RecordManager is built from the activity on each call, so nothing is kept
            // between consume calls.
            RecordManager recordManager = new RecordManager(activity);
            recordManager.addConsumeRecord(goods, payId);
        } else {
            LogUtils.w("consume 没有配置支付方式");
        }
    }
}
