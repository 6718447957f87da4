/*
 * Drives the SDK's cashier dialog through TwOnlineSDK.pay under Robolectric. setUp initialises the
 * SDK and logs in a freshly registered account. pay opens the cashier for a goods code and an
 * order number, pick taps a pay way in its grid, and result waits for the single type-3 answer and
 * extracts its code. Static test switches in the Heepay plugin, the Alipay wrapper and
 * QualatecProxy change what the pay paths answer, and tearDown sets them back after every test.
 * heepayAnswers replays the plugin's start-for-result round trip by hand.
 */
package com.tw.velnelin.sdk;

import static com.tw.velnelin.sdk.TwSdkDriver.click;
import static com.tw.velnelin.sdk.TwSdkDriver.dialogWith;
import static com.tw.velnelin.sdk.TwSdkDriver.text;
import static com.tw.velnelin.sdk.TwSdkDriver.view;
import static com.tw.velnelin.sdk.TwSdkDriver.waitFor;
import static com.tw.velnelin.sdk.TwSdkDriver.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.GridView;

import com.heepay.plugin.activity.HeepayPayActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.velnelin.sdk.alisdkpay.AliSdkPayTool;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.util.TwPayUtil;
import com.tw.velnelin.sdk.wxpay.HeePayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The cashier, as QualatecProxy.channelPay reaches it through TwOnlineSDK.pay.
 */
@RunWith(RobolectricTestRunner.class)
public class TwSdkPayTest {

    private TwSdkDriver sdk;
    /**
     * Holds each pay answer the game receives, as the type, a space and the JSON; result expects
     * exactly one per pay.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk = new TwSdkDriver();
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        // Each test pays as a newly registered user who is logged in.
        sdk.oneKeyRegister(sdk.login(), null);
    }

    @After
    public void tearDown() {
        // These switches are statics and outlive a test, so they are restored to the values the
        // tests start from.
        HeepayPlugin.testRespCode = "-1";
        AliSdkPayTool.testResultCode = "02";
        QualatecProxy.testHJ = false;
    }

    /** QualatecProxy's pay: goods (fee code) and order number in an Intent, result type 3. */
    private Dialog pay(String feeCode, String order) {
        Intent intent = new Intent().putExtra(PayKey.GoodId, feeCode).putExtra(PayKey.OrderSerial, order);
        TwOnlineSDK.pay(sdk.activity, intent, (type, data) -> results.add(type + " " + data));
        Dialog cashier = dialogWith("payView");
        GridView ways = (GridView) view(cashier, "payGridView");
        // The pay ways come from the server after the dialog shows, and until then the grid has no
        // adapter.
        waitFor("pay ways", () -> ways.getAdapter() != null);
        return cashier;
    }

    private static void pick(Dialog cashier, int position) {
        GridView ways = (GridView) view(cashier, "payGridView");
        // performItemClick needs the item's view, which is built here from the adapter; the
        // position also serves as the row id.
        ways.performItemClick(ways.getAdapter().getView(position, null, ways), position, position);
    }

