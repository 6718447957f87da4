/*
 * Robolectric tests of real-name certification, run against the running game and a test server.
 * setUp clears the stored verification, resets the SDK's shown flag and starts the game, so every
 * test begins uncertified. Each test opens the form through TWPurchase.SetIDs or
 * TwOfflineSDK.userInfo with a player id made unique by System.nanoTime(). It then checks the
 * engine's Native_CallCertification output, the server log, or the dialogs Robolectric has seen.
 */
package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.output;
import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.valvizo.pvz2cthddev.TWPurchase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The engine's SetIDs opens real-name certification; the server checks the ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void setUp() {
        // "VERIFY_FILE" is where CertificationUtil keeps the verified state. Clearing it makes
        // SetIDs show the form again.
        RuntimeEnvironment.getApplication().getSharedPreferences("VERIFY_FILE", 0).edit().clear().commit();
        CertificationUtil.isVerifyShow = false;
        OfflineTestSupport.startGame();
    }

    /** An 18-digit ID number of someone born on that day, with its check digit. */
    static String idNumber(String birth) {
        // The prefix and the birth date give 14 digits, and "123" brings the body to 17. The 18th
        // character comes from the weighted sum below.
        String body = "110105" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        // Each digit times its weight is summed, and the remainder modulo 11 picks a character
        // from the table. For 11010519491231002 the sum is 167, and 167 % 11 = 2 picks 'X'. That
        // is why the test below expects ...002X to pass and ...0021 to be refused.
        return body + "10X98765432".charAt(sum % 11);
    }

    /**
     * Fills both fields and taps submit. The form's answer then shows in verify_msg, or the form
     * closes.
     */
    private static void fill(Dialog form, String name, String id) {
        ((EditText) form.findViewById(Resource.getId(form.getContext(), "verify_name"))).setText(name);
        ((EditText) form.findViewById(Resource.getId(form.getContext(), "verify_idcard"))).setText(id);
        form.findViewById(Resource.getId(form.getContext(), "verify_submit")).performClick();
    }

    private static String message(Dialog form) {
        return ((TextView) form.findViewById(Resource.getId(form.getContext(), "verify_msg"))).getText().toString();
    }

    @Test
    public void adultCertifiesAndBadInputIsRefusedOnTheForm() {
        // The form must appear after SetIDs without any other step from the test.
        TWPurchase.instance().SetIDs("device-a", "player" + System.nanoTime(), "card-a");
        Dialog form = OfflineTestSupport.waitForDialogWith("verify_submit");
        // Real-name is required here: no cancel button.
        assertFalse(form.findViewById(Resource.getId(form.getContext(), "verify_cancel")).isShown());

        // Empty input and a wrong check digit are both refused on the form, which stays open.
        fill(form, "", "");
        assertEquals("请输入姓名和身份证号码", message(form));
        fill(form, "张三", "110105194912310021");
        assertEquals("身份证号码不正确，请重新输入", message(form));
        assertTrue(form.isShowing());

        fill(form, "张三", "11010519491231002X");
        // The two trailing flags are both true for an adult; the minor case below ends in "true
        // false".
        assertTrue(output(), waitFor("engine: Native_CallCertification true true", 10000));
        assertFalse(form.isShowing());
        // A successful submit stores the verified state and the exact ID number locally.
        assertTrue(CertificationUtil.isVerify(form.getContext()));
        assertEquals("11010519491231002X", CertificationUtil.getVerifyNumber(form.getContext()));
        // The reward notice follows; its close button dismisses it.
        Dialog reward = OfflineTestSupport.waitForDialogWith("verify_close");
        reward.findViewById(Resource.getId(reward.getContext(), "verify_close")).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void minorOutsideThePlayHourIsSentOut() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -12);
        // The birthday falls exactly twelve years before today, so the form and server see a
        // minor. The assert first checks that the generated number passes IDCardUtil's own
        // validation.
        String id = idNumber(new SimpleDateFormat("yyyyMMdd").format(birth.getTime()));
        assertTrue(IDCardUtil.isValid(id));
        TWPurchase.instance().SetIDs("device-m", "player" + System.nanoTime(), "card-m");
        fill(OfflineTestSupport.waitForDialogWith("verify_submit"), "李小明", id);
        assertTrue(output(), waitFor("engine: Native_CallCertification true false", 10000));
        // The play-time heartbeat of the certified player reaches the server.
        assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog().contains("heartbeat pi=pi"), 10000));

        // Only hour 20 of the local day is let through; at any other hour an AlertDialog whose
        // title contains "防沉迷" must appear.
        int hour = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
        if (hour == 20) {
            return; // inside the allowed hour the game goes on
        }
        AlertDialog[] notice = new AlertDialog[1];
        assertTrue(OfflineTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (notice[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing(), 10000));
        assertTrue(org.robolectric.Shadows.shadowOf(notice[0]).getTitle().toString().contains("防沉迷"));
        // refuseExit turns the process exit into ExitException. Reaching fail therefore means the
        // button did not end the game, and allowExit in finally restores normal exits for later
        // tests.
        OfflineTestSupport.refuseExit();
        try {
            notice[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            OfflineTestSupport.idle();
            org.junit.Assert.fail("the notice's button ends the game");
        } catch (OfflineTestSupport.ExitException expected) {
            // System.exit(0)
        } finally {
            OfflineTestSupport.allowExit();
        }
    }

    @Test
    public void anotherGamesUserInfoBeforeTheSdkExistsOpensCertification() {
        // The current pay config is kept so the finally block can put it back for the other tests.
        com.qualatec.twOfflineSdk.bean.PayConfig config = com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig.getPayConfig();
        com.qualatec.twOfflineSdk.bean.PayConfig other = new com.qualatec.twOfflineSdk.bean.PayConfig();
        // The inline XML sets a different applicationId and channelsId, standing for another
        // game's configuration.
        new com.qualatec.twOfflineSdk.paycfg.PayConfigParser().parsePayConfig(RuntimeEnvironment.getApplication(), other,
                "<twpay><param name=\"applicationId\" value=\"110\"/><param name=\"channelsId\" value=\"100\"/>"
                        + "<param name=\"operator\" value=\"NONE\"/></twpay>");
        com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig.setPayConfig(other);
        // Clearing the static instance makes userInfo run before any SDK object exists; the form
        // must still open.
        TwOfflineSDK.twOfflineSDK = null;
        try {
            TwOfflineSDK.userInfo((android.app.Activity) com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig.getGameContext(),
                    "device-o", "player" + System.nanoTime(), "card-o");
            OfflineTestSupport.waitForDialogWith("verify_submit");
        } finally {
            com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig.setPayConfig(config);
        }
    }

    @Test
    public void minorInThePlayHourOnAnotherDateThanUtcPlaysOn() {
        android.app.Activity game = (android.app.Activity) com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig.getGameContext();
        // A zone where it is now 20:30 on another date than UTC's: west of UTC before 20:30 UTC, east after.
        long utcTime = System.currentTimeMillis() % 86400000L;
        TimeZone zone = TimeZone.getDefault();
        // The offset moves local time to 20:30 on a different date from UTC's. At 10:00 UTC
        // (36000000) the offset is 73800000 - 36000000 - 86400000, which is -13.5 h, so local time
        // is 20:30 the day before. At 22:00 UTC (79200000) it is +22.5 h, so local time is 20:30
        // the day after.
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) (73800000L - utcTime + (utcTime < 73800000L ? -86400000L : 86400000L)), "other"));
        try {
            String pi = "pi-west" + System.nanoTime();
            // The heartbeat runs on its own daemon thread with a unique pi, so the server-log
            // check matches only this run.
            com.qualatec.twOfflineSdk.tools.MyRunnable heartbeat = new com.qualatec.twOfflineSdk.tools.MyRunnable(game, pi, "si", "1");
            heartbeat.setDaemon(true);
            heartbeat.start();
            assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog().contains("heartbeat pi=" + pi), 10000));
            OfflineTestSupport.idle();
        } finally {
            // The default zone is restored even if waiting for the heartbeat fails.
            TimeZone.setDefault(zone);
        }
        // No anti-addiction AlertDialog may belong to the game activity, since the local hour is
        // 20 even though the date differs from UTC's.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AlertDialog && ((android.content.ContextWrapper) shown.getContext()).getBaseContext() == game);
        }
    }
}
