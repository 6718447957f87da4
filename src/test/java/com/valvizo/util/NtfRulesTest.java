/*
 * Checks the timing rules the notification jobs use: TimeStrategy's schedule time per elapsed
 * period and its reward fetch delay, WeekNtfMgr's daily reset of its weekly index,
 * RewardTimeStrage's choice of tier, and the coin notification's interval. setUp clears the
 * TimeStrategy and WeekNtfMgr singletons so each test builds fresh ones, and it gives NtfUtil a
 * created ValviZoDaemonService before any NtfUtil call.
 */
package com.valvizo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvizo.events.RewardEvent.RewardTimeStrage;
import com.valvizo.events.WeekNtfEventFactory;
import com.valvizo.notifications.WeekNtfMgr;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scheduling rules the notification daemon's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NtfRulesTest {

    /**
     * One hour in milliseconds, kept as a long so products such as 1001 * HOUR do not overflow
     * int.
     */
    private static final long HOUR = 3600 * 1000L;

    @Before
    public void setUp() {
        TimeStrategy.m_sTimeStrategy = null;
        WeekNtfMgr.mWeekNtfMgr = null;
        NtfUtil.mPcpService = Robolectric.buildService(ValviZoDaemonService.class).create().get();
    }

    @Test
    public void timeStrategyPicksTargetOfPeriod() throws Exception {
        TimeStrategy strategy = TimeStrategy.Instance();
        // With no strategy loaded, 100 hours still gives 8 hours.
        assertEquals(8 * HOUR, strategy.GetNotficationSkedulTime(100 * HOUR));

        // Entries are given out of order, and per the asserts l is an hour threshold and d the
        // result in hours: 0 h gives 8, 30 h is past 24 but below 72 and gives 12, and 100 h gives
        // 24.
        strategy.LoadServerTimeStrage(new JSONArray("[{\"l\":72,\"d\":24},{\"l\":0,\"d\":8},{\"l\":24,\"d\":12}]"));
        assertEquals(8 * HOUR, strategy.GetNotficationSkedulTime(0));
        assertEquals(12 * HOUR, strategy.GetNotficationSkedulTime(30 * HOUR));
        assertEquals(24 * HOUR, strategy.GetNotficationSkedulTime(100 * HOUR));

        // Periods past 596 hours do not overflow.
        strategy.LoadServerTimeStrage(new JSONArray("[{\"l\":0,\"d\":8},{\"l\":1000,\"d\":48}]"));
        // 1000 hours is 3,600,000,000 ms, above int's maximum of 2,147,483,647, so the threshold
        // must be compared as a long: 999 h stays at 8 h and 1001 h reaches 48 h.
        assertEquals(8 * HOUR, strategy.GetNotficationSkedulTime(999 * HOUR));
        assertEquals(48 * HOUR, strategy.GetNotficationSkedulTime(1001 * HOUR));
    }

    @Test
    public void weeklyIndexResetsOnNewDay() {
        // Today's date and index 11 are saved; a Tick on the same day must keep 11.
        NtfUtil.SaveDatalocal("wkDate", NtfUtil.GetDateStr(new Date()));
        NtfUtil.SaveDatalocal("maxWkIndex", "11");
        WeekNtfMgr sameDay = (WeekNtfMgr) new WeekNtfEventFactory().CreteEvent();
        sameDay.Tick();
        assertEquals(11, sameDay.GetMaxWeeklyIndex());

        WeekNtfMgr.mWeekNtfMgr = null;
        // wkDate is set to 24 hours ago, so creating the manager alone resets the index to 0 and
        // saves the current date, which is compared on its first 10 characters.
        NtfUtil.SaveDatalocal("wkDate", NtfUtil.GetDateStr(new Date(System.currentTimeMillis() - 24 * HOUR)));
        WeekNtfMgr nextDay = (WeekNtfMgr) new WeekNtfEventFactory().CreteEvent();
        assertEquals(0, nextDay.GetMaxWeeklyIndex());
        assertEquals(NtfUtil.GetLocalTime().substring(0, 10), NtfUtil.GetLocalString("wkDate").substring(0, 10));
    }

    @Test
    public void rewardScheduleAndTiers() throws Exception {
        // The next reward fetch is a week plus 10 to 29 minutes away.
        for (int i = 0; i < 100; i++) {
            // Each of 100 calls must land between 7 days plus 10 minutes and 7 days plus 29
            // minutes.
            long next = TimeStrategy.Instance().GetRewardSkudualTime();
            assertTrue(next + " ms", next >= 7 * 24 * HOUR + 10 * 60000 && next <= 7 * 24 * HOUR + 29 * 60000);
        }

        // The tier due is the last one whose hours since the last play have passed.
        RewardTimeStrage tiers = new RewardTimeStrage();
        // Ids and hour thresholds are added out of order; after sorting, 1 h picks 21 (threshold
        // 0), 30 h picks 22 (24), and 100 h picks 23 (72).
        for (String[] tier : new String[][] {{"23", "72"}, {"21", "0"}, {"22", "24"}}) {
            tiers.AddRewardJsonObj(new JSONObject("{\"s\":\"7\",\"p\":\"" + tier[0] + "\",\"t\":\"1\",\"u\":\"\",\"i\":\"t\",\"c\":\"c\",\"r\":\"" + tier[1] + "\"}"));
        }
        tiers.SortRewarDistime();
        assertEquals(21, tiers.GetReadyReward(HOUR).getId());
        assertEquals(22, tiers.GetReadyReward(30 * HOUR).getId());
        assertEquals(23, tiers.GetReadyReward(100 * HOUR).getId());

        RewardTimeStrage later = new RewardTimeStrage();
        later.AddRewardJsonObj(new JSONObject("{\"s\":\"7\",\"p\":\"31\",\"t\":\"1\",\"u\":\"\",\"i\":\"t\",\"c\":\"c\",\"r\":\"1\"}"));
        // The only tier needs 1 hour, so half an hour finds no tier and returns null.
        assertNull(later.GetReadyReward(HOUR / 2));
    }

    @Test
    public void coinIntervalFollowsNewSettings() {
        ValviZoNotificationForCoin coin = new ValviZoNotificationForCoin(1, "t", "c", -1L, 3);
        // Settings of 200 and 4 must give 50 minutes in milliseconds, which is 200 divided by 4.
        coin.resetCoinSettings(200, 4);
        assertEquals(50 * 60000L, coin.interval);
    }
}
