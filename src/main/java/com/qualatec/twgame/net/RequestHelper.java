/*
 * Builds request URLs for the ad and game servers and sends them through HttpUrlConnectionHelper,
 * returning the response body as a string. Every method catches any exception, prints its stack
 * trace and returns null, except the query-string overload of getTwgameVersion, which returns an
 * empty string, so callers must handle both. Version, file, config and log requests use GET; info
 * and A/B test requests POST a parameter map.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.tools.LogUtils;

import java.io.File;
import java.util.Map;

public class RequestHelper {
    private static  int CONNECTION_TIMEOUT_TIME = 5000;
    private static  int SO_TIMEOUT_TIME = 5000;
    public static String getTwgameVersion(){
        String url = "http://adapi.adserver.example/ad-aggregation-api/ad/queryAdVersion";
        // Path segments are joined with File.separator, which is "/" on Android; with AppId "a",
        // TwVersionCode 3 and CId "c" the URL ends in /a/3/c/version.txt.
        url = url + File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode+File.separator + GameConstant.CId + File.separator+ "version.txt";
        LogUtils.i("getTwpayVersion url is " + url);
        String jsonData=null;
        try {
            jsonData = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + jsonData);
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * params is appended after "?" without change, so it must already be an encoded query string
     * such as "k=v&k2=v2".
     */
    public static String getTwgameVersion(String params){
        String url = "http://adapi.adserver.example/ad-aggregation-api/ad/queryAdVersion?" +params;
        String jsonData=null;
        try {
            jsonData = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + jsonData);
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string here, not null, marks a failed request for this overload.
            return "";
        }
    }


    public static String getTwgameFile(String versionCode){
        String url = "http://filead.adserver.example";
        // The path follows the same AppId, TwVersionCode and CId layout as the version URL, then
        // the version code plus ".data", so version code 7 gives .../7.data.
        url = url + File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode+File.separator + GameConstant.CId + File.separator+ versionCode+".data";
        LogUtils.i("getTwpayFile url is " + url);
        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static String getTwgameInfo(Map<String,String> param){
        String url = "https://gapi.gameapi.example/api/apiv1/getInfo";
        LogUtils.i("getTwpayInfo url is " + url);
        try {
            // The parameter map is handed unchanged to sendPostRequest.
            return HttpUrlConnectionHelper.sendPostRequest(url,param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getTwgameConfig(String url){
        LogUtils.i("getTwpayConfig url is " + url);
        try {
            // The caller's URL is requested as given, with no prefix or path added.
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getTwgameABTest(Map<String,String> param){
        String url = "https://gapi.gameapi.example/api/apiv1/getABTest";
        LogUtils.i("getTwgameABTest url is " + url);
        try {
            return HttpUrlConnectionHelper.sendPostRequest(url,param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String uploadLogs(String url){
        try {
            // Only a GET to the caller's URL is sent, so any log content must already be encoded
            // in that URL.
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



}
