/*
 * Drives TWGameAd the way the game engine calls it and checks two outputs. One is the lines
 * printed to System.out, which setUp's tee stream captures and engineLines filters. The other is
 * the file named by the server.logfile property, cut at the length it had when the test began.
 * setUp builds the activity, prepares the SDK, calls InitializeSDK, waits for the position map to
 * be filled and then clears the capture, so each test sees only its own calls. Show calls are
 * preceded by undebounce, and UI steps run the main looper through idle.
 */
package com.valvizo.pvz2cthddev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qualatec.twgame.AdTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twgame.AdTestSupport;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.Dsp_params;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ad jobs, through TWGameAd as the engine calls it; results come back as the engine stand-in's
 * printed lines (Native_WatchAdComplete, Native_BannerLoad) and the replacement server's log.
 */
@RunWith(RobolectricTestRunner.class)
public class TWGameAdTest {

    /**
     * The real System.out, kept so tearDown can put it back and the tee can still echo every byte
     * to the console.
     */
    private PrintStream savedOut;
    /**
     * Every byte printed during a test; engineLines parses it, and tests reset it to start a fresh
     * count of engine lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private SexyAppFrameworkActivity activity;
    private TWGameAd ad;
    /**
     * Server log length taken in setUp; serverLog drops everything before this offset so entries
     * from earlier tests cannot satisfy a wait.
     */
    private int logStart;

