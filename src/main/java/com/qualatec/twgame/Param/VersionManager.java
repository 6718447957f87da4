/*
 * Syncs an ad configuration for the current app and channel. getVersion posts signed parameters
 * and decrypts the reply to learn the server's config version and a list of CDN base URLs.
 * readJsonStr then compares that version with the one cached in SharedPreferences. When the cache
 * is missing or older, getNewVerData downloads the data and writeJsonStr stores it. All state is
 * static and shared by these steps; isRun keeps syncs from overlapping, and each branch that ends
 * a sync clears isRun and calls syncFinished.
 */
package com.qualatec.twgame.Param;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告脚本管理类(分sp处理)
 */
public class VersionManager {

    /**
     * Set by getVersion and used by readJsonStr, writeJsonStr and cleanJsonStr, so those need
     * getVersion to have run first.
     */
    public static Context mContext;
    /**
     * Server config version from the latest decoded reply, appended to each download URL; it keeps
     * its previous value (initially empty) when a version request fails.
     */
    public static String newVerCodeStr = "";
    /**
     * 1-based count of data download attempts, and also the position in newVerUrl of the next base
     * URL to try.
     */
    public static int requestDataNum = 1;
    /**
     * 1-based count of version requests; once it reaches 3, an empty reply falls back to the
     * cached data.
     */
    public static int requestVerNum = 1;
    /**
     * CDN base URLs from the last successful version reply.
     */
    public static List<String> newVerUrl = new ArrayList<>();
    /**
     * Receives syncFinished when a sync ends, whatever the outcome.
     */
    public static SyncTwgameCallback mSyncTwgameCallback;
    /**
     * True while a sync is in progress; getVersion returns at once while it is set.
     */
    public static boolean isRun;

    public static final String VER_FILE_PATH = "GameAdVersion";//广告脚本版本文件名
    /**
     * Stored keys are these prefixes followed by AppId and CId, so each app and channel pair keeps
     * its own version and data in the one preferences file.
     */
    public static final String VER_CODE = "NewVersionCode";//广告脚本版本号sp名称
    public static final String VER_DATA = "NewVersionData";//广告脚本数据sp名称
    public static String md5Key = "YOUR_MD5_SIGN_KEY";


