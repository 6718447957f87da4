package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.EncryptSign;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MD5;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionHelper {
    private static int CONNECTION_TIMEOUT_TIME = 5000;
    private static int SO_TIMEOUT_TIME = 5000;
    private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60000;
    private static int UPLOAD_SO_TIMEOUT_TIME = 60000;

    public static String sendPostRequest(String httpUrl, Map<String, String> params) {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);

        if (!StringUtils.isStrValid(httpUrl) || params.isEmpty())
            LogUtils.e("sendPostRequest params is not correct");

        StringBuilder result = new StringBuilder();

        try {
            StringBuilder strParams = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                strParams.append(entry.getKey()).append("=");
                strParams.append(entry.getValue().toString()).append("&");
            }
            if (strParams.length() > 0) {
                strParams.deleteCharAt(strParams.lastIndexOf("&"));
            }

            LogUtils.i("params:" + strParams);
            URL url = new URL(httpUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(strParams.toString().getBytes());
            outputStream.flush();
            outputStream.close();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.i("Post方式请求失败 code:" + urlConnection.getResponseCode());
            }
            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                result.append(new String(buffer, 0, len));
            }
            LogUtils.i("post方式请求成功，result--->" + result.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String sendPostRequest(String httpUrl, String params) {

        if (!StringUtils.isStrValid(httpUrl) || params.isEmpty())
            LogUtils.e("sendPostRequest params is not correct");

        StringBuilder result = new StringBuilder();

        try {
            LogUtils.i("params:" + params);
            URL url = new URL(httpUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(params.toString().getBytes());
            outputStream.flush();
            outputStream.close();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.i("Post方式请求失败 code:" + urlConnection.getResponseCode());
            }
            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                result.append(new String(buffer, 0, len));
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String sendGetRequest(String url) {
        LogUtils.i("sendGetRequest url:" + url);

        if (!StringUtils.isStrValid(url))
            LogUtils.e("sendPostRequest params is not correct");

        try {
            URL mUrl = new URL(url);
            HttpURLConnection uConn = (HttpURLConnection)mUrl.openConnection();
            uConn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            uConn.setReadTimeout(SO_TIMEOUT_TIME);
            uConn.setUseCaches(true);

            uConn.setRequestMethod("GET");
            uConn.setRequestProperty("Content-Type", "application/json");
            uConn.connect();

            if ( uConn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
                // Read data from server as String
                String strResult = streamToString( uConn.getInputStream() );
                LogUtils.i("Get方式请求成功，result--->" + strResult);
                return strResult;
            }else{
                LogUtils.i("Get方式请求失败");
                uConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static String sendPhoneNumber(Map<String, String> params){
        try {
            String mUserID = params.get("userid");
            String mAppId = params.get("appid");
            String mChannelId = params.get("channel");
            String mPhoneNum = params.get("phone");
            String sign = MD5.getMD5(mAppId + mChannelId + mUserID +
                    mPhoneNum + TwVerifyNoteDialog.MD5Key);
            LogUtils.i("sign:" + sign);
            params.put("sign", sign);
            String result = sendPostRequest(RequestUrl.Register_phone, params);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static String sendGetRequest(String url,String strTimestamps, String strSign) {

        if (!StringUtils.isStrValid(url))
            LogUtils.e("sendPostRequest params is not correct");

        try {
            URL mUrl = new URL(url);
            HttpURLConnection uConn = (HttpURLConnection)mUrl.openConnection();
            uConn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            uConn.setReadTimeout(SO_TIMEOUT_TIME);
            uConn.setUseCaches(true);

            uConn.setRequestMethod("GET");
            uConn.setRequestProperty("Content-Type", "application/json");
            uConn.addRequestProperty("appId", TwVerifyNoteDialog.appId);
            uConn.addRequestProperty("bizId", TwVerifyNoteDialog.bizId);
            uConn.addRequestProperty("timestamps", strTimestamps);
            uConn.addRequestProperty("sign", strSign);
            uConn.connect();

            if ( uConn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
                // Read data from server as String
                String strResult = streamToString( uConn.getInputStream() );

                return strResult;
            }else{
                LogUtils.i("Get方式请求失败");
                uConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static String streamToString(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        String result = new String(baos.toByteArray()); // 把流中的数据转换成字符串
        return result;
    }

    public static String uploadRecord(String strParam,String httpUrl){
        return sendPostRequest(httpUrl,strParam);
    }

    public static String uploadAbtest(HashMap<String, String> strParam,String httpUrl){
        return sendPostRequest(httpUrl,strParam);
    }

    public static String uploadDevice(HashMap<String, String> strParam,String httpUrl){
        return sendPostRequest(httpUrl,strParam);
    }

    public static String uploadInfoTGA(String strParam,String httpUrl){
        LogUtils.i("上传用户信息到TGA url:" + httpUrl);
        return sendPostRequest(httpUrl,strParam);
    }

    public static String getQueryAuthentication(Map<String,String> httpUrl) {
        try {
            String mUserID = httpUrl.get("userid");
            QualatecPayConfig.getPayConfig().getApplicationId();
            LogUtils.i("查询是否实名认证 url:" + RequestUrl.QUERY_AUTHENTICATION_URL);
            String sign = MD5.getMD5(mUserID + TwVerifyNoteDialog.MD5Key);
            LogUtils.i("sign:" + sign);
            httpUrl.put("sign", sign);

            String result = sendPostRequest(RequestUrl.QUERY_AUTHENTICATION_URL, httpUrl);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static String getSign(String timeStamp ,String bizCode){
        try {
            String checkString = TwVerifyNoteDialog.secretKey + timeStamp + bizCode;
            return EncryptSign.sign(checkString);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTwpayVersion(){
        String strUrl = RequestUrl.GET_TWPAY_VERSION_URL + File.separator +
                QualatecPayConfig.getPayConfig().getApplicationId() + File.separator +
                QualatecPayConfig.getPayConfig().getVersionCode() + File.separator +
                QualatecPayConfig.getPayConfig().getChannelsId() + File.separator +
                "version.txt";

        LogUtils.i("getTwpayVersion url is " + strUrl);

        try {
            String strResult = sendGetRequest( strUrl ) ;
            LogUtils.i("getTwpayVersion :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVerify(String strParam){
        try {
            String strResult = sendGetRequest( strParam ) ;
            LogUtils.i("getTwpayVersion :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getNewVerify(String strParam,HashMap<String, String> netParam) {
        try {

            String mUserID = netParam.get("userid");
            String mUserName = netParam.get("username");
            String mIdCard = netParam.get("idCard");
            String mChannelId = netParam.get("channel");

            LogUtils.i("开始实名认证请求 url:" + strParam );
            String sign = MD5.getMD5(mUserID + mUserName+
                    mIdCard + mChannelId + TwVerifyNoteDialog.MD5Key);
            LogUtils.i("sign:" + sign);
            netParam.put("sign", sign);
            String strResult = sendPostRequest( strParam, netParam ) ;
            LogUtils.i("getTwpayVersion :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void sendToServer(String strParam,HashMap<String, String> netParam) {
        try {

            String pi = netParam.get("pi");
            String si = netParam.get("si");

            LogUtils.i("开始实名认证请求 url:" + strParam );
            String sign = MD5.getMD5(pi + si + TwVerifyNoteDialog.MD5Key);
            LogUtils.i("sign:" + sign);
            netParam.put("sign", sign);
            String strResult = sendPostRequest( strParam, netParam ) ;
            LogUtils.i("getTwpayVersion :" + strResult);
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }
    }

    public static String uploadVerify(String strParam){
        try {
            String strResult = sendGetRequest( strParam ) ;
            LogUtils.i("uploadVerify :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUploadUInfo(String strParam){
        try {
            String strResult = sendGetRequest( strParam ) ;
            LogUtils.i("getUploadUInfo :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTwpayFile(String strFileName){
        String strUrl = RequestUrl.GET_TWPAY_FILE_URL + File.separator +
                QualatecPayConfig.getPayConfig().getApplicationId() + File.separator +
                QualatecPayConfig.getPayConfig().getVersionCode() + File.separator +
                QualatecPayConfig.getPayConfig().getChannelsId() + File.separator +
                strFileName + ".data";

        LogUtils.i("getTwpayFile url is " + strUrl);

        try {
            return sendGetRequest(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getApkVersionCode(String strParam){
        try {
            String strResult = sendGetRequest( strParam ) ;
            LogUtils.i("getApkVersionCode :" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUserOpenId(String strParam){
        try {
            LogUtils.i("getUserOpenId strParam:" + strParam);
            HashMap<String, String> map = new HashMap<>();
            map.put("message",strParam);
            String strResult = sendPostRequest( RequestUrl.USER_OPENID, map);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOrderQuery(HashMap<String, String> strParam) {
        if (null == strParam)
            return null;
        try{
            String strUserId = strParam.get("userId");
            String strUrl = RequestUrl.QUERY_PAYMENT + strUserId;
            LogUtils.i("getOrderQuery url is " + strUrl);
            return sendGetRequest(strUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String toLogTga(String strParam){
        try {
            LogUtils.i("getUserOpenId strParam:" + strParam);
            String strResult = sendPostRequest( RequestUrl.UPLOAD_USERINFO_TGA, strParam);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Not supported; always returns null.
    static public String twCacheGet( HashMap<String, String> strParam ){
        return null;
    }

    // Not supported; always returns null.
    static public String twCacheSet( HashMap<String, String> strParam ) {
        return null;
    }

    // Not supported; always returns null.
    static public String redeem( HashMap<String, String> strParam ) {
        return null;
    }
}
