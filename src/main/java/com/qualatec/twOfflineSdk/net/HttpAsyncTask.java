/*
 * Runs one HTTP request off the main thread and hands its string result back to a callback. The
 * request type is the first Integer passed to execute, and doInBackground maps it to a static
 * HttpUrlConnectionHelper call. Each call gets either the string or the map given to the
 * constructor. The value returned there reaches onPostExecute on the main thread, which forwards
 * it unchanged to callback.responseData.
 */
package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

/**
 * Android allows an AsyncTask instance to execute only once, so each request needs a new instance.
 */
@SuppressWarnings("ALL")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
    /**
     * Only one of stringParam and mapParam is set, depending on the constructor, and the other
     * stays null. A request type that reads the unset one receives null.
     */
    private String stringParam;//字符串参数
    private HashMap<String, String> mapParam;//字符串参数对映射
    /**
     * Invoked from onPostExecute, so it must be non-null or delivering the result throws a
     * NullPointerException.
     */
    private HttpTaskCallback callback;

    public HttpAsyncTask(String stringParam, HttpTaskCallback callback) {
        this.stringParam = stringParam;
        this.callback = callback;
    }

    public HttpAsyncTask(HashMap<String, String> mapParam, HttpTaskCallback callback) {
        this.mapParam = mapParam;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // params[0] is read here first, so calling execute() with no argument throws
        // ArrayIndexOutOfBoundsException before any request is made.
        LogUtils.i("HttpAsyncTask is doInBackground:" + params[0]);
        int requestType = params[0];
        // This is read for every request type, although only NEW_VERIFY_FLAG and
        // TIME_SENDTO_SERVER use it.
        String companyId = QualatecPayConfig.getPayConfig().getApplicationId();
        switch (requestType) {

            case RequestConstant.GET_TWPAY_VERSION: {
                // This request takes neither parameter.
                return HttpUrlConnectionHelper.getTwpayVersion();
            }
            case RequestConstant.GET_TWPAY_FILE: {
                return HttpUrlConnectionHelper.getTwpayFile(stringParam);
            }
            case RequestConstant.UPLOAD_RECORD: {
                // Unlike the TGA and cert uploads further down, which use inline URLs, this one
                // takes its URL from RequestUrl.
                return HttpUrlConnectionHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
            }
            case RequestConstant.VERIFY_FLAG: {
                return HttpUrlConnectionHelper.getVerify(stringParam);
            }
            // The cache set and get requests both read the map, so this task must be built with
            // the map constructor.
            case RequestConstant.TwCache_Set_flag: {
                return HttpUrlConnectionHelper.twCacheSet(mapParam);
            }
            case RequestConstant.TwCache_Get_flag: {
                return HttpUrlConnectionHelper.twCacheGet(mapParam);
            }
            case RequestConstant.REDEEM_FLAG: {
                return HttpUrlConnectionHelper.redeem(mapParam);
            }
            // MCCC_FLAG carries two requests: the quick-registration switch (map with "appId")
            // reads mccc.txt, the login A/B switch (map with only "channelId") reads
            // abtest/<channelId>.txt.
            case RequestConstant.MCCC_FLAG: {
                // A null map fails this check, so it falls through to abtest(null). For example, a
                // map holding both "appId" and "channelId" goes to mccc.
                if (mapParam != null && mapParam.containsKey("appId")) {
                    return HttpUrlConnectionHelper.mccc(mapParam);
                }
                return HttpUrlConnectionHelper.abtest(mapParam);
            }
            case RequestConstant.UPLOAD_USERINFO_TGA: {
                String url = "https://tga.sdkvendor.example/h5logs/tologs";
                return HttpUrlConnectionHelper.uploadInfoTGA(stringParam, url);
            }
            case RequestConstant.UPLOAD_USERINFO: {
                return HttpUrlConnectionHelper.getUploadUInfo(stringParam);
            }
            case RequestConstant.UPLOAD_ABTEST: {
                // This differs from UPLOAD_Abtest below, which calls uploadDevice with an inline
                // cert URL.
                return HttpUrlConnectionHelper.uploadAbtest(mapParam, RequestUrl.UPLOAD_ABTEST_URL);
            }
            case RequestConstant.APK_VERSIONCODE: {
                return HttpUrlConnectionHelper.getApkVersionCode(stringParam);
            }
            // VERIFY_INFO is handled the same way as VERIFY_FLAG.
            case RequestConstant.VERIFY_INFO: {
                return HttpUrlConnectionHelper.getVerify(stringParam);
            }
            // PAY_RECORD, QUERY_PAY_RECORD and QUERY_SYSTEMTIME share one handler, which passes
            // stringParam to sendGetRequest.
            case RequestConstant.PAY_RECORD:
            case RequestConstant.QUERY_PAY_RECORD:
            case RequestConstant.QUERY_SYSTEMTIME: {
                // These three request types have no distinct code path, so only the string passed
                // in tells them apart.
                return HttpUrlConnectionHelper.sendGetRequest(stringParam);
            }
            case RequestConstant.TIME_SENDTO_SERVER: {
                String updatebehaviorCertUrl = "https://cert.sdkvendor.example/ad-api/cert/updatebehaviorCert";
                // Id "109" selects the cert host, and any other id goes to the user host.
                // NEW_VERIFY_FLAG and TIME_SENDTO_SERVER apply the same rule.
                if (!companyId.equals("109")) {
                    updatebehaviorCertUrl = "https://user.sdkvendor.example/ad-api/cert/updatebehaviorCert";
                }

                // The helper's return value is discarded, and the callback receives an empty
                // string instead of null.
                HttpUrlConnectionHelper.sendToServer(updatebehaviorCertUrl, mapParam);
                return "";
            }
            case RequestConstant.QUERY_AUTHENTICATION:
                // This case has no braces, which works because it returns immediately.
                return HttpUrlConnectionHelper.getQueryAuthentication(mapParam);

            case RequestConstant.NEW_VERIFY_FLAG: {
                String sendToServerUrl1 = "https://cert.sdkvendor.example/ad-api/cert/sendCert";
                // For example, companyId "109" keeps the cert sendCert URL, while "110" switches
                // to the user host. companyId must be non-null here, or equals throws a
                // NullPointerException.
                if (!companyId.equals("109")) {
                    sendToServerUrl1 = "https://user.sdkvendor.example/ad-api/cert/sendCert";
                }
                String result = HttpUrlConnectionHelper.getNewVerify(sendToServerUrl1, mapParam);
                return result;
            }
            case RequestConstant.REGISTER_PHONE: {
                return HttpUrlConnectionHelper.sendPhoneNumber(mapParam);
            }
            case RequestConstant.USER_OPENID: {
                return HttpUrlConnectionHelper.getUserOpenId(stringParam);
            }
            case RequestConstant.QUERY_PAYMENT: {
                return HttpUrlConnectionHelper.getOrderQuery(mapParam);
            }
            case RequestConstant.UPLOAD_Device: {
                String uploadRecord = "https://cert.sdkvendor.example/ad-api/cert/updateuserinfo";
                // The device upload always goes to the cert host, with no check on companyId.
                return HttpUrlConnectionHelper.uploadDevice(mapParam, uploadRecord);
            }
            case RequestConstant.UPLOAD_Abtest: {
                String twUrl = "https://cert.sdkvendor.example/ad-api/cert/abtest";
                // This reuses uploadDevice and only swaps the endpoint URL.
                return HttpUrlConnectionHelper.uploadDevice(mapParam, twUrl);
            }
            case RequestConstant.TGA_LOG: {
                return HttpUrlConnectionHelper.toLogTga(stringParam);
            }

            default: {
                LogUtils.w("没有此请求！");
                // An unknown request type returns null, so responseData must handle a null result.
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // On the main thread, this receives null for an unknown type or "" for TIME_SENDTO_SERVER.
        // AsyncTask skips it if the task is cancelled.
        callback.responseData(result);
    }
}