    @Before
    public void setUp() {
        savedOut = System.out;
        // Tee stream: each byte goes to the buffer and to the saved stream, with autoflush on so
        // lines show up at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                savedOut.write(b);
            }
        }, true));
        activity = Robolectric.buildActivity(SexyAppFrameworkActivity.class).create().get();
        AdTestSupport.startWithoutAds();

        // Read after the SDK is prepared but before InitializeSDK, so the getInfo, config and
        // ABTest requests that InitializeSDK triggers stay inside this test's log slice.
        logStart = serverLog().length();
        ad = new TWGameAd(7);
        ad.InitializeSDK("ads-user");
        // Polls until position 62 is in the map, so no test reads a partly applied config;
        // positions 59, 60, 15 and 4 are edited by tests and must already be there.
        waitFor(() -> PositionManager.getPositionVoMap() != null && PositionManager.getPositionVoMap().containsKey("62"));
        // Drops what initialisation printed so engineLines counts only the test's own calls.
        printed.reset();
    }

    @After
    public void tearDown() {
        System.setOut(savedOut);
    }

    @Test
    public void initializeSdkAppliesTheAdConfig() throws Exception {
        Map<String, ?> positions = PositionManager.getPositionVoMap();
        // Each listed id must be a key of the position map; a missing one fails with its id in the
        // message.
        for (String id : Arrays.asList("1", "2", "3", "4", "7", "57", "15", "16", "17", "18", "21", "26", "61", "62")) {
            assertTrue("position " + id, positions.containsKey(id));
        }
        assertEquals("100", PositionManager.getPositionVoMap().get("7").getRate());
        assertEquals(Integer.valueOf(1), PositionManager.getActiveMap().get(1));
        String log = serverLog();
        // The getInfo request must carry the user id passed to InitializeSDK in setUp.
        assertTrue(log.contains("ads getInfo userid=ads-user appid=2001 channelid=100"));
        assertTrue(log.contains("ads config /adconfig/2001/100/3"));
        assertTrue(log.contains("ads getABTest userid=ads-user"));
    }

    @Test
    public void rewardedVideoReportsShownThenRewardedOrFailure() {
        // Without this, a second show within 500 ms of the last would be dropped and the following
        // waitFor would never see its line.
        undebounce();
        ad.ShowMediaParam(57);
        waitFor(() -> engineLines().contains("engine: Native_WatchAdComplete 1 4"));
        // Position 57 gives exactly two lines in order, second value 0 then 4.
        assertEquals(Arrays.asList("engine: Native_WatchAdComplete 1 0", "engine: Native_WatchAdComplete 1 4"), engineLines());

        undebounce();
        ad.ShowMedia();
        // The buffer is not reset, so ShowMedia's pair brings the count to four, and the fourth
        // must again end in 4.
        waitFor(() -> engineLines().size() == 4);
        assertEquals("engine: Native_WatchAdComplete 1 4", engineLines().get(3));

        // Cleared so the two failure cases are counted from zero.
        printed.reset();
        undebounce();
        ad.ShowMediaParam(999);
        // Waiting for the unknown position's line before the next call keeps the two failure lines
        // apart and in order.
        waitFor(() -> !engineLines().isEmpty());
        // A closed time window fails too.
        PositionManager.getPositionVoMap().get("59").setEfftime("00:00:00");
        PositionManager.getPositionVoMap().get("59").setExptime("00:00:00");
        undebounce();
        ad.ShowMediaParam(59);
        // Both the unknown id 999 and position 59, whose effective and expiry times are both
        // midnight, report 1 1, so the list holds two equal lines.
        waitFor(() -> engineLines().size() == 2);
        assertEquals(Arrays.asList("engine: Native_WatchAdComplete 1 1", "engine: Native_WatchAdComplete 1 1"), engineLines());
    }

    @Test
    public void isMediaAvailableAnswersForConfiguredAndUnknownPositions() {
        // 7 is a configured position and 999 is not.
        assertTrue(ad.IsMediaAvailable(7));
        assertFalse(ad.IsMediaAvailable(999));
    }

    @Test
    public void screenViewShowsAndReportsForEachGameId() {
        // printed is reset on each pass, so every game id from 1 to 4 must produce its own pair, 0
        // 0 then 0 2.
        for (int id = 1; id <= 4; id++) {
            printed.reset();
            undebounce();
            ad.ShowScreenView(id);
            waitFor(() -> engineLines().contains("engine: Native_WatchAdComplete 0 2"));
            assertEquals("game id " + id, Arrays.asList("engine: Native_WatchAdComplete 0 0", "engine: Native_WatchAdComplete 0 2"), engineLines());
        }
    }

    @Test
    public void nativeBannerLoadsShowsReportsAndCloses() {
        // The load is answered with Native_BannerLoad carrying the id passed in; id 1 shows
        // position 15's ad, as the texts and adpid=15 in the log show.
        ad.LoadBanner(1);
        waitFor(() -> engineLines().contains("engine: Native_BannerLoad true 1"));
        assertEquals(Arrays.asList("engine: Native_BannerLoad true 1"), engineLines());
        // The show posts its view work to the main looper, and idle runs it before the layout is
        // looked up.
        ad.ShowBanner1(1, "");
        idle();
        View banner = activity.findViewById(R.id.tw_ad_banner_bottom_layout);
        assertNotNull(banner);
        assertEquals("原生广告 bbx_native_15", ((TextView) banner.findViewById(R.id.tw_ad_banner_bottom_title)).getText().toString());
        assertEquals("广告内容 bbx_native_15", ((TextView) banner.findViewById(R.id.tw_ad_banner_bottom_content)).getText().toString());
        // The log records eventtype=1 for adpid 15 after the show and eventtype=2 after the click.
        waitFor(() -> serverLog().contains("adpid=15&eventtype=1&"));
        banner.performClick();
        waitFor(() -> serverLog().contains("adpid=15&eventtype=2&"));
        // Closing removes the bottom layout from the activity, so findViewById returns null.
        ad.CloseBanner(1);
        idle();
        assertNull(activity.findViewById(R.id.tw_ad_banner_bottom_layout));

        // Id 61 goes through ShowBanner2 and appears in the top layout instead.
        ad.LoadBanner(61);
        waitFor(() -> engineLines().contains("engine: Native_BannerLoad true 61"));
        ad.ShowBanner2(61);
        idle();
        View top = activity.findViewById(R.id.tw_ad_banner_top_type1_layout);
        assertEquals("原生广告 bbx_native_61", ((TextView) top.findViewById(R.id.tw_ad_banner_top_title)).getText().toString());
        ad.CloseBanner(61);
        idle();
        assertNull(activity.findViewById(R.id.tw_ad_banner_top_type1_layout));
    }

    @Test
    public void bannerShownBeforeItsLoadShowsAfterTheLoad() {
        // A show before any load must not throw; after the load is answered, a second show puts
        // the bottom layout on screen.
        ad.ShowBanner1(1, "");
        idle();
        ad.LoadBanner(1);
        waitFor(() -> engineLines().contains("engine: Native_BannerLoad true 1"));
        ad.ShowBanner1(1, "");
        idle();
        assertNotNull(activity.findViewById(R.id.tw_ad_banner_bottom_layout));
    }

    @Test
    public void groupEntriesThatFailOrDoNotFitGiveTheGameOneResult() {
        // a video position whose group video entry has no ad: one failure
        PositionManager.getPositionVoMap().get("60").getDsps().get(0).getDsp_params().get(0).setDsp_param("");
        // With position 60's first group entry left with an empty dsp_param, the show must report
        // a single 1 1; idle after the wait lets any late callback run, so a second line would
        // break the equality.
        undebounce();
        ad.ShowMediaParam(60);
        waitFor(() -> !engineLines().isEmpty());
        idle();
        assertEquals(Arrays.asList("engine: Native_WatchAdComplete 1 1"), engineLines());

        // a native position whose last group entry has no ad: the load is answered
        printed.reset();
        // An entry of ad type 3 with an empty dsp_param is appended as the last of position 15's
        // group, and the load for id 1 must then answer false.
        Dsp_params noAd = new Dsp_params();
        noAd.setAdType("3");
        noAd.setDsp_param("");
        PositionManager.getPositionVoMap().get("15").getDsps().get(0).getDsp_params().add(noAd);
        ad.LoadBanner(1);
        waitFor(() -> !engineLines().isEmpty());
        assertEquals(Arrays.asList("engine: Native_BannerLoad false 1"), engineLines());

        // an interstitial position whose group entry is of another ad type: the direct show runs
        printed.reset();
        // Position 4's group entry is switched to ad type 3; the show must still report 0 0 then 0
        // 2.
        PositionManager.getPositionVoMap().get("4").getDsps().get(0).getDsp_params().get(0).setAdType("3");
        undebounce();
        ad.ShowScreenView(4);
        waitFor(() -> engineLines().contains("engine: Native_WatchAdComplete 0 2"));
        assertEquals(Arrays.asList("engine: Native_WatchAdComplete 0 0", "engine: Native_WatchAdComplete 0 2"), engineLines());
    }

    @Test
    public void activityInfosReturnTheActiveMap() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ArrayList<Integer> states = new ArrayList<Integer>();
        // Before CheckActivityInfos the call returns -1; afterwards it returns 3 and fills the two
        // lists in parallel.
        assertEquals(-1, ad.GetActivityInfos(ids, states));
        ad.CheckActivityInfos();
        assertEquals(3, ad.GetActivityInfos(ids, states));
        // Pairs are compared as a map, so the order in which the ids come back does not matter.
        Map<Integer, Integer> got = new HashMap<Integer, Integer>();
        for (int i = 0; i < ids.size(); i++) {
            got.put(ids.get(i), states.get(i));
        }
        Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
        expected.put(1, 1);
        expected.put(2, 0);
        expected.put(3, 1);
        assertEquals(expected, got);
    }

    @Test
    public void otherSdkCallsGiveTheirResults() {
        // One-element array so the anonymous callback can write the result.
        final int[] type = {-1};
        TwGameSDK.adType(activity, new ADTypeCallback() {
            @Override
            public void resultAdType(int adType) {
                type[0] = adType;
            }
        });
        // type is read right after adType returns, so the callback must run before adType returns.
        assertEquals(1, type[0]);
        // The lookup gives position 57's dsp_param string and null for an unknown position.
        assertEquals("gdt_video_57", TwGameSDK.getDspParamByTwPid("57"));
        assertNull(TwGameSDK.getDspParamByTwPid("999"));

        TwGameSDKImpl.showFlashNative("5");
        // Polls until a dialog exists and is showing, since the flash view may appear only after
        // posted work runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog flash = ShadowDialog.getLatestDialog();
        TextView close = (TextView) flash.findViewById(com.valvizo.pvz2cthdbk.R.id.tv_close);
        // The close label text must begin with the 跳过 prefix; the image container must exist.
        assertTrue(close.getText().toString().startsWith("跳过"));
        assertNotNull(flash.findViewById(com.valvizo.pvz2cthdbk.R.id.flaout_imgad));
        close.performClick();
        idle();
        assertFalse(flash.isShowing());

        TwGameSDKImpl.showFlashNative("19");
        // Requires a dialog other than the first, so the closed one from the previous step cannot
        // satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != flash && ShadowDialog.getLatestDialog().isShowing());
        Dialog nativeFlash = ShadowDialog.getLatestDialog();
        assertEquals("原生广告 bbx_flash_19", ((TextView) nativeFlash.findViewById(com.valvizo.pvz2cthdbk.R.id.tv_title)).getText().toString());
        assertEquals("跳过5s", ((TextView) nativeFlash.findViewById(com.valvizo.pvz2cthdbk.R.id.tv_close)).getText().toString());
        nativeFlash.findViewById(com.valvizo.pvz2cthdbk.R.id.tv_close).performClick();
        idle();
        assertFalse(nativeFlash.isShowing());

        TwGameSDKImpl.showSplash("5");
        // With limit -1, split keeps trailing empty parts, so a length of 3 means the marker
        // occurs exactly twice in this test's log slice.
        waitFor(() -> serverLog().split("adpid=5&eventtype=3&", -1).length == 3);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** The engine's calls are seconds apart in a game; TwGameSDK drops a show within 500 ms of the last. */
    private static void undebounce() {
        // Sets the last show time to 0 so the next show is past the 500 ms window.
        ReflectionHelpers.setStaticField(TwGameSDK.class, "mLastClickTime", 0L);
    }

    private List<String> engineLines() {
        List<String> lines = new ArrayList<String>();
        // Splits the UTF-8 capture on newlines, keeps only the two engine callback kinds and trims
        // them, so a trailing carriage return cannot break equality.
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("engine: Native_WatchAdComplete") || line.startsWith("engine: Native_BannerLoad")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /** The replacement server's log since this test started. */
    private String serverLog() {
        try {
            // The path comes from the server.logfile system property; an IOException gives an
            // empty string, so a waitFor simply keeps polling.
            String log = new String(Files.readAllBytes(Paths.get(System.getProperty("server.logfile"))), StandardCharsets.UTF_8);
            // If the file is now shorter than logStart, substring gets its length and returns an
            // empty string instead of throwing.
            return log.substring(Math.min(logStart, log.length()));
        } catch (IOException e) {
            return "";
        }
    }

    private static void idle() {
        // Advances the main looper clock by 50 ms, running posted UI work and any task delayed by
        // no more than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