    private String result(String order) {
        waitFor("pay result", () -> !results.isEmpty());
        // There must be exactly one answer, of type 3, for this order; the regex keeps only the
        // code's digits, so 3 {"code":"02","orderId":"ORD-H1"} gives 02, and clearing the list
        // readies it for the next pay.
        assertEquals(1, results.size());
        String r = results.get(0);
        assertTrue(r, r.startsWith("3 ") && r.contains("\"orderId\":\"" + order + "\""));
        results.clear();
        return r.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    /** The Heepay plugin's screen answers; its result goes back to HeePayActivity as Android would. */
    private void heepayAnswers() {
        // The Heepay screen is started asynchronously, so the test waits until a started activity
        // is queued.
        waitFor("Heepay screen", () -> shadowOf(sdk.activity).peekNextStartedActivity() != null);
        Intent start = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(HeePayActivity.class.getName(), start.getComponent().getClassName());
        // The Heepay token id passed in the Intent starts with tk.
        assertTrue(start.getStringExtra("tokenId").startsWith("tk"));
        HeePayActivity hee = Robolectric.buildActivity(HeePayActivity.class, start).setup().get();
        // HeePayActivity starts the plugin for a result; the plugin's screen is built here and its
        // result code and Intent are fed back as onActivityResult would receive them.
        ShadowActivity.IntentForResult plugin = shadowOf(hee).getNextStartedActivityForResult();
        assertEquals(HeepayPayActivity.class.getName(), plugin.intent.getComponent().getClassName());
        HeepayPayActivity screen = Robolectric.buildActivity(HeepayPayActivity.class, plugin.intent).setup().get();
        shadowOf(hee).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(hee.isFinishing());
    }

    @Test
    public void buyThroughHeepayAnswersUnpaid() {
        Dialog cashier = pay("1", "ORD-H1");
        // Goods 1 is shown at 6 yuan, with the game's name.
        assertEquals("金额：¥6", text(cashier, "orderAmount"));
        assertEquals("示例游戏", text(cashier, "payAppName"));
        // the server lists 8 pay ways; pay way 5 is neither among 9 to 13 nor the web page or plain Alipay
        assertEquals(7, ((GridView) view(cashier, "payGridView")).getAdapter().getCount());
        // The order-info log maps goods 1 to its item name and price 6.
        sdk.waitForLog("twsdk order info .*\"goodId\":\"1\".*-> 钻石x60 6");

        pick(cashier, 3); // 汇付宝
        heepayAnswers();
        assertEquals("02", result("ORD-H1"));
        assertFalse(cashier.isShowing());
        // The pay request goes out with pay way 10 and the game's order number as
        // channelOrderCode.
        sdk.waitForLog("twsdk pay request .*\"payWayId\":\"10\".*\"channelOrderCode\":\"ORD-H1\".*\\(unpaid\\)");
    }

    @Test
    public void aPayAfterTheFirstScreenFinishedShowsOnTheNewOne() {
        click(pay("2", "ORD-S1"), "closeImg");
        assertEquals("05", result("ORD-S1"));
        // With the first activity finished, a pay from a new activity must put the cashier on that
        // activity; the dialog's base context is checked to be next.
        sdk.activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        TwOnlineSDK.pay(next, new Intent().putExtra(PayKey.GoodId, "2").putExtra(PayKey.OrderSerial, "ORD-S2"),
                (type, data) -> results.add(type + " " + data));
        Dialog cashier = dialogWith("payView");
        assertSame(next, ((ContextWrapper) cashier.getContext()).getBaseContext());
        click(cashier, "closeImg");
        assertEquals("05", result("ORD-S2"));
    }

    @Test
    public void cashierResultCodesReachTheChannel() {
        // closing the cashier is a cancel ("05"), which QualatecProxy turns into its cancel result
        Dialog cashier = pay("2", "ORD-C1");
        click(cashier, "closeImg");
        assertEquals("05", result("ORD-C1"));

        // a paid plugin (tests only) is success; both forms of its paid code are read
        HeepayPlugin.testRespCode = "01";
        pick(pay("1", "ORD-P1"), 3);
        heepayAnswers();
        assertEquals("01", result("ORD-P1"));
        pay("1", "ORD-P2");
        // The plugin's answer is fed in with the same request code: respCode 1 counts as paid like
        // 01, 00 gives 04, and a null Intent gives 02.
        TwPayUtil.getTwPayUtil(sdk.activity).setPayResultInfo(new Intent().putExtra("respCode", "1"), 4128);
        assertEquals("01", result("ORD-P2"));
        pay("1", "ORD-P3");
        TwPayUtil.getTwPayUtil(sdk.activity).setPayResultInfo(new Intent().putExtra("respCode", "00"), 4128);
        assertEquals("04", result("ORD-P3"));
        pay("1", "ORD-P4");
        TwPayUtil.getTwPayUtil(sdk.activity).setPayResultInfo((Intent) null, 0);
        assertEquals("02", result("ORD-P4"));

        // each Alipay way (plain, 9, 12, 13) reaches its wrapper, which answers unpaid
        for (int way : new int[]{1, 2, 5, 6}) {
            pick(pay("2", "ORD-A" + way), way);
            assertEquals("02", result("ORD-A" + way));
        }
        // a code the SDK does not know becomes "06"
        AliSdkPayTool.testResultCode = "07";
        pick(pay("2", "ORD-A7"), 2);
        assertEquals("06", result("ORD-A7"));

        // the pay page pays nothing; closing it is the user's close
        pick(pay("1", "ORD-W1"), 0);
        Intent page = webPage(sdk.activity);
        assertTrue(page.getStringExtra("webUrl").contains("/sdk-api/pay/page?serialNumber="));
        Robolectric.buildActivity(WebActivity.class, page).setup().pause().stop().destroy();
        assertEquals("05", result("ORD-W1"));

        // goods the server does not know never open the cashier
        TwOnlineSDK.pay(sdk.activity, new Intent().putExtra(PayKey.GoodId, "999").putExtra(PayKey.OrderSerial, "ORD-X"),
                (type, data) -> results.add(type + " " + data));
        assertEquals("02", result("ORD-X"));

        // test-pay mode (twOfflinePay.xml testhj) confirms through the test-pay notice, which the server refuses
        QualatecProxy.testHJ = true;
        TwOnlineSDK.pay(sdk.activity, new Intent().putExtra(PayKey.GoodId, "1").putExtra(PayKey.OrderSerial, "ORD-T1"),
                (type, data) -> results.add(type + " " + data));
        // The confirm dialog appears asynchronously; pressing its positive button sends the
        // test-pay notice, and the server's refusal gives 02 and a log line with the order code.
        waitFor("test-pay confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("02", result("ORD-T1"));
        sdk.waitForLog("test pay notice refused .*ordercode=ORD-T1");
    }
}
