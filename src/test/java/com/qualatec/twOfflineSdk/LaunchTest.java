/*
 * Launches the launcher activity as Android would, after emptying a shared-preferences file before
 * each test. The tests check four behaviours. The launch step does nothing outside the main
 * process. Refusing the privacy dialog stores "0" and calls System.exit(0), which is turned into
 * an exception for the test. Stored consent goes straight to the game activity with no dialog.
 * Closing a second reward dialog also closes the first.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as Android runs it: the manifest's application class, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the file is empty before the test body runs.
        app.getSharedPreferences("qualatec", 0).edit().clear().commit();
    }

    private static Intent launcherIntent() {
        // This is the same action and category a home-screen launcher sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private PermisionActivity launch() {
        // Robolectric's setup() drives the activity through create, start and resume, so the
        // dialog or the next activity exists on return.
        return Robolectric.buildActivity(PermisionActivity.class, launcherIntent()).setup().get();
    }

    @Test
    public void launchRunsOnlyInTheMainProcess() {
        // The application class has already launched once in this process before any test runs.
        assertTrue(LaunchManager.isLaunched());
        // A fake process list in which this pid belongs to a ":remote" process, so beginLaunch
        // sees itself outside the main process.
        android.app.ActivityManager.RunningAppProcessInfo remote = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf((android.app.ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(remote));
        LaunchManager.setLaunched(false);
        LaunchManager.beginLaunch(app);
        // The flag stays false, which shows that beginLaunch did nothing here.
        assertFalse(LaunchManager.isLaunched());
        LaunchManager.setLaunched(true); // the process's launch (statics outlive the test) stays done
    }

    @Test
    public void refuseEndsTheApp() {
        PermisionActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While this is in force, System.exit throws ExitException instead of ending the JVM. The
        // finally block removes it even when the assertion fails.
        OfflineTestSupport.refuseExit();
        try {
            // Clicking the dialog's "bt_butongtyi" button must reach System.exit; if it returns
            // normally, the test fails.
            dialog.findViewById(Resource.getId(app, "bt_butongtyi")).performClick();
            fail("refusing must exit");
        } catch (OfflineTestSupport.ExitException expected) {
            assertEquals("System.exit(0)", expected.getMessage());
        } finally {
            OfflineTestSupport.allowExit();
        }
        assertEquals("0", Tools.getData("isPrivacyAgreement", app));
        assertTrue(activity.isFinishing());
        // After refusing, no game activity may have been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsAgreement() {
        Tools.storeData("isPrivacyAgreement", "1", app);
        PermisionActivity activity = launch();
        // With consent already stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valvizo.pvz2cthddev.SexyAppActivity", game.getComponent().getClassName());
    }

    @Test
    public void aSecondRewardListClosesTheFirst() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Both calls pass the same activity. Closing the second dialog must leave the first closed
        // as well.
        com.qualatec.twOfflineSdk.ui.TwVerifyRewardDialog.getTwVerifyRewardDialog(activity).showVerifyDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        com.qualatec.twOfflineSdk.ui.TwVerifyRewardDialog.getTwVerifyRewardDialog(activity).showVerifyDialog();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(Resource.getId(app, "verify_close")).performClick();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
