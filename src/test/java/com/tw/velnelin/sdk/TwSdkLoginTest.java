/*
 * Drives the SDK's account flows under Robolectric. Each test builds a fresh TwSdkDriver,
 * initialises the SDK, presses buttons in the login, registration, captcha and check-password
 * dialogs, and then asserts on toasts, on the saved user, on the web-page Intents that are started
 * and on the strings the game's callback receives. Most tests follow the same sequence: init, wait
 * until the quick-registration switch has been read, register one-key to obtain an account, log
 * out, and then use the login dialog again with that account. Game answers arrive as a callback
 * type and a space before the JSON: 1 for init, 2 for login and 4 for logout. The SDK's log lines
 * are matched with regular expressions to read the codes the server issues.
 */
package com.tw.velnelin.sdk;

import static com.tw.velnelin.sdk.TwSdkDriver.click;
import static com.tw.velnelin.sdk.TwSdkDriver.dialogWith;
import static com.tw.velnelin.sdk.TwSdkDriver.text;
import static com.tw.velnelin.sdk.TwSdkDriver.type;
import static com.tw.velnelin.sdk.TwSdkDriver.view;
import static com.tw.velnelin.sdk.TwSdkDriver.waitFor;
import static com.tw.velnelin.sdk.TwSdkDriver.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.MainActivity;
import com.tw.velnelin.sdk.ui.TwSdkInitActivity;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.util.TwLoginUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Init, the account screens, the floating icon and logout, as the game reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class TwSdkLoginTest {

    /**
     * Holds the host activity, the collected game answers and the helpers that run init, login and
     * one-key registration.
     */
    private TwSdkDriver sdk;

    @Before
    public void setUp() throws Exception {
        // Built before every test so that each test starts with its own activity and result list.
        sdk = new TwSdkDriver();
    }

    @Test
    public void initIsSilentAsTheConfigSaysAndReportsTheTerminal() {
        // before init the SDK refuses the login on the screen
        TwPay.loginSdk(sdk.activity, json -> { throw new AssertionError(json); });
        // Without init, the refusal is only a toast; the throwing callback fails the test if the
        // game's callback is reached on this path.
        assertEquals("未成功初始化", ShadowToast.getTextOfLatestToast());
        sdk.init();
        // The init answer reaches the game as type 1, with code 4000 and channel 100.
        assertTrue(sdk.contains("1 {\"channelId\":\"100\",\"code\":4000}"));
        // The channel app id is kept as text in AppSetBean and as numbers in TwPaySetting, and
        // both must agree.
        assertEquals("100109", AppSetBean.getChannelAppId());
        assertEquals(100109L, TwPaySetting.appId);
        assertEquals(100L, TwPaySetting.channelId);
        // This only checks that the request head encodes to a non-null value once init has stored
        // the settings.
        assertNotNull(TwPaySetting.getHead().encode());
        // The regex's group captures the terminal report's JSON, which must carry the same app id.
        assertTrue(sdk.waitForLog("twsdk terminal (\\{.*\\})").contains("\"appId\":100109"));
        // The quick-registration switch (data/twsdk/mccc.txt) turns the one-key button on.
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
    }

    @Test
    public void initScreenShowsThenInitialises() {
        List<String> result = new ArrayList<>();
        // The init screen reports through a static callback, so the callback is set before the
        // screen is built.
        TwSdkInitActivity.twInitCallback = result::add;
        // The screen takes its app id, key and channel from these extras.
        Intent intent = new Intent().putExtra("appId", 100109L).putExtra("appKey", "key").putExtra("channelId", 100L);
        ActivityController<TwSdkInitActivity> screen = Robolectric.buildActivity(TwSdkInitActivity.class, intent).setup();
        // Setup returning does not mean init has run; it is still queued on the main looper.
        assertFalse(TwPay.isInit);
        // Running two seconds of main-looper work lets the queued init run and finish the screen.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // The screen's only answer is code 01.
        assertEquals("[{\"code\":\"01\"}]", result.toString());
        assertTrue(TwPay.isInit);
    }

    @Test
    public void oneKeyRegistrationSetsPasswordAndLogsIn() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        Dialog login = sdk.login();
        // The returned array holds the user id at index 0 and the password at index 1; passing a
        // password makes the server log a password change for that user, which is checked below.
        String[] account = sdk.oneKeyRegister(login, "newpass99");
        assertFalse(login.isShowing());
        // Login is stored on the device: the logged-in flag and the saved user both point at the
        // new id.
        assertTrue(Tools.getLogined(sdk.activity));
        assertEquals(account[0], Tools.getLoginUserBean(sdk.activity).userId);
        sdk.waitForLog("twsdk password set user=" + account[0]);
    }

    @Test
    public void quickStartScreenLogsTheSavedUserBackIn() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        String[] account = sdk.oneKeyRegister(sdk.login(), null);
        // Logging out keeps the saved account, and the quick-start screen shows it.
        TwOnlineSDK.logoutAccount(sdk.activity, null);

        // TwPay.loginSdk with showQuickStart on: the screen gets the callbacks through its statics
        List<String> login = new ArrayList<>();
        List<Object> popup = new ArrayList<>();
        TwSdkLoginActivity.loginCallback = login::add;
        // The screen reads both callbacks from statics when it is built, so they are set first;
        // the popup callback receives a single 01 on success.
        TwSdkLoginActivity.popupCallback = popup::add;
        ActivityController<TwSdkLoginActivity> screen = Robolectric.buildActivity(TwSdkLoginActivity.class).setup();
        TwSdkLoginActivity activity = screen.get();
        // The screen shows the user id with tw in front, the same form as the nickName the game is
        // sent.
        assertEquals("tw" + account[0], ((android.widget.TextView) activity.findViewById(Resource.getId(activity, "userIdTxt"))).getText().toString());
        activity.findViewById(Resource.getId(activity, "startGameBtn")).performClick();
        waitFor("saved user logged in", activity::isFinishing);
        screen.pause().stop().destroy();
        assertEquals("[01]", popup.toString());
        // The answer's JSON must begin with code 01 and the user id; if it does not, the whole
        // answer becomes the failure message.
        assertTrue(login.get(0), login.get(0).startsWith("{\"code\":\"01\",\"userId\":\"" + account[0] + "\""));
        sdk.waitForLog("twsdk login " + account[0] + " -> user=" + account[0]);
    }

    @Test
    public void accountLoginChecksFieldsAgreementAndPassword() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        String[] account = sdk.oneKeyRegister(sdk.login(), "secret77");
        TwOnlineSDK.logoutAccount(sdk.activity, null);
        // Earlier answers are cleared so that the later waits for a type-2 answer only match this
        // login.
        sdk.results.clear();
        TwSdkDriver.resetLoginAnswer();

        Dialog login = sdk.login();
        // The saved account is filled in; the agreement is not ticked yet.
        assertEquals(account[0], ((com.tw.velnelin.sdk.widget.MyEditText) view(login, "userNameTxt")).getText());
        // The agreement is ticked while the password is still empty, which shows that the
        // empty-field check runs before the agreement check.
        click(login, "iv_login_selectpoliy");
        click(login, "loginBtn");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        // editing a field unticks the agreement
        type(login, "userPwdTxt", "wrong1");
        // Typing into the field unticked the agreement, so the same button now asks the user to
        // accept the terms.
        click(login, "loginBtn");
        assertEquals("请同意服务条款和隐私政策！", ShadowToast.getTextOfLatestToast());
        click(login, "iv_login_selectpoliy");
        click(login, "loginBtn");
        // The server's wrong-password answer arrives as a toast; the dialog stays open and nobody
        // is logged in.
        waitFor("server message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(QualatecProxy.isLogined);

        // Typing unticks the agreement again, so it is ticked once more before each loginBtn
        // click.
        type(login, "userPwdTxt", account[1]);
        click(login, "iv_login_selectpoliy");
        click(login, "loginBtn");
        // contains("2 ") waits for the type-2 login answer to reach the game.
        waitFor("the game's login answer", () -> sdk.contains("2 "));
        assertFalse(login.isShowing());
        // an account without a phone is sent to bind one
        Intent bind = webPage(sdk.activity);
        assertEquals("绑定手机号", bind.getStringExtra("webTitle"));
        // The bind page's URL carries the user id and the token as query parameters.
        assertTrue(bind.getStringExtra("webUrl").contains("/sdk-api/user/toBindPhone?userId=" + account[0] + "&token="));
    }

    @Test
    public void updateAnswerOpensChangePasswordOrBindPhone() throws Exception {
        // the sign-in stand-in never asks for an update (6666); the login dialog's answer handler gets one here
        sdk.init();
        // doLoginDialog runs first, and then the private loginTwCallback field is read by
        // reflection so that answers can be handed to it directly.
        TwLoginUtil util = new TwLoginUtil(sdk.activity);
        util.doLoginDialog(data -> { });
        java.lang.reflect.Field handler = TwLoginUtil.class.getDeclaredField("loginTwCallback");
        handler.setAccessible(true);
        // Each row holds the extra JSON, the expected page title and the expected URL part: with a
        // phone, update code 6666 opens change-password; without one, it opens phone binding.
        for (String[] c : new String[][]{{",\"phone\":\"+8613900000000\"", "修改密码", "/sdk-api/user/forgetPassword?appId="},
                {"", "绑定手机号", "/sdk-api/user/toBindPhone?userId=8&token=t"}}) {
            ReturnObject answer = new ReturnObject();
            answer.setResultCode("6666");
            // The handler reads encrypted content, so the JSON is encrypted with Des before it is
            // set.
            answer.setContent(Des.encrypt("{\"userId\":\"8\",\"token\":\"t\"" + c[0] + "}"));
            ((TwCallback) handler.get(util)).responseData(answer);
            Intent page = webPage(sdk.activity);
            assertEquals(c[1], page.getStringExtra("webTitle"));
            assertTrue(page.getStringExtra("webUrl").contains(c[2]));
        }
    }

    @Test
    public void phoneRegistrationWithSmsCode() throws Exception {
        // the device knows where it is: the new user's attributes are reported with it
        shadowOf(sdk.activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf((LocationManager) sdk.activity.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        sdk.init();
        Dialog login = sdk.login();
        click(login, "moblieRegBtn");
        // The phone registration dialog replaces the login dialog.
        Dialog reg = dialogWith("regView");
        assertFalse(login.isShowing());
        // The number uses the clock's low eight digits so that repeated runs register a new phone;
        // %08d pads the value, so 1234 becomes 00001234.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        type(reg, "userEdt", phone);
        click(reg, "verifyCodeBtn");
        // The agreement is checked before any code is sent.
        assertEquals("请同意服务条款和隐私政策！", ShadowToast.getTextOfLatestToast());
        click(reg, "iv_register_selectpoliy");
        click(reg, "verifyCodeBtn");
        // The regex's group captures the SMS code from the server's log.
        String code = sdk.waitForLog("twsdk sms phone=" + phone + " type=register code=(\\d+)");
        type(reg, "verifyCodeEdt", code);
        type(reg, "pwdEdt", "abc123");
        click(reg, "regBtn");
        // Registering logs the user straight in.
        waitFor("login", () -> QualatecProxy.isLogined);
        assertFalse(reg.isShowing());
        // the code button's countdown stops with the dialog
        String countdown = text(reg, "verifyCodeBtn");
        // The button text was taken after the dialog closed; more than a second then passes with
        // the looper idled, and unchanged text shows that the countdown stopped.
        Thread.sleep(1200);
        TwSdkDriver.idle();
        assertEquals(countdown, text(reg, "verifyCodeBtn"));
        // The saved phone carries the +86 prefix.
        assertEquals("+86" + phone, Tools.getLoginUserBean(sdk.activity).phone);
        // A dot stands where + would be, because a bare + is a regex quantifier.
        sdk.waitForLog("twsdk phone \\{phone=.86" + phone + "_");
        assertTrue(sdk.waitForLog("twsdk user-attr (.*)").contains("\"longitude\":121.5,\"latitude\":31.25"));

        // the phone account's login opens the user centre, where the phone is changed
        TwOnlineSDK.logoutAccount(sdk.activity, null);
        TwSdkDriver.resetLoginAnswer();
        sdk.results.clear();
        Dialog again = sdk.login();
        // Only the password is typed, because the dialog fills in the saved account.
        type(again, "userPwdTxt", "abc123");
        click(again, "iv_login_selectpoliy");
        click(again, "loginBtn");
        waitFor("the game's login answer", () -> sdk.contains("2 "));
        assertFalse(again.isShowing());
        // The toast asks the user to tap the phone number to rebind the account.
        assertEquals("请点击手机号码进行账号换绑！", ShadowToast.getTextOfLatestToast());
        assertTrue(webPage(sdk.activity).getStringExtra("webUrl").contains("/sdk-api/user/openUserCenter?appId=100109&token="));
        // signed in, the dialog fills in the password and its phone button opens the user centre
        new TwLoginUtil(sdk.activity).doLoginDialog(data -> { });
        Dialog signedIn = dialogWith("loginView");
        // Once signed in, the dialog's password field is no longer empty.
        assertFalse(((com.tw.velnelin.sdk.widget.MyEditTextPwd) view(signedIn, "userPwdTxt")).getText().isEmpty());
        // In this state moblieRegBtn opens the user centre instead of registration.
        click(signedIn, "moblieRegBtn");
        assertEquals("用户中心", webPage(sdk.activity).getStringExtra("webTitle"));
    }

    @Test
    public void passwordFieldMadeInCodeTakesText() {
        // Built in code rather than inflated, the field must still accept setText and give the
        // same text back through getText.
        com.tw.velnelin.sdk.widget.MyEditTextPwd field = new com.tw.velnelin.sdk.widget.MyEditTextPwd(sdk.activity);
        field.setHint("密码");
        field.setText("abc123");
        assertEquals("abc123", field.getText());
    }

    @Test
    public void captchaAfterWrongPasswords() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        String[] account = sdk.oneKeyRegister(sdk.login(), "pass123");
        TwOnlineSDK.logoutAccount(sdk.activity, null);
        sdk.results.clear();
        TwSdkDriver.resetLoginAnswer();

        Dialog login = sdk.login();
        // Two wrong passwords are enough to make the next attempt ask for a captcha, even when the
        // password is right.
        for (int i = 0; i < 2; i++) {
            // Every refusal shows the same text, so the toast count taken before each attempt is
            // what tells a new refusal from the previous one.
            int toasts = ShadowToast.shownToastCount();
            type(login, "userPwdTxt", "bad" + i);
            click(login, "iv_login_selectpoliy");
            click(login, "loginBtn");
            waitFor("wrong password", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        type(login, "userPwdTxt", account[1]);
        click(login, "iv_login_selectpoliy");
        click(login, "loginBtn");
        Dialog captcha = dialogWith("indentifyImg");
        // The captcha code is read from the log, and the image loads separately, so the test waits
        // for its drawable.
        String code = sdk.waitForLog("twsdk captcha identity=" + account[0] + " code=(\\d+)");
        waitFor("captcha image", () -> ((ImageView) view(captcha, "indentifyImg")).getDrawable() != null);
        type(captcha, "indentifyEdt", "12");
        click(captcha, "sureBtn");
        // A wrong code is refused with an incorrect-code toast and does not log in.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(captcha, "indentifyEdt", code);
        click(captcha, "sureBtn");
        waitFor("login", () -> QualatecProxy.isLogined);
    }

    @Test
    public void forgotPasswordAndFloatingUserCentreOpenWebPages() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        Dialog login = sdk.login();
        click(login, "findPwdTxt");
        // Forgot-password starts WebActivity with a title and a URL that carries the app id and an
        // md5 parameter.
        Intent web = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("找回密码", web.getStringExtra("webTitle"));
        assertTrue(web.getStringExtra("webUrl").startsWith("http://user.sdkhost.example/sdk-api/user/forgetPassword?appId=100109&md5="));

        // Logging in adds the floating icon to the window manager.
        sdk.oneKeyRegister(login, null);
        // The floating icon is in the window manager after login.
        List<View> windows = windows(sdk.activity);
        // The icon's window is the last view the window manager received.
        View popup = windows.get(windows.size() - 1);
        View icon = view(popup, "popupImg");
        // A down and an up at the same point make a tap, which opens the icon's menu and shows
        // userCenterTxt2.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        View item = view(popup, "userCenterTxt2");
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        Intent centre = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals("用户中心", centre.getStringExtra("webTitle"));
        assertTrue(centre.getStringExtra("webUrl").contains("/sdk-api/user/openUserCenter?appId=100109&token="));

        // WebActivity shows the title from webTitle and loads webUrl into its WebView unchanged.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, centre).setup().get();
        assertEquals("用户中心", ((android.widget.TextView) page.findViewById(Resource.getId(page, "webTitleTxt"))).getText().toString());
        assertEquals(centre.getStringExtra("webUrl"), shadowOf((android.webkit.WebView) page.findViewById(Resource.getId(page, "webView"))).getLastLoadedUrl());
    }

    @Test
    public void logoutThroughTheSdkHidesIconAndTellsTheChannel() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        List<String> channel = new ArrayList<>();
        TWCallback ignore = (type, data) -> { };
        // Only the channel's logoutAccount records anything, so the channel's answer can be
        // compared with the game's.
        TwOnlineSDK.initSDK(sdk.activity, "109", false, ignore, new ChannelSpecialCallback() {
            public void switchAccount(int resultCode, String data) {
            }

            public void otherHandler(int what, String data) {
            }

            public void logoutAccount(int resultCode, String data) {
                channel.add(resultCode + " " + data);
            }
        });
        // QualatecProxy's login call: the token comes back as the sessionId it reads
        List<String> login = new ArrayList<>();
        // This login goes through TwOnlineSDK, so its answer carries the channel fields the proxy
        // reads.
        TwOnlineSDK.loginSDK(sdk.activity, (type, data) -> login.add(type + " " + data));
        Dialog dialog = dialogWith("loginView");
        click(dialog, "oneKeyRegBtn");
        Dialog check = dialogWith("checkPwdView");
        // Pressing start-game in the check-password dialog after one-key registration completes
        // the login.
        click(check, "startGameBtn");
        waitFor("login", () -> !login.isEmpty());
        com.tw.velnelin.sdk.bean.UserBean user = Tools.getLoginUserBean(sdk.activity);
        // The token is sent as sessionId, and tw plus the user id as nickName.
        assertEquals("[2 {\"code\":\"01\",\"userId\":\"" + user.userId + "\",\"channelId\":\"100\",\"sessionId\":\""
                + user.token + "\",\"nickName\":\"tw" + user.userId + "\"}]", login.toString());
        // The window count is taken while the floating icon is showing.
        int shown = windows(sdk.activity).size();

        List<String> result = new ArrayList<>();
        TwOnlineSDK.logoutAccount(sdk.activity, (type, data) -> result.add(type + " " + data));
        // Logout reaches the game as type 4 with code 01, reaches the channel with the same text,
        // clears the login and removes one window, the icon.
        assertEquals("[4 {\"code\":\"01\"}]", result.toString());
        assertEquals(result, channel);
        assertFalse(Tools.getLogined(sdk.activity));
        assertEquals(shown - 1, windows(sdk.activity).size());
    }

    @Test
    public void sampleScreenRunsInitLoginAndLogout() {
        sdk.init();
        waitFor("quick registration", TwPaySetting::isIsQuickRegistration);
        String[] account = sdk.oneKeyRegister(sdk.login(), "sample1");
        TwOnlineSDK.logoutAccount(sdk.activity, null);

        // The sample screen initialises with its own app id, 9999999, and opens the login dialog
        // on start.
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        // init on start, then the login dialog
        Dialog login = dialogWith("loginView");
        assertEquals(9999999L, TwPaySetting.appId);
        type(login, "userNameTxt", account[0]);
        type(login, "userPwdTxt", account[1]);
        click(login, "iv_login_selectpoliy");
        click(login, "loginBtn");
        // The pay button becomes visible once the sample receives the login.
        waitFor("payBtn", () -> sample.findViewById(Resource.getId(sample, "payBtn")).getVisibility() == View.VISIBLE);
        View logout = sample.findViewById(Resource.getId(sample, "logoutBtn"));
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(Tools.getLogined(sample));
        sample.findViewById(Resource.getId(sample, "loginBtn")).performClick();
        // Logging in again shows a new dialog instead of reusing the closed one.
        assertTrue(dialogWith("loginView") != login);
    }

    /**
     * Robolectric's window-manager shadow records every view added as a window, which is how the
     * floating icon is found.
     */
    private static List<View> windows(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
