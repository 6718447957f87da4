/*
 * Static helpers shared by the SDK. They keep the logged-in user, the typed password and a
 * logged-in flag in one private SharedPreferences file, read device and network details, pull one
 * tag value from an XML asset, pick portrait or landscape layouts from TwPaySetting.isLandScape,
 * and show toasts. setLoginUserBean writes the user JSON and the password to storage and also
 * copies userId and the password into the public static fields. Those fields are only filled after
 * a save in the current process. getLoginUserBean reads back from storage on every call.
 */
package com.tw.velnelin.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tw.FenreVex.tools.MoblieSignTools;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.UserBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * SDK 工具类
 */
public class Tools {

    /**
     * All keys below live in this one preferences file, so renaming it makes earlier saved logins
     * unreachable.
     */
    private static final String SP_NAME = "tw_velnelin_sdk";
    private static final String KEY_USER = "loginUser";
    private static final String KEY_REAL_PWD = "realPwd";
    private static final String KEY_LOGINED = "logined";

    /**
     * 当前登录的用户id和用户信息，登录成功时写入，渠道记录用户信息时读取
     */
    public static String userid = "";
    /**
     * Set together with userid by setLoginUserBean. Until that runs in this process it stays
     * empty, even if a password is already stored.
     */
    public static String realPwd = "";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //对象转json，保留字段名
    public static String ToJson(Object object) {
        // A new Gson is built per call, and fields are written under their Java names.
        return new Gson().toJson(object);
    }

    //手机号格式
    public static boolean checkPhone(String phone) {
        // Needs exactly 11 digits: a leading 1, then 3-9, then nine more. "13812345678" passes,
        // "12812345678" fails on the second digit, and "+8613812345678" fails on length. A null
        // input returns false before the regex runs.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static String genarateUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getAndroidId(Context context) {
        return MoblieSignTools.getAndroidId(context);
    }

    //设备识别码
    public static String getMoblieImei(Context context) {
        return MoblieSignTools.getMoblieImei(context);
    }

    //运营商
    public static String getOperatorSign(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC digits, or an empty string when no SIM is ready.
        return telephonyManager.getSimOperator();
    }

    //本机号码，没有权限时为空
    public static String getPhone(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number throws SecurityException without phone-state permission; that case is
            // turned into an empty string.
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    //已登录的用户，没有时为 null
    public static UserBean getLoginUserBean(Context context) {
        // The null default means a device that never logged in gets null here instead of a parse
        // error.
        String json = getSp(context).getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        // Parsed fresh on each call, so repeated calls return separate objects with the same
        // contents.
        return new Gson().fromJson(json, UserBean.class);
    }

    /**
     * 保存登录的用户
     *
     * @param realPwd 用户输入的密码
     */
    public static void setLoginUserBean(Context context, UserBean userBean, String realPwd) {
        // Both keys go through one editor, so the user JSON and the password are written together.
        // commit() blocks until the write finishes.
        getSp(context).edit().putString(KEY_USER, ToJson(userBean)).putString(KEY_REAL_PWD, realPwd).commit();
        // userBean must not be null: its userId is read here after the store call.
        userid = userBean.userId;
        Tools.realPwd = realPwd;
    }

    public static boolean getLogined(Context context) {
        // Defaults to false when the flag was never written.
        return getSp(context).getBoolean(KEY_LOGINED, false);
    }

    public static void setLogined(Context context, boolean logined) {
        getSp(context).edit().putBoolean(KEY_LOGINED, logined).commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 读取 assets 中xml文件里名为 paramName 的标签的值，没有时为 null
     */
    public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
        try {
            // fileName is relative to the assets root. A missing file throws, is caught below and
            // gives null.
            InputStream in = context.getAssets().open(fileName);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    // The first start tag whose name matches exactly wins, and later tags with the
                    // same name are never read.
                    if (event == XmlPullParser.START_TAG && paramName.equals(parser.getName())) {
                        // nextText returns the text inside the tag. Returning here still runs the
                        // finally block that closes the stream.
                        return parser.nextText().trim();
                    }
                    event = parser.next();
                }
            } finally {
                // Runs on the early return, on reaching the end of the document, and on a parse
                // exception alike.
                in.close();
            }
        } catch (Exception e) {
            // Any IO or XML error is only printed, and the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    //按横竖屏加载对话框布局
    public static View setSDKDialogScreen(LayoutInflater inflater, int portLayout, int landLayout) {
        // The flag is read on every call. Inflating with a null root means the layout root's own
        // layout params are ignored.
        if (TwPaySetting.isLandScape) {
            return inflater.inflate(landLayout, null);
        }
        return inflater.inflate(portLayout, null);
    }

    //按横竖屏设置界面布局
    public static void setSDKScreen(Activity activity, int portLayout, int landLayout) {
        // Must run before the activity looks up any views, since those come from the layout chosen
        // here.
        if (TwPaySetting.isLandScape) {
            activity.setContentView(landLayout);
        } else {
            activity.setContentView(portLayout);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
