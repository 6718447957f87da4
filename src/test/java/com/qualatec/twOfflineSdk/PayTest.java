package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.output;
import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.valvizo.pvz2cthddev.SexyAppActivity;
import com.valvizo.pvz2cthddev.TWPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay through the engine's TWPurchase calls on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Application app;
    private SexyAppActivity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Tools.storeData("isPrivacyAgreement", "1", app);
        OfflineTestSupport.signPackage(app);
        OfflineTestSupport.setAndroidId(app);
        OfflineTestSupport.recordOutput();
        game = Robolectric.buildActivity(SexyAppActivity.class).setup().get();
        assertTrue(output(), waitFor("engine: Native_SDKInitEnd 0", 20000));
        // The pay debounce is process-wide and re-armed by a delayed message, which Robolectric
        // drops between tests.
        java.lang.reflect.Field showPay = TwOfflineSDK.class.getDeclaredField("showPay");
        showPay.setAccessible(true);
        showPay.set(null, true);
    }

    private static Dialog payDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(Resource.getId(d.getContext(), "payGridView")) instanceof com.qualatec.twOfflineSdk.ui.TwGridView) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void severalPayWaysShowTheDialogClosingCancelsAndRepeatIsRefused() {
        // Goods 5 came with the server's newer pay config (sync codes 2 and 3), with two pay ways.
        assertNotNull(QualatecPayConfig.getPayGood("5"));
        TWPurchase.instance().RequestPay("5", "ORD5001");
        Dialog[] dialog = new Dialog[1];
        assertTrue(OfflineTestSupport.waitUntil(() -> (dialog[0] = payDialog()) != null, 5000));
        GridView grid = (GridView) dialog[0].findViewById(Resource.getId(app, "payGridView"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("支付中心", ((android.widget.TextView) dialog[0].findViewById(Resource.getId(app, "titleTxt"))).getText().toString());

        dialog[0].findViewById(Resource.getId(app, "closeImg")).performClick();
        assertTrue(output(), waitFor("engine: FirePaymentComplete 2 ORD5001", 5000));
        assertFalse(dialog[0].isShowing());

        // Within two seconds of the last result a new pay is refused.
        TWPurchase.instance().RequestPay("1", "ORD5002");
        assertTrue(output(), waitFor("engine: FirePaymentComplete 1 ORD5002", 5000));
        assertEquals("请稍后再点击！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsWithoutAUsablePayWayFail() {
        // Goods 3 is below its pay way's third-party minimum, goods 4 is excluded from it.
        assertTrue(QualatecPayConfig.getPayGood("3").getPayWayList().isEmpty());
        assertTrue(QualatecPayConfig.getPayGood("4").getPayWayList().isEmpty());
        TWPurchase.instance().RequestPay("3", "ORD3001");
        assertTrue(output(), waitFor("engine: FirePaymentComplete 1 ORD3001", 5000));
    }

    @Test
    public void savedOrdersAreCheckedWithTheServerAndRedeemed() throws Exception {
        TwOfflineSDKImpl sdk = SDKConfig.getTwOfflineSDKInstance(app);
        // As the channel pay saves them: the goods being paid, then the order before the cashier.
        sdk.setCurPayGood(QualatecPayConfig.getPayGood("1"));
        sdk.saveOrder("1", "2026-12-17 10:00:00", "ORDPAID7", "ORDPAID7", "6", game);
        sdk.setCurPayGood(QualatecPayConfig.getPayGood("2"));
        sdk.saveOrder("2", "2026-12-17 10:00:05", "ORDOPEN8", "ORDOPEN8", "30", game);
        Map<String, CheckOrderResult> saved = sdk.getSavedOrders(app);

        TWPurchase purchase = TWPurchase.instance();
        ArrayList<String> ids = new ArrayList<>(), codes = new ArrayList<>(), numbers = new ArrayList<>();
        assertEquals(-1, purchase.GetRedeemOrders(ids, codes, numbers));
        purchase.CheckRedeemOrders();
        assertTrue(OfflineTestSupport.waitUntil(() -> purchase.GetRedeemOrders(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()) >= 0, 15000));
        // The server reports no order paid: both are cleaned, none is redeemed.
        assertEquals(0, purchase.GetRedeemOrders(ids, codes, numbers));
        assertTrue(sdk.getSavedOrders(app).isEmpty());
        // A paid answer for the first order (only a test makes one) hands it to the engine.
        saved.remove("2026-12-17 10:00:05");
        CallbackManager.onCheckOrderCallBack(ReturnCode.CHECK_ORDER_SUCCESS, saved);
        assertEquals(1, purchase.GetRedeemOrders(ids, codes, numbers));
        assertEquals("[2026-12-17 10:00:00]", ids.toString());
        assertEquals("[1]", codes.toString());
        assertEquals("[ORDPAID7]", numbers.toString());
    }

    @Test
    public void queryConsumeAndSpecialRedeemAnswerTheEngine() {
        TWPurchase purchase = TWPurchase.instance();
        // Every order is unpaid on the billing stand-in: "no order".
        purchase.QueryOrder("ORD9001");
        assertTrue(output(), waitFor("engine: Native_SDKQueryOrder ORD9001 1", 10000));
        // The server's special-redeem list names player-1, not player-2.
        Tools.storeData("userid", "player-1", app);
        purchase.CheckSpecialRedeem();
        assertTrue(output(), waitFor("engine: Native_CheckSpecialRedeem true", 10000));
        Tools.storeData("userid", "player-2", app);
        purchase.CheckSpecialRedeem();
        assertTrue(output(), waitFor("engine: Native_CheckSpecialRedeem false", 10000));
        purchase.Consume("1", "ORD9001");
        assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog().contains("\"type\":\"consume\",")
                && OfflineTestSupport.serverLog().contains("\"orderNumber\":\"ORD9001\""), 10000));
    }

    @Test
    public void aPickedPayWayCarriesThePaidResultToTheGame() {
        TWPurchase.instance().RequestPay("5", "ORD5003");
        Dialog[] dialog = new Dialog[1];
        assertTrue(OfflineTestSupport.waitUntil(() -> (dialog[0] = payDialog()) != null, 5000));
        GridView grid = (GridView) dialog[0].findViewById(Resource.getId(app, "payGridView"));
        grid.performItemClick(null, 1, 1);
        OfflineTestSupport.idle();
        // The channel reports the payment paid (the billing stand-ins do so only when a test says).
        CallbackManager.onPayCallBack(9999, "支付成功", "ORD5003", "ORD5003", "68");
        assertTrue(output(), waitFor("engine: FirePaymentComplete 0 ORD5003 wxpay", 5000));
        // A request refused right after carries no pay way of the last pay.
        TWPurchase.instance().RequestPay("1", "ORD5004");
        assertTrue(output(), waitFor("engine: FirePaymentComplete 1 ORD5004 null", 5000));
        // The pay record goes to the record and pay-log servers.
        assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog().contains("\"orderNumber\":\"ORD5003\"")
                && OfflineTestSupport.serverLog().contains("orderNumber=ORD5003"), 10000));
        assertFalse(dialog[0].isShowing());
    }

    @Test
    public void aCertifiedPlayersPaymentIsRecordedUnderTheirIds() {
        com.qualatec.twOfflineSdk.tools.CertificationUtil.saveVerifyNumber(app, "11010519491231002X");
        Tools.storeData("userid", "玩家 7", app);
        CallbackManager.setPayCallBack((type, json) -> { });
        CallbackManager.onPayCallBack(9999, "支付成功", "ORD5006", "ORD5006", "68");
        assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog()
                .contains("addpay {identityCard=11010519491231002X, userId=玩家 7, money=68}"), 10000));
    }
}
