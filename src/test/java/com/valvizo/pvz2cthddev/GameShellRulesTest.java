/*
 * Checks rules the engine services depend on, each from the game screen GameScreen opens: the
 * order of lifecycle and focus lines the engine hears, asset name mapping and sizes, descriptor
 * use, typing into the edit field, and splash measuring without its bar image. Lifecycle order is
 * compared on the engine lines printed after a mark in the captured text.
 */
package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules the engine services rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameShellRulesTest extends GameScreen {

    /** The engine lines printed since mark. */
    private String since(int mark) {
        // mark is a length of out's text taken before the step, so only text printed afterwards is
        // scanned, and lines without the "engine: " prefix are dropped.
        StringBuilder lines = new StringBuilder();
        for (String line : out.text().substring(mark).split("\n")) {
            if (line.startsWith("engine: ")) {
                lines.append(line).append('\n');
            }
        }
        return lines.toString();
    }

    @Test
    public void focusAndPauseSequencing() {
        // The last controller is the game activity GameScreen opened, driven directly here for
        // focus, pause and resume.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> game = (ActivityController<Activity>) app.controllers.get(app.controllers.size() - 1);

        // A focus loss while resumed (a dialog over the game) is a focus-only loss, and comes back.
        int mark = out.text().length();
        game.windowFocusChanged(false);
        game.windowFocusChanged(true);
        assertEquals("engine: Native_applicationLoseFocus\nengine: Native_applicationGainFocus\n", since(mark));

        // Pause, then the focus loss that follows it: the engine hears only the pause.
        mark = out.text().length();
        game.pause();
        game.windowFocusChanged(false);
        assertEquals("engine: Native_applicationWillResignActive\nengine: Native_applicationDidEnterBackground\n", since(mark));

        // Resume, then focus: no focus gain without a focus-only loss.
        mark = out.text().length();
        game.resume();
        game.windowFocusChanged(true);
        assertEquals("engine: Native_applicationWillBecomeForeground\nengine: Native_applicationDidBecomeActive\n", since(mark));
        assertFalse(SexyAppFrameworkActivity.instance().getSurfaceView().mbDrawingFrames);
    }

    @Test
    public void assetNameMapping() throws Throwable {
        // The mapping drops "ASSET:", turns backslashes into slashes and appends ".smf"; a name
        // without the prefix maps to "", and a missing or empty name gives size -1 and info null.
        assertEquals("music/menu.smf", AndroidAssetUtils.GetAssetNameFromFileName("ASSET:music\\menu"));
        assertEquals("a/b/c.smf", AndroidAssetUtils.GetAssetNameFromFileName("ASSET:a\\b\\c"));
        assertEquals("", AndroidAssetUtils.GetAssetNameFromFileName("abc"));
        assertEquals("-1", engine("AndroidGameApp", "Resources_GetAssetFileSize", "ASSET:music\\none"));
        assertEquals("null", engine("AndroidGameApp", "Resources_GetAssetFileInfo", "ASSET:music\\none", "[2]"));
        assertEquals("-1", engine("AndroidGameApp", "Resources_GetAssetFileSize", ""));
    }

    @Test
    public void assetSizeClosesItsDescriptor() throws Throwable {
        // No more handles stay open than when each opened asset is closed again.
        File fds = new File("/proc/self/fd");
        // /proc/self/fd lists this process's open descriptors; closed is the growth over 50 openFd
        // and close rounds, used as the baseline.
        int open = fds.list().length;
        for (int i = 0; i < 50; i++) {
            app.current().getAssets().openFd("music/menu.smf").close();
        }
        int closed = fds.list().length - open;
        open = fds.list().length;
        for (int i = 0; i < 50; i++) {
            assertEquals("26", engine("AndroidGameApp", "Resources_GetAssetFileSize", "ASSET:music\\menu"));
        }
        // The bound allows the baseline plus 25: if plain open and close left 0 behind, 50 size
        // queries may leave at most 24, while one leaked descriptor per query would leave 50.
        assertTrue(fds.list().length - open < closed + 25);
    }

    @Test
    public void keyTheGameLeavesIsTypedOnce() throws Throwable {
        engine("AndroidGameApp", "Device_ShowKeyboard");
        app.follow();
        View edit = app.current().findViewById(android.R.id.edit);
        ((TextView) edit).setText("");
        // The text was cleared first, so one key press must leave exactly "a".
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", ((TextView) edit).getText().toString());
    }

    @Test
    public void splashWithoutTheBarImageStillMeasures() throws Throwable {
        Field bar = SexyAppFrameworkActivity.class.getDeclaredField("sProgressBarImage");
        bar.setAccessible(true);
        // The static image is saved and put back in finally, so later tests in the same process
        // keep it.
        Object saved = bar.get(null);
        bar.set(null, null);
        try {
            AndroidSplashScreen splash = new AndroidSplashScreen(app.current());
            // Measured with an exact 1280 by 720 spec, which the view must take as its width.
            splash.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            assertEquals(1280, splash.getMeasuredWidth());
        } finally {
            bar.set(null, saved);
        }
    }
}
