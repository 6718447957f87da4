package com.tw.velnelin.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;
import com.tw.velnelin.sdk.widget.MyEditText;
import com.tw.velnelin.sdk.widget.MyEditTextPwd;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the SDK the way the game does (TwOfflineSDK → QualatecProxy → TwOnlineSDK → PayToolTW →
 * TwPay) and presses its screens; reads what the replacement server printed.
 */
final class TwSdkDriver {

    final Activity activity;
    /** Every (type, json) the game's offline-SDK callbacks received. */
    final List<String> results = new ArrayList<>();
    private final long logMark;

    TwSdkDriver() throws Exception {
        // The SDK keeps its screens' helpers in statics that hold the first Activity they saw.
        reset(PopupWindowUtil.class, "popupWindowUtil");
        reset(TwPayUtil.class, "twPayUtil");
        resetLoginAnswer();
        TwPay.isInit = false;
        TwPaySetting.setIsQuickRegistration(false);
        // An installed app is signed; the offline SDK reads the signature on the login path, also
        // when an earlier test's login answer arrives while this activity starts.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("30820122")};
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        logMark = Files.size(Paths.get(System.getProperty("server.logfile")));
    }

    /** The offline SDK answers the game's login once per process; a new login in the same test needs this. */
    static void resetLoginAnswer() {
        QualatecProxy.isLogined = false;
        try {
            Field loginCall = CallbackManager.class.getDeclaredField("loginCall");
            loginCall.setAccessible(true);
            loginCall.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the newest dialog that shows the view id (the SDK's progress dialogs come and go in between). */
    static Dialog dialogWith(String id) {
        Dialog[] found = new Dialog[1];
        waitFor("dialog with " + id, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                View v = d.isShowing() ? d.findViewById(Resource.getId(d.getContext(), id)) : null;
                if (v != null && v.isShown()) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    TwOfflineCallback recorder() {
        return (type, json) -> results.add(type + " " + json);
    }

    /** The game's init (TWPurchase.InitializeSDK): offline SDK, then the online SDK through QualatecProxy. */
    void init() {
        // The player agreed to the privacy terms on the launcher screen before the game started.
        com.qualatec.twOfflineSdk.tools.Tools.storeData("isPrivacyAgreement", "1", activity);
        TwOfflineSDK.onCreate(activity); // as the game's activity does in onCreate
        TwOfflineSDK.init(activity, "109", recorder());
        waitFor("init", () -> TwPay.isInit && contains("1 "));
    }

    /** The game's login: returns the login dialog. */
    Dialog login() {
        TwOfflineSDK.login(activity, recorder());
        return dialogWith("loginView");
    }

    boolean contains(String part) {
        for (String r : results) {
            if (r.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next web page the SDK opened. */
    static Intent webPage(Activity activity) {
        Intent[] opened = new Intent[1];
        waitFor("web page", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened[0] = next != null && next.hasExtra("webUrl") ? next : opened[0];
            return opened[0] != null;
        });
        return opened[0];
    }

    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The first group of the first server-log line (written since this driver began) matching regex. */
    String waitForLog(String regex) {
        Pattern p = Pattern.compile(regex);
        String[] found = new String[1];
        waitFor("server log " + regex, () -> {
            try {
                byte[] all = Files.readAllBytes(Paths.get(System.getProperty("server.logfile")));
                String text = new String(all, (int) Math.min(logMark, all.length), (int) (all.length - Math.min(logMark, all.length)), StandardCharsets.UTF_8);
                Matcher m = p.matcher(text);
                if (m.find()) {
                    found[0] = m.groupCount() > 0 ? m.group(1) : m.group();
                    return true;
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return false;
        });
        return found[0];
    }

    static View view(Dialog dialog, String id) {
        View v = dialog.findViewById(Resource.getId(dialog.getContext(), id));
        assertNotNull(id, v);
        return v;
    }

    static View view(View parent, String id) {
        View v = parent.findViewById(Resource.getId(parent.getContext(), id));
        assertNotNull(id, v);
        return v;
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    static void type(Dialog dialog, String id, String text) {
        View v = view(dialog, id);
        if (v instanceof MyEditText) {
            ((MyEditText) v).setText(text);
        } else if (v instanceof MyEditTextPwd) {
            ((MyEditTextPwd) v).setText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** One-key registration from the login dialog, keeping the offered password: returns {userId, password}. */
    String[] oneKeyRegister(Dialog loginDialog, String newPassword) {
        click(loginDialog, "oneKeyRegBtn");
        Dialog check = dialogWith("checkPwdView");
        String user = text(check, "accountNameTxt");
        String pwd = text(check, "accountPwdTxt");
        if (newPassword != null) {
            click(check, "changePwdTxt");
            type(check, "newPwdEdt", newPassword);
            pwd = newPassword;
        }
        click(check, "startGameBtn");
        // the game hears the login after the offline SDK's A/B request: wait for it, so that it can't land later
        waitFor("the game's login answer", () -> QualatecProxy.isLogined && contains("2 "));
        return new String[]{user, pwd};
    }
}
