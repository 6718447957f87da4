/*
 * Turns each SDK event into a small JSON object and hands its string form, tagged with one of the
 * six type constants, to a TWCallback. The init, login and pay builders put several fields. The
 * logout, destroy and user-info builders share codeJson, which puts only the code. Every builder
 * ends in send, so each event is delivered at most once and is dropped when the callback is null.
 */
package com.tw.FenreVex.tools;

import com.tw.FenreVex.callback.TWCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把渠道SDK的结果整理成json，通过 TWCallback 返回给上层
 */
public class CallBackUtil {

    //回调类型
    public static final int INIT = 1;
    /**
     * These values are the resultCode the callback receives, one per builder below, so callers
     * tell events apart by them; changing a value changes what existing receivers see.
     */
    public static final int LOGIN = 2;
    public static final int PAY = 3;
    public static final int LOGOUT = 4;
    public static final int DESTROY = 5;
    public static final int USER_INFO = 6;

    //初始化回调
    public static void initCallBack(String code, String channelId, TWCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("channelId", channelId);
        } catch (JSONException e) {
            // A null argument such as userId is not an error: put drops that key, so the JSON
            // simply lacks the field and the callback is still called.
            e.printStackTrace();
        }
        send(INIT, json, callback);
    }

    //登录回调，sessionId 为登录token
    public static void loginCallBack(String code, String userId, String channelId, String sessionId,
                                     String nickName, TWCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("userId", userId);
            json.put("channelId", channelId);
            json.put("sessionId", sessionId);
            json.put("nickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, loginCallBack("01", "u1", "c1", "s1", "n", cb) calls cb.responseData(2,
        // ...) with a JSON string holding those five fields.
        send(LOGIN, json, callback);
    }

    //支付回调
    public static void payCallBack(String code, String userId, String channelId, String orderId, TWCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("userId", userId);
            json.put("channelId", channelId);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(PAY, json, callback);
    }

    //注销回调
    public static void logoutCallBack(String code, TWCallback callback) {
        send(LOGOUT, codeJson(code), callback);
    }

    //退出SDK回调
    public static void destroyCallBack(String code, TWCallback callback) {
        send(DESTROY, codeJson(code), callback);
    }

    //用户中心等功能回调
    public static void sendUserInfoCallBack(String code, TWCallback callback) {
        send(USER_INFO, codeJson(code), callback);
    }

    /**
     * Shared by the three events that report only a result code.
     */
    private static JSONObject codeJson(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void send(int type, JSONObject json, TWCallback callback) {
        if (callback != null) {
            // For example, logoutCallBack("01", cb) ends here as cb.responseData(4,
            // "{\"code\":\"01\"}"); the JSON is still built when callback is null, it is just not
            // sent.
            callback.responseData(type, json.toString());
        }
    }
}
