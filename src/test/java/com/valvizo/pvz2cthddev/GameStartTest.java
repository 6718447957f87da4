/*
 * Runs the start from the launcher with Start directly: each test launches, taps bt_tongtyi on the
 * agreement dialog to reach SexyAppActivity, and reads the captured engine lines. The tests check
 * the order of the start-up calls the engine makes and hears, leaving through Back with exit
 * status 0, and a native crash text leading to CrashHandler, a log reaching the crash-log server,
 * and close ending it. Exits are refused before each test and allowed after it.
 */
package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.launch.LaunchApplication;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game shell's part of the start: from the launcher to the game screen, and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Before
    public void refuseExit() {
        Start.refuseExit();
    }

    @After
    public void allowExit() {
        Start.allowExit();
    }

    /**
     * Each line is searched from the end of the last match, so the lines must appear in this
     * order, others may lie between, and a line listed twice must occur twice; a failure shows the
     * whole text.
     */
    private static void assertInOrder(String text, String... lines) {
        int at = 0;
        for (String line : lines) {
            int found = text.indexOf(line, at);
            assertTrue("expected, in order: " + line + "\n--- got:\n" + text, found >= 0);
            at = found + line.length();
        }
    }

    /**
     * Depth-first search of the view tree for any view of the given type, the root included.
     */
    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void agreeOpensTheGameAndTheEngineHearsItsStartUp() {
        Start app = new Start();
        // try-with-resources closes the capture even when an assert fails.
        try (Start.Capture out = new Start.Capture()) {
            app.launch();
            // The application class ran the launch: the shipped pay config is decrypted and parsed.
            assertTrue(RuntimeEnvironment.getApplication() instanceof LaunchApplication);
            assertEquals("100", TwOfflineSDK.getChannelId());
            Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            // Agreeing stores isPrivacyAgreement as "1", closes the dialog and leads on to the
            // game screen.
            assertTrue(app.tapNow("bt_tongtyi"));
            assertEquals("1", Tools.getData("isPrivacyAgreement", RuntimeEnvironment.getApplication()));
            assertFalse(agreement.isShowing());

            assertTrue(app.current() instanceof SexyAppActivity);
            assertFalse("the first frame removes the splash", contains(app.current().getWindow().getDecorView(), AndroidSplashScreen.class));
            // Start-up as the engine hears and calls it: the app lifecycle lines first, then each
            // driver made, then each one initialized, ending with the first frame drawn.
            assertInOrder(out.text(),
                    "engine: Native_GameAppInitialize",
                    "engine: Native_applicationWillFinishLaunching null",
                    "engine: Native_applicationDidFinishLaunching",
                    "engine: Native_applicationWillBecomeForeground",
                    "engine: Native_applicationDidBecomeActive",
                    "engine: -> new TWPurchase(",
                    "engine: -> new TWGameAd(",
                    "engine: -> new AndroidShareDriverManager(",
                    "engine: -> new AndroidViewContainerManager(",
                    "engine: -> new AndroidAchievementDriverManager(",
                    "engine: -> new AndroidAudioProxy()",
                    "engine: -> new AndroidMusicProxy()",
                    "engine: -> TWPurchase.InitializeSDK 109",
                    "engine: Native_SDKInitStart",
                    "engine: -> TWGameAd.InitializeSDK \n",
                    "engine: -> AndroidShareDriverManager.Initialize",
                    "engine: -> AndroidViewContainerManager.Initialize",
                    "engine: -> AndroidAchievementDriverManager.Initialize",
                    "engine: -> AndroidAudioProxy.Sound_Startup",
                    "engine: -> AndroidMusicProxy.Music_Startup",
                    "engine: -> AndroidSurfaceView.Graphics_NotifyFrameDrawn");
            assertNotNull(TWPurchase.instance());
        }
    }

    @Test
    public void backLeavesTheGameThroughTheEngine() {
        Start app = new Start();
        app.launch();
        app.tapNow("bt_tongtyi");
        android.app.Activity game = app.current();
        // The capture starts after the launch, so only the exit's lines are checked.
        try (Start.Capture out = new Start.Capture()) {
            // -1 stays if no ExitException is thrown, so the status check fails rather than
            // passing by default.
            int status = -1;
            try {
                game.onBackPressed();
                app.follow();
            } catch (Start.ExitException e) {
                status = e.status;
            }
            assertEquals(0, status);
            assertTrue(game.isFinishing());
            assertInOrder(out.text(), "engine: Native_ExitGame", "engine: -> AndroidGameApp.Device_ExitApp");
        }
    }

    @Test
    public void aCrashTextOpensTheCrashScreenAndCloseFinishesIt() throws Throwable {
        Start app = new Start();
        app.launch();
        app.tapNow("bt_tongtyi");

        Start.invoke("AndroidGameApp", "Util_CallNativeCrashed", java.util.Arrays.asList("signal 11 (SIGSEGV) at pc 0000beef"));
        app.follow();

        assertTrue(app.current() instanceof CrashHandler);
        String shown = ((TextView) app.current().findViewById(R.id.txtView)).getText().toString();
        // The crash screen names a .log file after its fixed prefix.
        assertTrue(shown, shown.startsWith("crash info will save to") && shown.endsWith(".log"));
        String log = "";
        // Polls the server log named by the server.logfile property, up to 50 rounds of 100 ms,
        // about 5 seconds, until the crash text followed by "|" shows up.
        for (int i = 0; i < 50 && !log.contains("signal 11 (SIGSEGV) at pc 0000beef|"); i++) {
            Thread.sleep(100);
            log = new String(Files.readAllBytes(Paths.get(System.getProperty("server.logfile"))), StandardCharsets.UTF_8);
        }
        assertTrue("the crash line reaches the crash-log server", log.contains("crash 12crash_1|") && log.contains("|signal 11 (SIGSEGV) at pc 0000beef|"));

        CrashHandler crash = (CrashHandler) app.current();
        assertTrue(app.tapNow("close"));
        assertTrue(crash.isFinishing() || crash.isDestroyed());
        // Close finishes the crash screen and leaves no activity current.
        assertEquals(null, app.current());
    }
}
