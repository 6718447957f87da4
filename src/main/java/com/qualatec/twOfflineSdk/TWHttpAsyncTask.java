/*
 * Sends one HTTP request off the main thread. The integer given to execute picks which request to
 * make, and the response string goes to the callback in onPostExecute on the main thread. Every
 * branch takes its input from the single string param: a query string, an order id, a user id or a
 * full URL. The static helpers can also be called directly. The GET helpers return the body on
 * 200, or "Success" on 204 for one of them, and null otherwise. The POST helper returns the body
 * or the status code as text, and throws ConnectException on failure.
 */
package com.qualatec.twOfflineSdk;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MD5;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class TWHttpAsyncTask  extends AsyncTask<Integer, Integer, String> {

    /**
     * Used by both GET helpers. postData sets its own 5-second limits instead.
     */
    private static int CONNECTION_TIMEOUT_TIME = 30*1000;   //连接时间30S
    private static int SO_TIMEOUT_TIME = 30*1000;           //读取时间30S

    /**
     * The first value passed to execute picks the doInBackground branch. Code 1001 sends param as
     * the trade_id query to the URL below.
     */
    public static final int OPPO_GETQUERYORDER = 1001;                       //oppo的查询订单
    public static final String OPPO_GETQUERYORDER_URL = "http://adapi.company.example/ad-aggregation-api/ad/getOppo";  //oppo查询订单URL

    /**
     * Has no URL constant; its base URL is read from assets each time the task runs.
     */
    public static final int TEST_PAY = 1002;                           // 测试用的支付通知

    public static final int REYUN = 1003;                              //热云的轮询接口
    public static final String REYUN_SWITCH_URL = "http://cert.company.example/ad-api/yun/queryData";

    /**
     * Sent with a GET that counts only HTTP 204 as success.
     */
    public static final int SIGMOB_PAY = 1004;
    public static final String SIGMOB_PAY_URL = "https://dc.sigmob.cn/log";

    /**
     * Has no URL constant, because param itself is used as the whole URL.
     */
    public static final int SIGMOB_CALLBACK = 1005;
    /**
     * Called only from onPostExecute, so it always runs on the main thread and never on the
     * background thread.
     */
    private HttpTaskCallback callback;
    private String param;
    private HashMap<String, String> paramMap;

    /**
     * Used for every request code, since doInBackground reads only param.
     */
    public TWHttpAsyncTask(String param, HttpTaskCallback callback){
        this.param = param;
        this.callback = callback;
    }

    public TWHttpAsyncTask(HashMap<String, String> paramMap, HttpTaskCallback callback){
        this.paramMap = paramMap;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Only params[0] is read, and any further codes are ignored.
        LogUtils.i("HttpAsyncTask is doInBackground:"+ params[0]);
        switch (params[0]){
            case OPPO_GETQUERYORDER:{
                return getOrderMsg(OPPO_GETQUERYORDER_URL,param);
            }
            case TEST_PAY:{                 //测试用的支付通知
                // 测试的支付成功回调的测试URL：assets/twSetting.xml 的 testPayUrl
                return getTestPayMsg(Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twSetting.xml", "testPayUrl"),param);
            }
            case REYUN:{                //热云轮询
                try {
                    // On ConnectException, control falls into the next case. That case sends the
                    // same param as a query string to the following URL and returns "Success" only
                    // on 204, otherwise null.
                    return postReyunMsg(REYUN_SWITCH_URL, param);
                } catch (ConnectException e) {
                    e.printStackTrace();
                }
                // 连接失败时继续执行 SIGMOB_PAY 分支
            }
            case SIGMOB_PAY:{
                return getSigMobPayMsg(SIGMOB_PAY_URL,param);
            }
            case SIGMOB_CALLBACK:{
                return getSigMobCallBackMsg(param);
            }
            default:{
                // An unknown code still completes, and the callback receives an empty string.
                return "";
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
            // result can be null, "" or a response body, depending on the branch and outcome, so
            // the callback must handle all three.
            callback.responseData(result);
    }

    /**
     * Builds url?trade_id=param with param appended as given; for example, param A1 gives a URL
     * ending in ?trade_id=A1.
     */
    public static String getOrderMsg(String url, String param){
        try {
            url = url + "?trade_id=" + param;

            return sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when an exception escapes sendGetRequest, such as HttpGet rejecting a
            // malformed URL. A failed or non-200 request returns null instead.
            return "";
        }
    }

    /**
     * param is the whole query string and goes after a single '?'.
     */
    public static String getTestPayMsg(String url, String param){
        try {
            url = url + "?" + param;
            LogUtils.i("testPay url："+url);
            return sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the URL the same way as the test-pay call, but success here means HTTP 204, reported
     * as "Success".
     */
    public static String getSigMobPayMsg(String url, String param){
        try {
            url = url + "?" + param;
            LogUtils.i("testPay url："+url);
            return sendGetRequest204(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The argument is used as the complete URL, with nothing added to it.
     */
    public static String getSigMobCallBackMsg(String url){
        try {
            LogUtils.i("url："+url);
            return sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String postReyunMsg(String url,String uid) throws ConnectException {
        HashMap<String, String> paramMap = new HashMap<>();
        try {
            // Posts two form fields: userid, and sign, the MD5 of the user id joined to a fixed
            // suffix.
            paramMap.put("userid", uid);
            String sign = MD5.getMD5(uid+"SIGN_SALT_PLACEHOLDER");   //md5秘钥
            LogUtils.i("sign:" + sign);
            paramMap.put("sign", sign);
            LogUtils.i("reyun params is :" + new Gson().toJson(paramMap));
            return postData(url, paramMap);
        } catch (ConnectException e) {
            // Rethrown so that doInBackground can fall through to the next case.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return "1111";
        }
    }

    /**
     * Sends each map entry as a UTF-8 URL-encoded form field. For example, {userid=42, sign=ab}
     * gives a body such as userid=42&sign=ab, with the fields in HashMap iteration order.
     */
    public static String postData(String url, HashMap<String,String> params) throws ConnectException {
        System.out.println(url);
        HttpPost httpRequst = new HttpPost(url);
        try {
            // 设置HTTP POST请求参数
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            // 增加表单参数
            for(Map.Entry<String,String> entry:params.entrySet()){
                values.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            };

            HttpEntity requesthttpentity = new UrlEncodedFormEntity(values,
                    "utf-8");
            httpRequst.setEntity(requesthttpentity);
            //创建HttpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            //设置网络超时参数
            HttpParams httpParams = httpClient.getParams();
            // Connect and read limits of 5 seconds, shorter than the 30 seconds used for GET
            // requests.
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            //获取HTTP响应
            HttpResponse response = httpClient.execute(httpRequst);
            System.out.println("(response.getStatusLine().getStatusCode() is"+response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(response
                        .getEntity());
            } else {
                // Any status other than 200 comes back as its number in text, so a 404 returns
                // "404", which the return type does not set apart from a body.
                return String.valueOf(response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, timeouts and encoding errors included, becomes a ConnectException
            // that does not carry the cause.
            throw new ConnectException();
        }
    }

    /**
     * Returns the body only on 200. Any other status, or any exception once the request is built,
     * returns null.
     */
    public static String sendGetRequest(String url){
        LogUtils.i("sendGetRequest url:"  + url);
        if (!StringUtils.isStrValid(url)) {
            LogUtils.e("sendPostRequest params is not correct");
        }

        //创建HttpGet对象
        HttpGet requesthttpget=new HttpGet(url);
        try {
            //创建HttpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            //设置网络超时参数
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);

            //获取HTTP响应
            HttpResponse response = httpClient.execute(requesthttpget);
            int responseStatusCode = response.getStatusLine().getStatusCode();
            LogUtils.i("sendGetRequest responseStatusCode:" + responseStatusCode);
            if (responseStatusCode == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity());
            } else {
                LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode +"]");
                return null;
            }
        } catch (Exception e) {
            LogUtils.w("sendGetRequest catched exceptions");
            return null;
        }
    }

    /**
     * Sends the same request as sendGetRequest but accepts only 204 and never reads the body, so a
     * 200 reply counts as failure and returns null.
     */
    public static String sendGetRequest204(String url){
        LogUtils.i("sendGetRequest url:"  + url);
        if (!StringUtils.isStrValid(url)) {
            LogUtils.e("sendPostRequest params is not correct");
        }

        //创建HttpGet对象
        HttpGet requesthttpget=new HttpGet(url);
        try {
            //创建HttpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            //设置网络超时参数
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);

            //获取HTTP响应
            HttpResponse response = httpClient.execute(requesthttpget);
            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (responseStatusCode == HttpStatus.SC_NO_CONTENT) {
                return "Success";
            } else {
                LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode +"]");
                return null;
            }
        } catch (Exception e) {
            LogUtils.w("sendGetRequest catched exceptions");
            return null;
        }
    }
}
