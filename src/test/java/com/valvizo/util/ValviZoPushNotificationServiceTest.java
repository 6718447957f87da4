package com.valvizo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvizo.events.IEventTick;
import com.valvizo.events.RewardEvent.SendUserRewardEventsFactory;
import com.valvizo.events.RewardEvent.SkuRewardsMgr;
import com.valvizo.network.PCPNetWork;
import com.valvizo.notifications.WeekNtfMgr;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The notification daemon's jobs as the engine reaches them: ValviZoPushNotificationService.Instance()
 * and its calls. The test plays Android's part: it creates the service the intent names and hands
 * it the intent or the binder. The worker's first tick runs at once; later ticks are called directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ValviZoPushNotificationServiceTest {

    /**
     * Passed to StartService and SetUserLastOpt, and its launch intent is what a tapped game
     * notification must open.
     */
    private static final String PKG = "com.valvizo.pvz2cthdbk";
    /**
     * The long literal makes HOUR a long, so products such as 73 * HOUR are computed in long
     * arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    private Application app;
    private Activity activity;
    /**
     * Shadow of the system NotificationManager: size() counts posted notifications and
     * getNotification(id) reads one by its id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The module keeps its state in process-wide singletons; each test starts a new process.
        Field manager = ValviZoNotificationManager.class.getDeclaredField("_thisInstance");
        // _thisInstance is private, so it is cleared by reflection; passing null as the target
        // works only because the field is static.
        manager.setAccessible(true);
        manager.set(null, null);
        // The other singletons are cleared directly; leaving any of them set would carry one
        // test's worker, options, rewards or server URL into the next test.
        ValviZoNotificationThread.m_sNotificationThread = null;
        PCPLocalGameMgr.m_PcpLocalGameMgr = null;
        UserOpt.sUserOpt = null;
        TimeStrategy.m_sTimeStrategy = null;
        WeekNtfMgr.mWeekNtfMgr = null;
        SkuRewardsMgr.sSkuRwMgr = null;
        // Cleared so the URL assertions see only the value the daemon sets during the current
        // test.
        PCPNetWork.sUrl = null;
        DaemonHost.reset();

        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ValviZoPushNotificationService.Instance() is not among the singletons cleared above, so
        // each test hands it a new activity here.
        ValviZoPushNotificationService.Instance().SetOwnActivity(activity);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        ValviZoNotificationThread thread = ValviZoNotificationThread.m_sNotificationThread;
        if (thread != null) {
            // stopThread alone can leave the worker asleep; interrupt wakes it, and join waits at
            // most five seconds and does not fail the test if the worker is still alive.
            thread.stopThread();
            thread.interrupt();
            thread.join(5000);
        }
    }

    /** StartService as the engine calls it, then what Android does with the intent it sent. */
    private ValviZoDaemonService startDaemon(int version) {
        // Must return 0; the first test shows version 3 returning 2 without starting anything, and
        // then serve() has no intent to act on.
        assertEquals(0, ValviZoPushNotificationService.Instance().StartService(version, PKG));
        return DaemonHost.serve();
    }

    /** The worker's first tick posts the SKU's due notifications: 2 global, 1 weekly, 1 reward. */
    private void assertFirstTickPosted() {
        // Checks only the count; the tests check ids 1, 2 and 11 and the reward id 21 separately.
        // It holds only right after the first start, before any test posts more.
        assertEquals(4, notifications.size());
    }

    private static String serverLog() throws Exception {
        // Paths.get throws if the server.logfile property is unset; the whole log is read afresh
        // on each call, so the assertions search it with contains or a match anywhere.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("server.logfile"))), StandardCharsets.UTF_8);
    }

    @Test
    public void startServiceFetchesListsAndPostsDueNotifications() throws Exception {
        // Version 3 is refused with 2, and the null from getNextStartedService shows that no
        // service intent reached Android.
        assertEquals(2, ValviZoPushNotificationService.Instance().StartService(3, PKG));
        assertNull(shadowOf(app).getNextStartedService());

        startDaemon(1);
        // Version 1 selects the release server URL.
        assertEquals("http://pnserver.example/index.php?", PCPNetWork.sUrl);
        assertFirstTickPosted();
        assertEquals("The new world is open: come and play!", notifications.getNotification(1).tickerText.toString());
        assertEquals("Read what is new this week.", notifications.getNotification(2).tickerText.toString());
        assertEquals("This week's event has started.", notifications.getNotification(11).tickerText.toString());
        // The saved indexes match the largest weekly id (11) and the largest global id (2) posted
        // by the first tick.
        assertEquals("11", NtfUtil.GetLocalString("maxWkIndex"));
        assertEquals("2", NtfUtil.GetLocalString("maxNtfIndex"));
        String log = serverLog();
        // Both the SKU request (I2) and the list request (I1) must have reached the release host;
        // their order is not checked.
        assertTrue(log.contains("notify pnserver.example I2"));
        assertTrue(log.contains("notify pnserver.example I1"));

        // Version 2 switches to the debug server.
        assertEquals(0, ValviZoPushNotificationService.Instance().StartService(2, PKG));
        // serve() hands the second start's intent to a service, which must switch sUrl to the
        // debug host.
        DaemonHost.serve();
        assertEquals("http://test-pnserver.example/index.php?", PCPNetWork.sUrl);
    }

    @Test
    public void tappedNotificationOpensGameOrUrl() throws Exception {
        startDaemon(1);
        assertFirstTickPosted();

        // Tapping id 1 launches the game's own launch component with an rwdKey extra, while
        // tapping id 2 opens its page URL with ACTION_VIEW.
        DaemonHost.Tap(1);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(PKG).getComponent(), game.getComponent());
        assertTrue(game.hasExtra("rwdKey"));

        DaemonHost.Tap(2);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://pnserver.example/news.html", page.getDataString());

        // Two game notifications with their own reward URLs: each tap hands the game its own.
        for (int id : new int[] {31, 32}) {
            ValviZoNotificationForPlay play = new ValviZoNotificationForPlay(id, "Gift " + id, "c", -1L, 3);
            play.SetSkuId(7);
            play.setNtType(1);
            play.setUrl("gift" + id);
            // Posted straight through the running worker, with no server fetch.
            ValviZoNotificationThread.m_sNotificationThread.PlayNotification(play);
        }
        // Tapping in reverse order, 32 before 31, shows the rwdKey extra follows the tapped id and
        // is not simply the URL of the last notification posted.
        DaemonHost.Tap(32);
        assertEquals("gift32", shadowOf(app).getNextStartedActivity().getStringExtra("rwdKey"));
        DaemonHost.Tap(31);
        assertEquals("gift31", shadowOf(app).getNextStartedActivity().getStringExtra("rwdKey"));
    }

    @Test
    public void setUserLastOptReachesDaemonAndMovesSchedule() throws Exception {
        startDaemon(1);
        assertFirstTickPosted();
        // The player last played three days ago: the 72-hour reward is the one due.
        UserOpt.Instance().GetSkuUserOpt(7).dOptDate = new Date(System.currentTimeMillis() - 73 * HOUR);
        // With the option date 73 hours back, reward 23 is the first target before the daemon
        // hears of the new option.
        assertEquals(23, SkuRewardsMgr.Instance().GetTargetRewards().get(0).getId());

        // SetUserLastOpt only sends the request; the assertions come after serve(), which hands it
        // to the daemon.
        ValviZoPushNotificationService.Instance().SetUserLastOpt(PKG);
        DaemonHost.serve();

        // The reset last option time is under an hour old, so reward 21 is the first target again.
        // The saved ulstOpt7 string is compared with the current local time on its first ten
        // characters only.
        assertEquals(21, SkuRewardsMgr.Instance().GetTargetRewards().get(0).getId());
        assertTrue(System.currentTimeMillis() - SkuRewardsMgr.Instance().GetSkuReward(7).getLastOptTime().getTime() < HOUR);
        assertEquals(NtfUtil.GetLocalString("ulstOpt7").substring(0, 10), NtfUtil.GetLocalTime().substring(0, 10));
        // No service connection may stay bound once the request has been handled.
        assertFalse(shadowOf(app).getBoundServiceConnections().size() > 0);
    }

    @Test
    public void rewardsDueAreFetchedAndSentOnce() throws Exception {
        startDaemon(1);
        assertFirstTickPosted();
        Notification reward = notifications.getNotification(21);
        assertEquals("Your daily gift is waiting.", reward.tickerText.toString());
        // The logged I3 request must carry an s parameter whose list starts with an entry for SKU
        // 7.
        assertTrue(serverLog().matches("(?s).*notify pnserver.example I3 .*s=\\[\\{\"s\":7,.*"));
        // The value saved under "721" must be exactly 1 after one tick.
        assertEquals(1, NtfUtil.GetLocalInt("721"));

        // A worker restored from what the event saved does not fetch again or resend today.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With every notification cancelled first, a count of 0 after Tick shows the event rebuilt
        // by CreteEvent posted nothing.
        IEventTick restored = new SendUserRewardEventsFactory().CreteEvent();
        restored.Tick();
        assertEquals(0, notifications.size());
    }

    @Test
    public void stopServiceEndsWorker() throws Exception {
        ValviZoDaemonService daemon = startDaemon(1);
        assertFirstTickPosted();
        ValviZoNotificationThread worker = ValviZoNotificationThread.m_sNotificationThread;

        // StopService is called through the binder returned by onBind, as a bound client of the
        // remote interface would call it.
        IRemoteService.Stub.asInterface(daemon.onBind(null)).StopService();
        // After the stop, serve() produces no service, and the daemon must have called stopSelf.
        assertNull(DaemonHost.serve());
        assertTrue(shadowOf(daemon).isStoppedBySelf());
        worker.interrupt(); // cuts the two-minute sleep short
        worker.join(5000);
        assertFalse(worker.isAlive());

        // A later start in the same process gets a new worker.
        startDaemon(1);
        // m_sNotificationThread now holds a new, running worker, while the old one has already
        // been joined dead.
        assertTrue(ValviZoNotificationThread.m_sNotificationThread.isAlive());
    }

    @Test
    public void configReaderFillsListFromAsset() {
        // Created through onCreate only and used as the Context that the config reader needs.
        ValviZoDaemonService daemon = Robolectric.buildService(ValviZoDaemonService.class).create().get();
        ArrayList<ValviZoNotificationAbstract> list = ValviZoNotificationConfigManger.fillNotificationList(daemon);
        assertNotNull(list);
        assertEquals(2, list.size());
        assertEquals(16, list.get(0).type);
        assertEquals("Your plants miss you", list.get(0).title);
        // 259200000 ms is 72 × 3,600,000, that is, 72 hours.
        assertEquals(259200000L, list.get(1).interval);
        assertEquals("http://pnserver.example/index.php?", ValviZoNotificationConfigManger.getServerUrl());
    }

    @Test
    public void configReaderKeepsWholeTextsFromPrivateFile() {
        ValviZoDaemonService daemon = Robolectric.buildService(ValviZoDaemonService.class).create().get();
        // Over 2048 bytes of 3-byte characters: a read boundary falls inside one of them.
        String text = "\u690d".repeat(700);
        // Each character here is 3 bytes, so the 700 copies take 2100 bytes. The first 2048 bytes
        // end two bytes into the 683rd character, because 682 × 3 = 2046. The &amp; entities in
        // the title and the URL check that escapes are decoded.
        ValviZoNotificationConfigManger.writeConfigToPrivateFile("<?xml version=\"1.0\" encoding=\"utf-8\"?><config>"
                + "<server_url>http://pnserver.example/index.php?a=1&amp;b=2</server_url><notification><id>3</id>"
                + "<type>16</type><action>3</action><title>Sun &amp; Rain</title><text>" + text + "</text>"
                + "<interval>1</interval></notification></config>", daemon);
        ArrayList<ValviZoNotificationAbstract> list = ValviZoNotificationConfigManger.fillNotificationList(daemon);
        assertEquals("Sun & Rain", list.get(0).title);
        // The whole 700-character text must come back unchanged, with no character split or
        // replaced at the read boundary.
        assertEquals(text, list.get(0).text);
        assertEquals("http://pnserver.example/index.php?a=1&b=2", ValviZoNotificationConfigManger.getServerUrl());
    }
}
