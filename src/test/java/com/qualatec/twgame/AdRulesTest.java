/*
 * Checks the ad SDK's decision rules through its static entry points, each test starting from a
 * fresh Activity with the ad statics reset by AdTestSupport. The gating tests swap
 * TwGameSDKImpl.adConfig and edit PositionVo entries of the live position map in place, then read
 * the first event a show produces. The A/B test feeds hand-built JSON straight to
 * PositionManager.parsePosition, and the version test reads what VersionManager leaves in the
 * GameAdVersion preferences. Explicit idleFor calls advance Robolectric's main-looper clock past
 * cooldowns, and helpers pump the looper while waiting for callbacks.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qualatec.twgame.AdTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bbx.BBXManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the ad jobs rest on: position gating (weekday, time window, rate, cooldowns), the A/B
 * rate and platform choice, and which config version is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Rebuilt for each test; it is the context for init, shared preferences, the cache directory
     * and version sync.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the position map, config, show flags and version counters that an earlier test's
        // game may have filled, so the map stays null until this test loads a config.
        AdTestSupport.startWithoutAds();
    }

    private void loadServerConfig() {
        TwGameSDKImpl.initGame(activity, "rules-user");
        // Pumps the main looper for up to 30 s until the served config is parsed;
        // containsKey("62") waits for a filled map, not merely a non-null one.
        waitFor(() -> PositionManager.getPositionVoMap() != null && PositionManager.getPositionVoMap().containsKey("62"));
    }

    @Test
    public void positionGatingByWeekdayTimeWindowRateAndCooldown() {
        loadServerConfig();
        AggregationAdvertisingConfig served = TwGameSDKImpl.adConfig;
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so today is 0 to 6; on a Wednesday it is 3, (today +
        // 1) % 7 gives "4", and the second list is "6,3", with today not in first place.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        // weekday: another day only, then a list holding today
        TwGameSDKImpl.adConfig = config("" + (today + 1) % 7, "0");
        assertEquals("不在有效的日期内", showMedia(57).get(0));
        TwGameSDKImpl.adConfig = config((today + 3) % 7 + "," + today, "0");
        assertEquals("exposure", showMedia(57).get(0));
        // Moves the looper clock past the 1 s group interval started by this exposure of 57, so
        // the later show of 57 is not refused by its cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Restores the served config, whose cooldown groups and intervals the following steps rely
        // on.
        TwGameSDKImpl.adConfig = served;

        // time window closed: show fails and the position is reported unavailable
        PositionVo video59 = PositionManager.getPositionVoMap().get("59");
        // Start and end both at midnight leave no time of day inside the window; the entry lives
        // in the map the SDK reads, so the change takes effect at once.
        video59.setEfftime("00:00:00");
        video59.setExptime("00:00:00");
        assertEquals("不在有效的时间范围", showMedia(59).get(0));
        assertFalse(queryMediaState(59));

        // rate 0: closed position
        PositionVo video60 = PositionManager.getPositionVoMap().get("60");
        // A rate of "0" must both close the position for the state query and refuse the show.
        video60.setRate("0");
        assertFalse(queryMediaState(60));
        assertEquals("不在展示的概率内", showMedia(60).get(0));

        // cooldowns: 57 and 58 share a group with a 1 s interval; the global interval comes from
        // the config's default time
        assertEquals("exposure", showMedia(57).get(0));
        // Refused only because 57 shares its group and was shown less than a second before.
        assertEquals("调用间隔时间少于1秒", showMedia(58).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // defaultTime "5" sets a 5 s global interval, so the show of 7 right after the exposure of
        // 58 is refused, and 5100 ms later it succeeds.
        TwGameSDKImpl.adConfig = config("", "5");
        assertEquals("exposure", showMedia(58).get(0));
        assertEquals("调用间隔时间少于5秒", showMedia(7).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("exposure", showMedia(7).get(0));
    }

    @Test
    public void abTestRateAndPlatformChoice() {
        // Position ids "1" and "15" overlap as strings; each has one dsp at rate 0 and one at rate
        // 100, so the platform choice has a single possible outcome.
        AggregationAdvertisingConfig config = new Gson().fromJson("{\"weekdays\":\"\",\"displaytimeconfig\":{\"defaultTime\":\"0\"},"
                + "\"position\":{\"1\":[{\"dsp_id\":\"35\",\"rate\":\"0\"},{\"dsp_id\":\"36\",\"rate\":\"100\"}],"
                + "\"15\":[{\"dsp_id\":\"35\",\"rate\":\"100\"},{\"dsp_id\":\"36\",\"rate\":\"0\"}]}}", AggregationAdvertisingConfig.class);
        // Position 1 gets rate 100 and bid b1, position 15 gets rate 0 and a 08:00–09:00 window;
        // the active key "4" must come out as Integer 4 in getActiveMap.
        AbTestResponseVo ab = new Gson().fromJson("{\"code\":\"0\",\"data\":["
                + "{\"tw_pid\":[\"1\"],\"efftime\":\"00:00:00\",\"exptime\":\"23:59:59\",\"bid\":\"b1\",\"rate\":\"100\"},"
                + "{\"tw_pid\":[\"15\"],\"efftime\":\"08:00:00\",\"exptime\":\"09:00:00\",\"bid\":\"b15\",\"rate\":\"0\"}],"
                + "\"active\":{\"4\":1}}", AbTestResponseVo.class);
        PositionManager.parsePosition(config, ab);

        // each position takes its own A/B entry, not one whose id merely contains it
        PositionVo one = PositionManager.getPositionVoMap().get("1");
        PositionVo fifteen = PositionManager.getPositionVoMap().get("15");
        assertEquals("100", one.getRate());
        assertEquals("b1", one.getBid());
        assertEquals("0", fifteen.getRate());
        assertEquals("09:00:00", fifteen.getExptime());
        assertEquals(Integer.valueOf(1), PositionManager.getActiveMap().get(4));

        // With rates of only 0 and 100, any random draw that could pick the other outcome would
        // very likely surface within 200 rounds.
        for (int i = 0; i < 200; i++) {
            assertTrue(PositionManager.isShow(one));
            assertFalse(PositionManager.isShow(fifteen));
            PositionManager.calcDsp(one);
            assertEquals("36", one.getDsp().getDsp_id());
            PositionManager.calcDsp(fifteen);
            assertEquals("35", fifteen.getDsp().getDsp_id());
        }
    }

    @Test
    public void configVersionChoice() {
        // AppId followed by CId ("2001" + "100") forms the "2001100" suffix of the preference keys
        // read below.
        GameConstant.AppId = "2001";
        GameConstant.CId = "100";
        GameConstant.SdkVerno = "3.0.1";
        SharedPreferences prefs = activity.getSharedPreferences("GameAdVersion", Context.MODE_PRIVATE);

        // nothing cached: the served version "3" is downloaded and kept
        sync();
        assertEquals("3", prefs.getString("NewVersionCode2001100", ""));
        assertTrue(prefs.getString("NewVersionData2001100", "").contains("\"position\""));

        // an older cached version is replaced
        prefs.edit().putString("NewVersionCode2001100", "2").putString("NewVersionData2001100", "old").commit();
        // With version 2 cached, the served version 3 is newer and replaces the cached one.
        sync();
        assertEquals("3", prefs.getString("NewVersionCode2001100", ""));

        // the same or a newer cached version (also "12" against "3") is kept
        for (String cached : new String[] {"3", "12"}) {
            // "12" sorts before "3" as text, so keeping it shows versions are compared as numbers;
            // the data staying "old" shows no download replaced it.
            prefs.edit().putString("NewVersionCode2001100", cached).putString("NewVersionData2001100", "old").commit();
            sync();
            assertEquals(cached, prefs.getString("NewVersionCode2001100", ""));
            assertEquals("old", prefs.getString("NewVersionData2001100", ""));
        }
    }

    @Test
    public void nativeLoadErrorIsReported() {
        final List<String> results = new ArrayList<String>();
        // An empty id is expected to fail to load, and the callback gets JSON whose code is
        // NATIVEDATA_CODE_FALSE.
        BBXManager.showNativeAd("", new NativeCallback() {
            @Override
            public void resultData(String resultData) {
                results.add(resultData);
            }
        });
        waitFor(() -> !results.isEmpty());
        assertEquals(GameConstant.NATIVEDATA_CODE_FALSE, new Gson().fromJson(results.get(0), NativeData.class).getCode());
    }

    @Test
    public void toolsKeepNoPartialDownloadAndSkipTheNamedEntry() throws Exception {
        // a download cut off midway leaves no file that a later call would take as complete
        try (java.net.ServerSocket server = partialDownloads()) {
            // Any path works, because the server ignores the request and gives every request the
            // same answer.
            String url = "http://localhost:" + server.getLocalPort() + "/mod";
            java.io.File dir = new java.io.File(activity.getCacheDir(), "mods");
            // Both download tools fetch from the cut-off server into the same directory; neither
            // may leave its target file behind.
            com.qualatec.twgame.tools.FileUtil.getFileFromPath(url, dir.getPath(), "a.so");
            com.qualatec.twgame.tools.FileLogUtil.getFileFromPath(url, dir.getPath(), "b.so");
            assertFalse(new java.io.File(dir, "a.so").exists());
            assertFalse(new java.io.File(dir, "b.so").exists());
        }
        // cleaning a tree keeps the entries of the given name below the top level too
        java.io.File top = new java.io.File(activity.getCacheDir(), "clean");
        // Nested one level down, so a clean that matched the name only at the top level would
        // delete it.
        java.io.File kept = new java.io.File(top, "sub/keep");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
        com.qualatec.twgame.tools.FileUtil.cleanFiles(top.getPath(), "keep");
        assertTrue(kept.exists());
        com.qualatec.twgame.tools.FileLogUtil.cleanFiles(top.getPath(), "keep");
        assertTrue(kept.exists());
    }

    @Test
    public void encryptionThatCannotRunGivesNoPlaintext() {
        // the placeholder key is no hex key: the text must not come back as its "encrypted" form
        assertEquals("", com.qualatec.twgame.tools.StringEncryptUtil.encryptStr("user=1", com.qualatec.twgame.tools.StringEncryptUtil.keyStr));
    }

    // ---- helpers -------------------------------------------------------------------------

    /** A server that answers each request with the start of a chunked body, then hangs up. */
    public static java.net.ServerSocket partialDownloads() throws java.io.IOException {
        // Port 0 takes a free ephemeral port, with a backlog of 5, bound to the loopback address
        // only.
        final java.net.ServerSocket server = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                // Try-with-resources closes each connection right after the write; that close is
                // the hang-up mid-chunk.
                try (java.net.Socket socket = server.accept()) {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream()));
                    // Reads and discards the request headers up to the blank line before
                    // answering.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    // The chunk header announces hex 64, that is 100 bytes, but only 11 follow
                    // before the close, so the client sees a truncated body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\nfirst bytes".getBytes());
                } catch (java.io.IOException e) {
                    // accept throws once the caller closes the server, which ends this thread.
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private void sync() {
        // An array holder, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] finished = {false};
        VersionManager.getVersion(activity, new SyncTwgameCallback() {
            @Override
            public void syncFinished() {
                finished[0] = true;
            }
        });
        // waitFor keeps pumping the main looper, so a callback posted there can run and set the
        // flag.
        waitFor(() -> finished[0]);
    }

    private static AggregationAdvertisingConfig config(String weekdays, String defaultTime) {
        // JSON with only the weekday list and displaytimeconfig.defaultTime; Gson leaves every
        // other field at its default.
        return new Gson().fromJson("{\"weekdays\":\"" + weekdays + "\",\"displaytimeconfig\":{\"defaultTime\":\"" + defaultTime + "\"}}",
                AggregationAdvertisingConfig.class);
    }

    private static boolean queryMediaState(int position) {
        // Reads the flag right after the call without pumping the looper, so only an answer given
        // during the call counts; the true default makes a missing answer fail the assertFalse
        // checks.
        final boolean[] state = {true};
        TwGameSDKImpl.queryMediaState(position, new QueryMediaStateCallback() {
            @Override
            public void isMedialState(boolean isHasMedia) {
                state[0] = isHasMedia;
            }
        });
        return state[0];
    }

    /** Shows a video and returns its first event: the failure message, or "exposure". */
    private static List<String> showMedia(int position) {
        // Every callback is recorded, so the first event of any kind ends the wait; callers look
        // only at index 0.
        final List<String> events = new ArrayList<String>();
        TwGameSDKImpl.showMedia(new MediaCallback() {
            @Override
            public void onMediaPreparedFailed(String msg) {
                events.add(msg);
            }

            @Override
            public void onMediaExposure() {
                events.add("exposure");
            }

            @Override
            public void onMediaIncentived() {
                events.add("reward");
            }

            @Override
            public void onMediaClicked() {
                events.add("click");
            }

            @Override
            public void onMediaClosed() {
                events.add("closed");
            }
        }, position);
        // Returns as soon as one event arrives; later events may still be appended to the same
        // list.
        waitFor(() -> !events.isEmpty());
        return events;
    }
}
