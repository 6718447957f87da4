package com.qualatec.twgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers for the ad SDK: its state is static and outlives a test class (an earlier test that
 * starts the game may leave a config sync unfinished), so each ad test starts from a process that
 * never had ads; and a wait for the main looper and background requests.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    public static void startWithoutAds() {
        PositionManager.setPositionVoMap(null);
        PositionManager.setActiveMap(null);
        TwGameSDKImpl.adConfig = null;
        TwGameSDKImpl.isScreenShow = false;
        ReflectionHelpers.setStaticField(TwGameSDKImpl.class, "isTimeShow", false);
        ReflectionHelpers.setStaticField(TwGameSDKImpl.class, "showMap", new HashMap<Object, Boolean>());
        VersionManager.isRun = false;
        VersionManager.requestVerNum = 1;
        VersionManager.requestDataNum = 1;
        VersionManager.newVerUrl.clear();
    }

    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
