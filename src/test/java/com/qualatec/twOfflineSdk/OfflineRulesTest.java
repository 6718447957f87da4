/*
 * Checks the rules the SDK's jobs depend on. Pay-config parsing drops pay ways that lack a fee
 * code, fall below a third-party minimum price, belong to excluded goods, or are carrier ways on a
 * NONE-operator config. ID-number validation and age are checked against today's date. The rest
 * covers request type 7, the login callback path and its failures, file downloads and cleaning,
 * and form encoding. The login tests share loginResults, which prepares a signed game and resets a
 * private static flag so that a fresh login is accepted; tests that swap global state restore it
 * in finally.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.paycfg.PayConfigParser;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: pay-config checks, ID numbers and age.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRulesTest {

    /**
     * Parses a config fixed to app 109, channel 100 and operator NONE, with the given goods XML
     * placed inside the root element.
     */
    private static PayConfig parse(String goods) {
        QualatecPayConfig.setGameContext(RuntimeEnvironment.getApplication());
        PayConfig config = new PayConfig();
        new PayConfigParser().parsePayConfig(RuntimeEnvironment.getApplication(), config,
                "<twpay><param name=\"applicationId\" value=\"109\"/><param name=\"channelsId\" value=\"100\"/>"
                        + "<param name=\"operator\" value=\"NONE\"/>" + goods + "</twpay>");
        return config;
    }

    @Test
    public void carrierAndFeeCodeDecideWhichPayWaysAGoodsKeeps() {
        // Goods 1 has two ways, one without a fee code. Goods 2 and 3 set a third-party minimum of
        // 5 at prices 4 and 5. Goods 4 lists id 4 in nothirdpay. Goods 5 uses operators "00".
        PayConfig config = parse(
                "<goods goodsId=\"1\" price=\"6\"><payway id=\"a\" operators=\"99\" feeCode=\"1\"/>"
                        + "<payway id=\"nofee\" operators=\"99\"/></goods>"
                        + "<goods goodsId=\"2\" price=\"4\"><payway id=\"a\" operators=\"99\" feeCode=\"2\" usethirdpay=\"5\"/></goods>"
                        + "<goods goodsId=\"3\" price=\"5\"><payway id=\"a\" operators=\"99\" feeCode=\"3\" usethirdpay=\"5\"/></goods>"
                        + "<goods goodsId=\"4\" price=\"9\"><payway id=\"a\" operators=\"99\" feeCode=\"4\" nothirdpay=\"4,8\"/></goods>"
                        + "<goods goodsId=\"5\" price=\"9\"><payway id=\"c\" operators=\"00\" feeCode=\"5\"/></goods>");
        assertEquals("109", config.getApplicationId());
        // The indexes assume goods keep their XML order, so goods[0] is goodsId 1 and goods[4] is
        // goodsId 5.
        Goods[] goods = config.getGoodsList().toArray(new Goods[0]);
        // A fee code is required (noFeeCode is off).
        assertEquals(1, goods[0].getPayWayList().size());
        assertEquals("a", goods[0].getPayWayList().get(0).getId());
        // Third-party minimum price: 4 < 5 refused, 5 allowed.
        assertTrue(goods[1].getPayWayList().isEmpty());
        // A price equal to the minimum (5 against 5) keeps the pay way.
        assertEquals(1, goods[2].getPayWayList().size());
        // Goods excluded from third-party pay.
        assertTrue(goods[3].getPayWayList().isEmpty());
        // A carrier pay way on a channel (NONE) config is refused.
        assertTrue(goods[4].getPayWayList().isEmpty());
    }

    @Test
    public void idNumbersAndAge() {
        // A lowercase x check character is accepted just like X.
        assertTrue(IDCardUtil.isValid("11010519491231002X"));
        assertTrue(IDCardUtil.isValid("11010519491231002x"));
        // This differs from the valid number only in its last character.
        assertFalse(IDCardUtil.isValid("110105194912310021"));   // check digit
        assertFalse(IDCardUtil.isValid("11010519491332002X"));   // month 13
        assertFalse(IDCardUtil.isValid("1101051949123100"));     // length
        assertFalse(IDCardUtil.isValid(null));
        assertTrue(IDCardUtil.isValid("110105491231002"));       // 15 digits, 1949
        // The birth date in this number is 31 December 1949. In a year Y, the age is Y - 1950
        // until 31 December and Y - 1949 on that day.
        assertEquals(CertificationUtil.getAgeByCertificateNo("11010519491231002X"),
                Calendar.getInstance().get(Calendar.YEAR) - 1950 + (isAfterDec31() ? 1 : 0));

        // A birth date exactly 18 years before today must give 18, and one day later must give 17,
        // so the birthday itself counts as reached.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -18);
        // The helper is given the birth date as yyyyMMdd.
        String eighteenToday = CertificationTest.idNumber(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
        assertEquals(18, CertificationUtil.getAgeByCertificateNo(eighteenToday));
        day.add(Calendar.DAY_OF_MONTH, 1);
        String eighteenTomorrow = CertificationTest.idNumber(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
        assertEquals(17, CertificationUtil.getAgeByCertificateNo(eighteenTomorrow));
        // A birth date in the future is no ID number.
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 2);
        assertFalse(IDCardUtil.isValid(CertificationTest.idNumber(new SimpleDateFormat("yyyyMMdd").format(future.getTime()))));
    }

    /**
     * True only on 31 December, the day the birthday encoded in the first ID number comes round.
     */
    private static boolean isAfterDec31() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
    }

    @Test
    public void code7ReadsTheQuickRegistrationOrTheLoginSwitch() throws Exception {
        // Both answers go into one list, in the order the two requests finish. Each wait completes
        // before the next request starts.
        java.util.List<String> answers = new java.util.ArrayList<>();
        java.util.HashMap<String, String> login = new java.util.HashMap<>();
        login.put("channelId", "100");
        // A type 7 request carrying only a channel id reads the channel's A/B file, whose answer
        // is "1".
        com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil.doRequest(7, login, answers::add);
        assertTrue(OfflineTestSupport.waitUntil(() -> answers.size() == 1, 10000));
        java.util.HashMap<String, String> quick = new java.util.HashMap<>();
        quick.put("appId", "100109");
        quick.put("channelId", "100");
        // Adding appId sends the same request type to the quick-registration file instead. Only
        // the server log checks this one.
        com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil.doRequest(7, quick, answers::add);
        assertTrue(OfflineTestSupport.waitUntil(() -> answers.size() == 2, 10000));
        // The A/B file of channel 100, then the quick-registration file.
        assertEquals("1", answers.get(0));
        assertTrue(OfflineTestSupport.serverLog().contains("abtest channel=100"));
        assertTrue(OfflineTestSupport.serverLog().contains("mccc app=100109 ch=100"));
    }

    @Test
    public void loginOnTheAbTestPathGetsTheServersToken() throws Exception {
        // The helper signs the package, sets an Android ID, resets loginCall and registers a
        // callback that collects result JSON.
        java.util.List<String> results = loginResults();
        // Calls the login callback directly, as the channel's SDK would on success.
        CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, "u77", "", "session-token");
        // A second answer for the same login is not passed on.
        CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, "u78", "", "session-token");
        assertTrue(OfflineTestSupport.waitUntil(() -> !results.isEmpty(), 10000));
        org.json.JSONObject result = new org.json.JSONObject(results.get(0));
        assertEquals(ReturnCode.LOGIN_MSG_SUCCESS, result.getInt("code"));
        // The user id is built from app 109, channel 100, the letter X and the channel's user
        // "u77".
        assertEquals("109100Xu77", result.getString("userId"));
        assertTrue(result.getString("token").matches("[0-9a-f]{32}"));
        // The second success for "u78" produced no result.
        assertEquals(1, results.size());
    }

    @Test
    public void partialDownloadsAndTheSkippedNameAreNotKeptOrLost() throws Exception {
        // Both checks work under the "offline" folder of the app's cache directory.
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "offline");
        // a download cut off midway leaves no file that a later call would take as complete
        try (java.net.ServerSocket server = com.qualatec.twgame.AdRulesTest.partialDownloads()) {
            // After the cut-off download, f.dat must not exist.
            com.qualatec.twOfflineSdk.tools.FileUtil.getFileFromPath("http://localhost:" + server.getLocalPort() + "/f", dir.getPath(), "f.dat");
            assertFalse(new java.io.File(dir, "f.dat").exists());
        }
        // cleaning a tree keeps the entries of the skipped name below the top level too
        java.io.File kept = new java.io.File(dir, "sub/keep");
        kept.getParentFile().mkdirs();
        // The file sits one level below the top folder, at sub/keep, before cleaning starts.
        kept.createNewFile();
        com.qualatec.twOfflineSdk.tools.FileUtil.cleanFiles(dir.getPath(), "keep");
        assertTrue(kept.exists());
    }

    @Test
    public void formValuesReachTheServerAsSent() {
        java.util.HashMap<String, String> form = new java.util.HashMap<>();
        // The value holds '+', '&', '=', a space and a non-ASCII character, each of which form
        // encoding has to escape.
        form.put("note", "1+1=2&3 中");
        com.qualatec.twOfflineSdk.net.HttpUrlConnectionHelper.sendPostRequest(com.qualatec.twOfflineSdk.net.RequestUrl.UPLOAD_ABTEST_URL, form);
        // The log is read without a wait, so the post has already finished when sendPostRequest
        // returns. The value must show up decoded and unchanged.
        assertTrue(OfflineTestSupport.serverLog().contains("paylog {note=1+1=2&3 中}"));
    }

    @Test
    public void loginFailuresReachTheGame() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<String> results = loginResults();
        // The channel's login failed: it reports no user id.
        CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "", "");
        // No wait is needed here, because a failed channel login reaches the game callback before
        // onLoginCallBack returns.
        assertEquals(1, results.size());
        // The A/B login token's server can't be reached.
        java.net.ProxySelector network = OfflineTestSupport.unreachable("cert.sdkvendor.example");
        try {
            CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, "u79", "", "session-token");
            assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 2, 10000));
        } finally {
            java.net.ProxySelector.setDefault(network);
        }
        // App 1000010 asks for an openid, whose server can't be reached.
        PayConfig config = QualatecPayConfig.getPayConfig();
        PayConfig openid = new PayConfig();
        new PayConfigParser().parsePayConfig(app, openid, "<twpay><param name=\"applicationId\" value=\"1000010\"/>"
                + "<param name=\"channelsId\" value=\"100\"/><param name=\"operator\" value=\"NONE\"/></twpay>");
        QualatecPayConfig.setPayConfig(openid);
        network = OfflineTestSupport.unreachable("user.sdkhost.example");
        try {
            CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, "u80", "", "session-token");
            assertTrue(OfflineTestSupport.waitUntil(() -> results.size() == 3, 10000));
        } finally {
            java.net.ProxySelector.setDefault(network);
            QualatecPayConfig.setPayConfig(config);
        }
        // The failed channel login, the unreachable token server and the unreachable openid server
        // must all reach the game as LOGIN_MSG_FAILURE.
        for (String result : results) {
            assertEquals(result, ReturnCode.LOGIN_MSG_FAILURE, new org.json.JSONObject(result).getInt("code"));
        }
    }

    /** A signed game, ready for a new login, whose login results the returned list receives. */
    private static java.util.List<String> loginResults() throws Exception {
        OfflineTestSupport.signPackage(RuntimeEnvironment.getApplication());
        OfflineTestSupport.setAndroidId(RuntimeEnvironment.getApplication());
        // A fresh activity becomes the game context for the login path.
        QualatecPayConfig.setGameContext(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
        java.lang.reflect.Field loginCall = CallbackManager.class.getDeclaredField("loginCall");
        loginCall.setAccessible(true);
        // Resets the private static loginCall to false so that this login's first answer is passed
        // on.
        loginCall.set(null, false);
        java.util.List<String> results = new java.util.ArrayList<>();
        // The list receives each result's JSON in arrival order; the type argument is ignored.
        CallbackManager.setLoginCallBack((type, json) -> results.add(json));
        return results;
    }
}
