/*
 * Drives each service the game engine calls through GameScreen.engine, naming the driver object
 * and method as the engine would. It then checks the Android side through Robolectric shadows and
 * the engine side through the "engine: ..." lines captured in out. Each test starts from the open
 * game screen that GameScreen sets up, and follow() comes between a call and any UI check that
 * depends on it. Helpers write a small picture file, read the music driver's private player by
 * reflection, and call the web page's bridge methods by name as a page script would.
 */
package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** The services the engine calls, each job through the engine's calls on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest extends GameScreen {

    /**
     * Writes an 8×8 ARGB bitmap as PNG into the app's cache directory and returns the file; the
     * quality of 100 does not matter for lossless PNG, and a second call with the same name
     * overwrites the file.
     */
    private File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    @Test
    public void textInput() throws Throwable {
        // The edit=hello tap is expected to give the engine Native_setEditText hello, and the
        // enter tap to hide the field again.
        engine("AndroidGameApp", "Device_ShowKeyboard");
        app.follow();
        View edit = app.current().findViewById(android.R.id.edit);
        assertEquals(View.VISIBLE, edit.getVisibility());

        assertTrue(app.tapNow("edit=hello"));
        assertTrue(out.text().contains("engine: Native_setEditText hello\n"));
        assertTrue(app.tapNow("enter"));
        assertEquals(View.GONE, edit.getVisibility());

        // Shown again with the engine's text; Back hides it.
        engine("AndroidGameApp", "Device_ShowKeyboard");
        app.follow();
        assertEquals("hello", ((TextView) edit).getText().toString());
        // The back key is dispatched to the field view itself, and that alone must hide it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.follow();
        assertEquals(View.GONE, edit.getVisibility());

        // After two hides one edit still reaches the engine once.
        engine("AndroidGameApp", "Device_ShowKeyboard");
        app.follow();
        assertTrue(app.tapNow("edit=world"));
        // Counts the line: split with limit -1 keeps empty ends, so text holding it once splits
        // into 2 pieces and gives 1, and twice gives 3 pieces and 2; a second delivery left over
        // from the enter and back hides would make this 2.
        assertEquals(1, out.text().split("engine: Native_setEditText world\n", -1).length - 1);
    }

    @Test
    public void soundPullsSilenceIntoTheTrack() throws Throwable {
        AndroidAudioProxy audio = (AndroidAudioProxy) EngineDrivers.get("AndroidAudioProxy");
        // Arguments are sample rate, channels and bits, as the failing 24-bit and 6-channel calls
        // below show; success leaves the track playing at once.
        assertEquals("true", engine("AndroidAudioProxy", "Sound_Enable", "44100", "2", "16"));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, audio.mTrack.getPlayState());
        int fetch = Integer.parseInt(engine("AndroidAudioProxy", "Sound_GetAudioFetchSize"));

        // Notifying twice the fetch size is expected to skip half a fetch and then fetch one full
        // size; with a fetch size of 4096 the lines would read SkipAudioDataCallback 2048 and
        // FetchAudioDataCallback 4096.
        engine("AndroidAudioProxy", "Sound_NotifyAudioAvailable", String.valueOf(fetch * 2));
        assertTrue(out.text().contains("engine: SkipAudioDataCallback " + (fetch / 2) + "\n"));
        assertTrue(out.text().contains("engine: FetchAudioDataCallback " + fetch + "\n"));

        // After Disable, mTrack is null; Shutdown follows, and Enable still answers afterwards.
        engine("AndroidAudioProxy", "Sound_Disable");
        assertNull(audio.mTrack);
        engine("AndroidAudioProxy", "Sound_Shutdown");
        // Only 8/16-bit mono/stereo is played.
        assertEquals("false", engine("AndroidAudioProxy", "Sound_Enable", "44100", "2", "24"));
        assertEquals("false", engine("AndroidAudioProxy", "Sound_Enable", "44100", "6", "16"));
    }

    @Test
    public void musicPlaysAnAssetRangeToItsEnd() throws Throwable {
        // Resources_GetAssetFileInfo fills this two-slot array and returns non-null for an asset
        // that exists; info[1] is then passed as the last Music_SetCurrentMusicStream argument,
        // after "0".
        long[] info = new long[2];
        Method assetInfo = AndroidGameApp.class.getDeclaredMethod("Resources_GetAssetFileInfo", String.class, long[].class);
        assetInfo.setAccessible(true);
        assertNotNull(assetInfo.invoke(SexyAppFrameworkActivity.instance().getGameApp(), "ASSET:music\\menu", info));

        assertEquals("true", engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", String.valueOf(info[1])));
        engine("AndroidMusicProxy", "Music_SetLooping", "false");
        // Play before prepared: starts once prepared.
        assertEquals(AndroidMediaPlayer.State_Preparing, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");
        app.follow();
        assertEquals(AndroidMediaPlayer.State_Started, state());
        assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));

        // The same stream again while playing: rewound, and it plays again.
        engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", String.valueOf(info[1]));
        assertEquals(AndroidMediaPlayer.State_Paused, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");

        // Volume, pause, resume and seek each leave the stream in the state checked next: paused
        // is not playing, and resume followed by a seek to 2000 leaves it playing.
        engine("AndroidMusicProxy", "Music_SetDeviceVolume", "0.5", "0.5");
        engine("AndroidMusicProxy", "Music_PauseCurrentStream");
        assertEquals("false", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
        engine("AndroidMusicProxy", "Music_ResumeCurrentStream");
        engine("AndroidMusicProxy", "Music_SetCurrentStreamPosition", "2000");
        assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));

        // Looping was turned off above, so advancing the main looper's clock by 4 seconds lets the
        // asset run out and the engine hear NotifyMusicCompletedCallback with the stream name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(out.text().contains("engine: NotifyMusicCompletedCallback ASSET:music\\menu -1\n"));
        // A finished track can be played again.
        assertEquals(AndroidMediaPlayer.State_Completed, state());
        engine("AndroidMusicProxy", "Music_PlayCurrentStream");
        assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
        engine("AndroidMusicProxy", "Music_StopCurrentStream");
        assertEquals(AndroidMediaPlayer.State_Stopped, state());
        assertEquals("false", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
    }

    @Test
    public void musicReadsItsStreamInsideTheAsset() throws Throwable {
        // A player's source is named by the first bytes it would read.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // Reading four bytes with a positional channel read at the given offset, and mapping
            // each byte to one char through ISO_8859_1, turns the descriptor and offset the player
            // got into a four-char key; the assert below then holds only if the player was given
            // the offset where those bytes sit inside the asset file.
            ByteBuffer head = ByteBuffer.allocate(4);
            try {
                new FileInputStream(fd).getChannel().read(head, offset);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new String(head.array(), StandardCharsets.ISO_8859_1);
        });
        try {
            engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", "26");
            assertEquals(DataSource.toDataSource("MThd"), shadowOf(player()).getDataSource());
        } finally {
            // The transform is static, so reset restores Robolectric's default for later tests
            // even when the assert fails.
            DataSource.reset();
        }
    }

    @Test
    public void musicPlaysAgainAfterDisableStopAndAMissingAsset() throws Throwable {
        // Players built from here on answer a call in the wrong state as a device does.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        try {
            engine("AndroidMusicProxy", "Music_SetLooping", "true");
            // With music disabled, play still answers "true" but nothing plays.
            engine("AndroidMusicProxy", "Music_Enable", "false");
            assertEquals("false", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
            assertEquals("true", engine("AndroidMusicProxy", "Music_PlayCurrentStream"));
            engine("AndroidMusicProxy", "Music_Enable", "true");
            // A missing asset: nothing is prepared and nothing plays.
            assertEquals("true", engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\none", "0", "26"));
            engine("AndroidMusicProxy", "Music_PlayCurrentStream");
            app.follow();
            assertEquals("false", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));

            engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", "26");
            engine("AndroidMusicProxy", "Music_PlayCurrentStream");
            app.follow();
            assertTrue(player().isLooping());
            // Enabled again: it goes on, still looping, once prepared.
            engine("AndroidMusicProxy", "Music_Enable", "false");
            engine("AndroidMusicProxy", "Music_Enable", "true");
            app.follow();
            assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
            assertTrue(player().isLooping());
            // The same stream on a rebuilt player, and played again after a stop.
            engine("AndroidMusicProxy", "Music_Enable", "false");
            engine("AndroidMusicProxy", "Music_SetCurrentMusicStream", "ASSET:music\\menu", "0", "26");
            engine("AndroidMusicProxy", "Music_PlayCurrentStream");
            app.follow();
            assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
            engine("AndroidMusicProxy", "Music_StopCurrentStream");
            engine("AndroidMusicProxy", "Music_PlayCurrentStream");
            app.follow();
            assertEquals("true", engine("AndroidMusicProxy", "Music_IsStreamPlaying", "-1"));
            // No error callback is printed over the whole run, the missing asset included.
            assertFalse(out.text().contains("engine: NotifyMusicErrorCallback"));
        } finally {
            // Cleared in finally so players built in later tests are back on the default
            // behaviour, pass or fail.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /**
     * Reads the private mMusicPlayer of the music driver from EngineDrivers on each call, so a
     * rebuilt player is the one returned.
     */
    private static AndroidMediaPlayer player() throws Exception {
        Field player = AndroidMusicProxy.class.getDeclaredField("mMusicPlayer");
        player.setAccessible(true);
        return (AndroidMediaPlayer) player.get(EngineDrivers.get("AndroidMusicProxy"));
    }

    /**
     * Same lookup as player(), reduced to GetPlayerState for comparison with the
     * AndroidMediaPlayer State_ constants.
     */
    private static int state() throws Exception {
        Field player = AndroidMusicProxy.class.getDeclaredField("mMusicPlayer");
        player.setAccessible(true);
        return ((AndroidMediaPlayer) player.get(EngineDrivers.get("AndroidMusicProxy"))).GetPlayerState();
    }

    @Test
    public void deviceServicesAnswerTheEngine() throws Throwable {
        Application context = RuntimeEnvironment.getApplication();
        // The music asset's size as a string; 26 is also the third argument the other music tests
        // pass.
        assertEquals("26", engine("AndroidGameApp", "Resources_GetAssetFileSize", "ASSET:music\\menu"));
        float density = context.getResources().getDisplayMetrics().density;
        // The result is dip times density truncated to an int: with density 1.5, 10 dip gives
        // "15", and with 2.625 it gives "26".
        assertEquals(String.valueOf((int) (10 * density)), engine("AndroidGameApp", "UI_Dip2Pixels", "10"));

        engine("AndroidGameApp", "Device_Vibrate", "120");
        // The clock is not advanced between the calls, so the 120 ms vibration is still running
        // when checked, and cancel ends it.
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        engine("AndroidGameApp", "Device_CancelVibrate");
        assertFalse(vibrator.isVibrating());

        engine("AndroidGameApp", "Device_CopyToClipBoard", "gift code");
        app.follow();
        // The copy lands after follow, as item 0 of the primary clip.
        assertEquals("gift code", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Title, message and button label are passed as strings; the positive button closes the
        // dialog after follow.
        engine("AndroidGameApp", "UI_ShowAlertDialog", "Notice", "Saved", "OK", "false");
        app.follow();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Saved", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        assertFalse(alert.isShowing());

        // Opening a URL starts an ACTION_VIEW activity with the URL as its data, read back from
        // the shadow application's started activities.
        engine("AndroidGameApp", "Web_SysOpenURL", "https://www.game.example/news");
        Intent view = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.game.example/news", view.getDataString());

        engine("AndroidGameApp", "UI_StartShowProgressbar");
        assertTrue(AndroidSplashScreen.mStartShowProgressBarFlag && AndroidSplashScreen.mIsFirstInit);
        engine("AndroidGameApp", "UI_FinishShowProgressBar");
        assertTrue(AndroidSplashScreen.mFinishShowProgressBarFlag);
    }

    @Test
    public void webPageOverTheGameTalksToTheEngine() throws Throwable {
        // The page is shown in a WebView added to the game window, found afterwards by walking the
        // decor view.
        engine("AndroidViewContainerManager", "ShowWebView", "https://events.game.example/lottery.html");
        app.follow();
        assertEquals("true", engine("AndroidViewContainerManager", "IsViewContainerExist"));
        WebView web = Start.find(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("https://events.game.example/lottery.html", shadowOf(web).getLastLoadedUrl());

        // The page's calls, through the bridge object as the WebView exposes it.
        Object bridge = shadowOf(web).getJavascriptInterface("JavascriptInterface");
        // ShadowWebView keeps each object added with addJavascriptInterface under its name; each
        // page call is expected to print one engine line with its arguments joined by spaces, ints
        // included.
        page(bridge, "settlement", "{\"score\":9}", 1, 2, 3);
        page(bridge, "lottery", "{\"id\":4}");
        page(bridge, "scoreStoreInfo", "u1");
        page(bridge, "scoreStoreBuy", "u1", 12);
        page(bridge, "consumeCash", "cbCash", 50, 7);
        page(bridge, "addPlayTimes", "cbTimes", 1, 3);
        String text = out.text();
        assertTrue(text.contains("engine: Native_CallSettlement {\"score\":9} 1 2 3\n"));
        assertTrue(text.contains("engine: Native_CallLottery {\"id\":4}\n"));
        assertTrue(text.contains("engine: Native_CallScoreStoreInfo u1\n"));
        assertTrue(text.contains("engine: Native_CallScoreStoreBuy u1 12\n"));
        assertTrue(text.contains("engine: Native_CallConsumeCash cbCash 50 7\n"));
        assertTrue(text.contains("engine: Native_CallAddPlayTimes cbTimes 1 3\n"));

        // Results go back to the page as a javascript: URL calling native_call_js with every
        // argument single-quoted, so 1, 2 and 0 arrive as strings.
        engine("AndroidViewContainerManager", "PassCallSettlement", "onSettle", "3");
        assertEquals("javascript:native_call_js('onSettle','3')", shadowOf(web).getLastLoadedUrl());
        engine("AndroidViewContainerManager", "PassCallLottery", "onLottery", "1", "2", "0");
        assertEquals("javascript:native_call_js('onLottery','1','2','0')", shadowOf(web).getLastLoadedUrl());

        // openAd closes the page before opening the ad: the two lines are expected adjacent and in
        // that order, and the container is gone.
        page(bridge, "openAd");
        app.follow();
        assertTrue(out.text().contains("engine: Native_CallCloseWebView\nengine: Native_CallOpenAd\n"));
        assertEquals("false", engine("AndroidViewContainerManager", "IsViewContainerExist"));
        assertNull(Start.find(app.current().getWindow().getDecorView(), WebView.class));
    }

    @Test
    public void pageClosedTwiceClosesOnce() throws Throwable {
        engine("AndroidViewContainerManager", "ShowWebView", "https://events.game.example/ad.html");
        app.follow();
        Object bridge = shadowOf(Start.find(app.current().getWindow().getDecorView(), WebView.class)).getJavascriptInterface("JavascriptInterface");
        // The page's calls come on its own thread: close, then an ad, before the UI thread runs.
        Thread page = new Thread(() -> {
            try {
                page(bridge, "closeWebview");
                page(bridge, "openAd");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        // join makes both calls finish before follow; since openAd closes the page as well, two
        // closes are asked for and the count below must still be one.
        page.join();
        app.follow();
        assertEquals(1, out.text().split("engine: Native_CallCloseWebView\n", -1).length - 1);
        assertNull(Start.find(app.current().getWindow().getDecorView(), WebView.class));
    }

    private static void page(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                assertNotNull(name + " is visible to the page", method.getAnnotation(JavascriptInterface.class));
                method.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no page call " + name);
    }

    @Test
    public void savePictureToTheGallery() throws Throwable {
        // Saving an existing picture reports 0 to the engine, and a missing path reports 1.
        File file = picture("shot.png");
        engine("AndroidShareDriverManager", "SaveImageToGallery", file.getAbsolutePath());
        assertTrue(out.text().contains("engine: Native_SaveCallback 0\n"));
        engine("AndroidShareDriverManager", "SaveImageToGallery", new File(file.getParent(), "missing.png").getAbsolutePath());
        assertTrue(out.text().contains("engine: Native_SaveCallback 1\n"));
    }

    @Test
    public void shareShowsTheChoiceAndReportsTheResult() throws Throwable {
        // A share opens a target choice; the first confirm label reports 0 with the target name,
        // the second label reports 2, and confirming for a file that does not exist reports 1.
        File file = picture("share.png");
        engine("AndroidShareDriverManager", "DoShare", file.getAbsolutePath());
        app.follow();
        assertFalse("WechatFavorite is hidden", app.tapNow("WechatFavorite"));
        assertTrue(app.tapNow("Wechat"));
        assertTrue(app.tapNow("分享"));
        assertTrue(out.text().contains("engine: Native_ShareCallback 0 Wechat\n"));

        engine("AndroidShareDriverManager", "DoShare", file.getAbsolutePath());
        app.follow();
        assertTrue(app.tapNow("QQ"));
        assertTrue(app.tapNow("取消"));
        assertTrue(out.text().contains("engine: Native_ShareCallback 2 QQ\n"));

        engine("AndroidShareDriverManager", "DoShare", new File(file.getParent(), "gone.png").getAbsolutePath());
        app.follow();
        assertTrue(app.tapNow("WechatMoments"));
        assertTrue(app.tapNow("分享"));
        assertTrue(out.text().contains("engine: Native_ShareCallback 1 WechatMoments\n"));
    }

    @Test
    public void crashReportWritesTheNamedLogFile() throws Throwable {
        engine("AndroidGameApp", "Util_CallNativeCrashed", "signal 6 at pc 00001234 libgame.so");
        app.follow();
        assertTrue(app.current() instanceof CrashHandler);
        String shown = ((TextView) app.current().findViewById(R.id.txtView)).getText().toString();
        // The crash screen's text names the log file after a fixed prefix, and the substring drops
        // that prefix to get the path.
        File log = new File(shown.substring("crash info will save to".length()));

        CrashHandler crash = (CrashHandler) app.current();
        assertTrue(app.tapNow("report"));
        // The report is polled for: up to 50 rounds of 100 ms, about 5 seconds, each followed by
        // follow(), until the screen is finishing.
        for (int i = 0; i < 50 && !crash.isFinishing(); i++) {
            Thread.sleep(100);
            app.follow();
        }
        assertTrue("Report ends the crash screen", crash.isFinishing() || crash.isDestroyed());
        assertTrue(log + " written", log.isFile());
        String written = new String(java.nio.file.Files.readAllBytes(log.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(written, written.contains("signal 6 at pc 00001234 libgame.so"));
    }
}
