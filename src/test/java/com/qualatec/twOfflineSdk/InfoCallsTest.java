/*
 * Each test first starts the game screen through OfflineTestSupport.startGame, with consent
 * stored, the package signed and an Android ID set, and returns only once the SDK's init has
 * ended. The tests then call the purchase bridge and the SDK's static methods. Answers come back
 * in one of three ways: as return values, as "engine:" lines caught in recorded System.out by
 * waitFor, or as entries that callbacks add to the results list, read through waitUntil. Both
 * waits run the main looper in 100 ms steps until the text or condition shows or the time limit
 * passes.
 */
package com.qualatec.twOfflineSdk;

import static com.qualatec.twOfflineSdk.OfflineTestSupport.output;
import static com.qualatec.twOfflineSdk.OfflineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.valvizo.pvz2cthddev.TWPurchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's info calls, game centre, achievements, tracking, and the SDK's storage and
 * redeem calls, as the engine and the game reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCallsTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     * Callbacks append to it in arrival order, and the assertions compare its toString.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // startGame fails the test unless "engine: Native_SDKInitEnd 0" appears within 20 seconds,
        // so no test body runs before init has finished.
        OfflineTestSupport.startGame();
    }

    @Test
    public void infoCallsAnswer() throws Exception {
        TWPurchase purchase = TWPurchase.instance();
        assertTrue(purchase.GetDeclare().startsWith("抵制不良游戏"));
        // The ID and the signature are checked only for shape, exactly 32 lowercase hex
        // characters, never for a fixed value.
        assertTrue(purchase.GetUniqueCharacterID().matches("[0-9a-f]{32}"));
        JSONObject head = new JSONObject(purchase.GetTWRequestHead());
        // The head must parse as JSON and carry all three keys; the failure message prints the
        // whole head.
        assertTrue(head.toString(), head.has("appId") && head.has("channelId") && head.has("qualatecSdkVersion"));
        assertTrue(purchase.GetSignature().matches("[0-9a-f]{32}"));
        // The channel's update address is the server's updateurl/100.txt.
        assertEquals("http://update-server.example/109/apk/pvz2_100_1.0.2.apk", purchase.GetChannelUpdateUrl());
    }

    @Test
    public void gameCentreAchievementAndTracking() {
        TWPurchase purchase = TWPurchase.instance();
        purchase.CheckGameCenterStatus();
        assertTrue(output(), waitFor("engine: Native_CheckGameCenterStatus false", 5000));
        // The getter returns an empty string at once, and the real address arrives later as an
        // engine callback line. The test checks both halves.
        assertEquals("", purchase.GetGameCenterUrl());
        assertTrue(output(), waitFor("engine: Native_GetGameCenterUrl http://web.paysdk.example/gamecenter/109/index.html", 5000));

        purchase.DoSetAchievement("first_win");
        // The achievement answer comes back asynchronously through the engine, so it gets a longer
        // wait than the status call.
        assertTrue(output(), waitFor("engine: Native_SetAchievementCallback 0", 10000));

        com.valvizo.pvz2cthddev.AndroidGameApp.UploadTracking("{\"event\":\"level_end\",\"level\":3}");
        // Tracking is checked only on the server side, by polling the log file. serverLog returns
        // "" when the file can't be read, so a missing log ends in a timeout rather than an
        // exception.
        assertTrue(OfflineTestSupport.waitUntil(() -> OfflineTestSupport.serverLog().contains("level_end"), 10000));
    }

    @Test
    public void storageAndRedeem() {
        // The nanoTime suffix makes the key new on every run, so a value stored by an earlier run
        // can't satisfy the get.
        String key = "save" + System.nanoTime();
        TwOfflineSDK.set(key, "slot-3", new TwStorageSetCallBack() {
            @Override
            public void onSuccess(String k) {
                results.add("set " + k.equals(key));
            }

            @Override
            public void onError(String k, int code) {
                results.add("set error " + code);
            }
        });
        // The get starts only after the set's callback has arrived, so the read can't overtake the
        // write.
        assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 1, 10000));
        TwStorageGetCallBack get = new TwStorageGetCallBack() {
            @Override
            public void onSuccess(String k, String value) {
                results.add("get " + value);
            }

            @Override
            public void onError(String k, int code) {
                results.add("get error " + code);
            }
        };
        TwOfflineSDK.get(key, get);
        assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 2, 10000));
        // Reading a key that was never set must reach onError, with code 1005 per the assertion
        // below.
        TwOfflineSDK.get(key + "-missing", get);
        assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 3, 10000));
        // This order is fixed because each wait finishes before the next call is made.
        assertEquals("[set true, get slot-3, get error 1005]", results.toString());

        results.clear();
        TwRedeemCallback redeem = new TwRedeemCallback() {
            @Override
            public void onSuccess(String content) {
                results.add("ok " + content);
            }

            @Override
            public void onError(int code, String msg) {
                results.add("error");
            }
        };
        // A user id unique to this run is stored before redeeming.
        com.qualatec.twOfflineSdk.tools.Tools.storeData("userid", "redeemer" + System.nanoTime(), org.robolectric.RuntimeEnvironment.getApplication());
        TwOfflineSDK.redeemCode("WELCOME2024", redeem);
        assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 1, 10000));
        TwOfflineSDK.redeemCode("NOSUCHCODE", redeem);
        assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 2, 10000));
        // The error callback records only "error", so any error code passes for the unknown code.
        assertEquals("[ok 钻石x100, error]", results.toString());
    }

    @Test
    public void aCommunitySceneOpensThatScene() {
        // The SDK implementation is a static field, so the original is kept here and restored in
        // finally; otherwise the replacement would leak into later tests.
        com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl sdk = TwOfflineSDK.twOfflineSDK;
        // A channel whose SDK has a community.
        TwOfflineSDK.twOfflineSDK = new QualatecProxy() {
            @Override
            public void momentScene(String scene, com.qualatec.twOfflineSdk.callback.TwOfflineCallback callback) {
                results.add("scene " + scene);
            }

            @Override
            public void closeWithConfirm(String flag, com.qualatec.twOfflineSdk.callback.TwOfflineCallback callback) {
                results.add("close " + flag);
            }
        };
        try {
            TwOfflineSDK.momentScene("scene-7", (code, msg) -> { });
        } finally {
            TwOfflineSDK.twOfflineSDK = sdk;
        }
        // closeWithConfirm also records its call, so this exact list proves that momentScene
        // reached momentScene alone, with the scene name unchanged.
        assertEquals("[scene scene-7]", results.toString());
    }
}
