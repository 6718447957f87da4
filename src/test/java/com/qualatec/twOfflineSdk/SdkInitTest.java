package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.output;
import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.valvizo.pvz2cthddev.SexyAppActivity;
import com.valvizo.pvz2cthddev.TWPurchase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The engine's TWPurchase.InitializeSDK, the login that follows it, and
 * Back on the game screen (TWPurchase.OnExit).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Tools.storeData("isPrivacyAgreement", "1", app);
        // The offline SDK answers one login per process; earlier tests may have used it.
        Field loginCall = com.qualatec.twOfflineSdk.callback.CallbackManager.class.getDeclaredField("loginCall");
        loginCall.setAccessible(true);
        loginCall.set(null, false);
        // The online SDK's screen helpers keep the first Activity they saw; earlier tests' games are gone.
        resetStatic("com.tw.velnelin.sdk.util.PopupWindowUtil", "popupWindowUtil");
        resetStatic("com.tw.velnelin.sdk.util.TwPayUtil", "twPayUtil");
        // The server's quick-registration switch is on; its answer may come after the login screen.
        com.tw.velnelin.sdk.TwPaySetting.setIsQuickRegistration(true);
        OfflineTestSupport.signPackage(app);
        OfflineTestSupport.setAndroidId(app);
        OfflineTestSupport.recordOutput();
    }

    private static void resetStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static View shownView(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() ? d.findViewById(Resource.getId(d.getContext(), id)) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static View waitForView(String id) {
        View[] found = new View[1];
        assertTrue("view " + id, OfflineTestSupport.waitUntil(() -> (found[0] = shownView(id)) != null, 20000));
        return found[0];
    }

    @Test
    public void initLoginAndExitReachTheEngine() throws Exception {
        SexyAppActivity game = Robolectric.buildActivity(SexyAppActivity.class).setup().get();
        assertTrue(output(), waitFor("engine: Native_SDKInitEnd 0", 20000));
        int start = output().indexOf("engine: Native_SDKInitStart");
        assertTrue(start >= 0 && start < output().indexOf("engine: Native_SDKInitEnd 0"));
        assertTrue(waitFor("engine: Native_SDKLoginStart", 5000));

        // The account screen of the online SDK: one-key registration, then start the game.
        waitForView("oneKeyRegBtn").performClick();
        waitForView("startGameBtn").performClick();
        assertTrue(output(), waitFor("engine: Native_SDKLoginEnd 0 ", 20000));
        // The A/B login path (channel 100) gave the server's token and the game a user id.
        String uniqueId = TWPurchase.instance().GetUniqueID();
        assertTrue(uniqueId, uniqueId.startsWith("109100X"));

        // Goods with one pay way go straight to the cashier; closing it is the cancel result.
        purchaseSingleWayAndClose();

        // Back on the game screen: the SDK's exit, then the engine ends the game.
        OfflineTestSupport.refuseExit();
        boolean exited = false;
        try {
            game.onBackPressed();
            for (int i = 0; i < 50 && !output().contains("engine: Native_ExitGame"); i++) {
                OfflineTestSupport.idle();
            }
        } catch (OfflineTestSupport.ExitException e) {
            exited = true;
        } finally {
            OfflineTestSupport.allowExit();
        }
        assertTrue(output(), output().contains("engine: Native_ExitGame"));
        assertTrue(exited || game.isFinishing());
    }

    @Test
    public void withoutConsentTheServiceNoteComesFirst() throws Exception {
        // Started without the launcher's agreement (e.g. from a game centre): init waits for the
        // service note's agree button.
        Tools.storeData("isPrivacyAgreement", "", app);
        // An earlier test's game may have left the process-wide note open on its gone screen.
        resetStatic("com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog", "serviceNoteDialog");
        Robolectric.buildActivity(SexyAppActivity.class).setup();
        waitForView("agreeButton").performClick();
        assertTrue(output(), waitFor("engine: Native_SDKInitEnd 0", 10000));
    }

    private void purchaseSingleWayAndClose() throws Exception {
        com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl sdk = com.qualatec.twOfflineSdk.tools.SDKConfig.getTwOfflineSDKInstance(app);
        TWPurchase.instance().RequestPay("1", "ORD1001");
        Dialog cashier = waitForView("payAppName") == null ? null : OfflineTestSupport.dialogWith("payAppName");
        // No pay-way choice for a single pay way; the order is saved while the cashier is open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || !(d.findViewById(Resource.getId(app, "payGridView")) instanceof com.qualatec.twOfflineSdk.ui.TwGridView));
        }
        assertTrue(sdk.getSavedOrders(app).toString(), sdk.getSavedOrders(app).toString().contains("ORD1001"));
        cashier.findViewById(Resource.getId(app, "closeImg")).performClick();
        assertTrue(output(), waitFor("engine: FirePaymentComplete 2 ORD1001 twpay", 10000));
        assertTrue(OfflineTestSupport.waitUntil(() -> !sdk.getSavedOrders(app).toString().contains("ORD1001"), 5000));
    }
}
