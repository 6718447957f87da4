package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 7: the rules the engine services rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameShellRulesTest extends GameScreen {

    /** The engine lines printed since mark. */
    private String since(int mark) {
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
    public void splashBestFit() {
        assertEquals(R.drawable.splash_hvga, SexyAppFrameworkActivity.GetBestFitSplashImage(320, 480));
        assertEquals(R.drawable.splash_1080p, SexyAppFrameworkActivity.GetBestFitSplashImage(1080, 1920));
        // Landscape: only the largest size is registered that way round.
        assertEquals(R.drawable.splash_wqxga, SexyAppFrameworkActivity.GetBestFitSplashImage(2560, 1600));
        assertEquals(R.drawable.splash_wsvga, SexyAppFrameworkActivity.GetBestFitSplashImage(1920, 1080));
        // Nothing fits: the smallest.
        assertEquals(R.drawable.splash_hvga, SexyAppFrameworkActivity.GetBestFitSplashImage(100, 100));
        assertEquals(R.drawable.splash_qhd_1, SexyAppFrameworkActivity.GetBestFitFirstSplashImage(540, 960));
        assertEquals(R.drawable.progress_bar, SexyAppFrameworkActivity.GetProgressBarSplashImage().GetResourceID());
        assertEquals(R.drawable.progress_bar_bg, SexyAppFrameworkActivity.GetProgressBarBgSplashImage().GetResourceID());
    }

    @Test
    public void assetNameMapping() throws Throwable {
        assertEquals("music/menu.smf", AndroidAssetUtils.GetAssetNameFromFileName("ASSET:music\\menu"));
        assertEquals("a/b/c.smf", AndroidAssetUtils.GetAssetNameFromFileName("ASSET:a\\b\\c"));
        assertEquals("", AndroidAssetUtils.GetAssetNameFromFileName("abc"));
        assertEquals("-1", engine("AndroidGameApp", "Resources_GetAssetFileSize", "ASSET:music\\none"));
        assertEquals("null", engine("AndroidGameApp", "Resources_GetAssetFileInfo", "ASSET:music\\none", "[2]"));
        assertEquals("-1", engine("AndroidGameApp", "Resources_GetAssetFileSize", ""));
    }

    private static int state() throws Exception {
        Field player = AndroidMusicProxy.class.getDeclaredField("mMusicPlayer");
        player.setAccessible(true);
        return ((AndroidMediaPlayer) player.get(EngineDrivers.get("AndroidMusicProxy"))).GetPlayerState();
    }

    @Test
    public void musicPlayerStates() throws Throwable {
        // Play before prepared: starts once prepared.
        engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", "26");
        assertEquals(AndroidMediaPlayer.State_Preparing, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AndroidMediaPlayer.State_Started, state());

        // The same stream again while playing: rewound, and it plays again.
        engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", "26");
        assertEquals(AndroidMediaPlayer.State_Paused, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");
        assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));

        // A finished track can be played again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(AndroidMediaPlayer.State_Completed, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");
        assertEquals(AndroidMediaPlayer.State_Started, state());
        assertTrue(engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1").equals("true"));

        engine("AndroidMusicProxy", "Music_StopCurrentStream");
        assertEquals(AndroidMediaPlayer.State_Stopped, state());
    }
}