    /**
     * Starts a sync unless one is running; a call made during a sync is dropped together with its
     * callback.
     */
    public static void getVersion(final Context mContext, SyncTwgameCallback cb) {
        if (isRun) {
            return;
        }
        isRun = true;
        VersionManager.mContext = mContext;
        mSyncTwgameCallback = cb;

        LogUtils.i("融合SDK第" + requestVerNum + "次获取版本号");
        HttpAsyncTaskUtil.doRequest(7, getParams(), new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                LogUtils.i("response:" + result);
                if (result == null || result.equals("")) {
                    // On an empty reply with requestVerNum at 1 or 2 the request is sent again, so
                    // at most three are made; after the third, readJsonStr runs with whatever
                    // newVerCodeStr already holds.
                    if (requestVerNum < 3) {
                        requestVerNum++;
                        // Cleared first so the recursive getVersion passes its own isRun guard.
                        isRun = false;
                        getVersion(mContext, mSyncTwgameCallback);
                    } else {
                        readJsonStr();
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only a code of "0" carries usable data; any other code ends the sync
                        // without touching the cache.
                        if (!object.equals("") && object.getString("code").equals("0")) {
                            //解密数据
                            String strDecode = StringEncryptUtil.decryptStr(object.getString("data"), "YOUR_DATA_DECRYPT_KEY");
                            LogUtils.i("解密后数据:" + strDecode);
                            // The decrypted string is itself JSON holding adconfigversion and the
                            // cdn array; a malformed one raises JSONException and ends the sync.
                            JSONObject object_json = new JSONObject(strDecode);
                            newVerCodeStr = object_json.getString("adconfigversion");
                            JSONArray jsonArray = object_json.getJSONArray("cdn");
                            newVerUrl.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String url = (String) jsonArray.get(i);
                                // URLs are appended to the emptied newVerUrl in server order.
                                // getNewVerData tries them in that order.
                                newVerUrl.add(url);
                            }
                            // Decides between cache and download using the freshly parsed version.
                            readJsonStr();
                        } else {
                            isRun = false;
                            mSyncTwgameCallback.syncFinished();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isRun = false;
                        mSyncTwgameCallback.syncFinished();
                    }
                }
            }
        });

    }


    //获取参数列表
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", GameConstant.getUserId());
        params.put("appid", GameConstant.AppId);
        params.put("channelid", GameConstant.CId);
        params.put("sdkver", GameConstant.SdkVerno);
        // The signature covers userid, appid, channelid and sdkver, concatenated without
        // separators in that order: the same values that are sent as separate parameters.
        String str = GameConstant.getUserId() + GameConstant.AppId + GameConstant.CId + GameConstant.SdkVerno;
        LogUtils.i("getParams str:" + str);
        String sign = StringEncryptUtil.createMd5Sign(md5Key, str);
        params.put("sign", sign);
        return params;
    }


    //将获取的广告数据保存到Preferences
    private static void writeJsonStr(String str) {
        // commit() writes synchronously; the version and the data are written in one edit so the
        // cached version describes the cached data.
        SharedPreferences preferences = mContext.getSharedPreferences(VER_FILE_PATH, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(VER_CODE + GameConstant.AppId + GameConstant.CId, newVerCodeStr);
        editor.putString(VER_DATA + GameConstant.AppId + GameConstant.CId, str);
        editor.commit();
        LogUtils.i("保存新广告数据");
    }

    //清除广告的本地数据(数据用户及版本号)
    public static void cleanJsonStr() {
        SharedPreferences preferences = mContext.getSharedPreferences(VER_FILE_PATH, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys are overwritten with empty strings rather than removed.
        editor.putString(VER_CODE + GameConstant.AppId + GameConstant.CId, "");
        editor.putString(VER_DATA + GameConstant.AppId + GameConstant.CId, "");
        editor.commit();
        LogUtils.i("清空本地广告数据!");
    }

    //将本地缓存的广告数据读出
    public static void readJsonStr() {
        SharedPreferences preferences = mContext.getSharedPreferences(VER_FILE_PATH, mContext.MODE_PRIVATE);

        String twgameCfgVerCode = "";

        //获取本地存储的广告版本代码
        twgameCfgVerCode = preferences.getString(VER_CODE + GameConstant.AppId + GameConstant.CId, "");
        // With no cached version, the data is downloaded whatever newVerCodeStr holds.
        if (!StringUtils.isStrValid(twgameCfgVerCode)) {
            getNewVerData();
        } else {
            //服务器版本号比本地版本号高时,才获取新数据
            // A longer version is newer ("10" after "9"); versions of the same length compare as text.
            if (StringUtils.isStrValid(newVerCodeStr) && (newVerCodeStr.length() > twgameCfgVerCode.length()
                    || newVerCodeStr.length() == twgameCfgVerCode.length() && newVerCodeStr.compareTo(twgameCfgVerCode) > 0)) {
                // Example: stored "9" and server "10" reach here by the length rule, while stored
                // "12" and server "12" fall to the else branch and keep the cache.
                getNewVerData();
            } else {
                isRun = false;
                mSyncTwgameCallback.syncFinished();
                LogUtils.i("没有新版本数据,使用本地保存的数据!");
            }
        }
    }


    private static void getNewVerData() {
        LogUtils.i("融合SDK第" + requestDataNum + "次获取新版本数据\t!");
        // Stops once the counter passes the list size; with an empty newVerUrl, as after a failed
        // version request, this ends the sync on the first call.
        if (requestDataNum > newVerUrl.size()) {
            isRun = false;
            mSyncTwgameCallback.syncFinished();
            return;
        }
        // The version code is appended directly to the chosen base URL with no separator.
        String url = newVerUrl.get(requestDataNum - 1) + newVerCodeStr;
        HttpAsyncTaskUtil.doRequest(8, url, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                if (result == null || result.equals("")) {
                    // Each empty reply moves on to the next base URL, but only while
                    // requestDataNum is below 3: with five URLs the third empty reply ends the
                    // sync, and with two URLs the retry finds 3 > 2 at the size check.
                    if (requestDataNum < 3) {
                        requestDataNum++;
                        getNewVerData();
                    } else {
                        isRun = false;
                        mSyncTwgameCallback.syncFinished();
                    }
                } else {
                    LogUtils.i("新版本数据:" + result);
                    // Only a non-empty download replaces the cache, and it is stored under the
                    // version in newVerCodeStr.
                    writeJsonStr(result);
                    isRun = false;
                    mSyncTwgameCallback.syncFinished();
                }
            }
        });
    }
}
