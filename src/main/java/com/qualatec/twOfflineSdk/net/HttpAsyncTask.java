package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

/**
 * Each instance sends one request. Only one of stringParam or mapParam is set, depending on the
 * constructor used. The request type passed to execute must match that constructor, otherwise the
 * helper receives null.
 */
@SuppressWarnings("ALL")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
    private String stringParam;//字符串参数
    private HashMap<String, String> mapParam;//字符串参数对映射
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
        // params[0] is the request type, so execute must be called with at least one Integer or
        // this throws.
        LogUtils.i("HttpAsyncTask is doInBackground:" + params[0]);
        int apkTypeRequest = params[0];
        // This is read for every request type, although only types 17 and 18 use it.
        String companyId = QualatecPayConfig.getPayConfig().getApplicationId();
        switch (apkTypeRequest) {

            case 2: {
                return HttpUrlConnectionHelper.getTwpayVersion();
            }
            case 3: {
                return HttpUrlConnectionHelper.getTwpayFile(stringParam);
            }
            case 1: {
                return HttpUrlConnectionHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
            }
            case 8: {
                return HttpUrlConnectionHelper.getVerify(stringParam);
            }
            case 4: {
                return HttpUrlConnectionHelper.twCacheSet(mapParam);
            }
            case 5: {
                return HttpUrlConnectionHelper.twCacheGet(mapParam);
            }
            case 6: {
                return HttpUrlConnectionHelper.redeem(mapParam);
            }
            // Code 7 carries two requests: the quick-registration switch (map with "appId") reads
            // mccc.txt, the login A/B switch (map with only "channelId") reads abtest/<channelId>.txt.
            case 7: {
                if (mapParam != null && mapParam.containsKey("appId")) {
                    return HttpUrlConnectionHelper.mccc(mapParam);
                }
                return HttpUrlConnectionHelper.abtest(mapParam);
            }
            case 15: {
                String url = "https://tga.sdkvendor.example/h5logs/tologs";
                return HttpUrlConnectionHelper.uploadInfoTGA(stringParam, url);
            }
            case 9: {
                return HttpUrlConnectionHelper.getUploadUInfo(stringParam);
            }
            case 11: {
                return HttpUrlConnectionHelper.uploadAbtest(mapParam, RequestUrl.UPLOAD_ABTEST_URL);
            }
            case 12: {
                return HttpUrlConnectionHelper.getApkVersionCode(stringParam);
            }
            // Type 10 is handled the same way as type 8.
            case 10: {
                return HttpUrlConnectionHelper.getVerify(stringParam);
            }
            // Types 13, 14 and 19 share one handler, which passes stringParam to sendGetRequest.
            case 13:
            case 14:
            case 19: {
                return HttpUrlConnectionHelper.sendGetRequest(stringParam);
            }
            case 18: {
                String updatebehaviorCertUrl = "https://cert.sdkvendor.example/ad-api/cert/updatebehaviorCert";
                // Id "109" selects the cert host, and any other id goes to the user host. Types 17
                // and 18 apply the same rule.
                if (!companyId.equals("109")) {
                    updatebehaviorCertUrl = "https://user.sdkvendor.example/ad-api/cert/updatebehaviorCert";
                }

                HttpUrlConnectionHelper.sendToServer(updatebehaviorCertUrl, mapParam);
                // The server reply is not passed on, so for this type the callback always gets an
                // empty string.
                return "";
            }
            case 16:
                return HttpUrlConnectionHelper.getQueryAuthentication(mapParam);

            case 17: {
                String sendToServerUrl1 = "https://cert.sdkvendor.example/ad-api/cert/sendCert";
                if (!companyId.equals("109")) {
                    sendToServerUrl1 = "https://user.sdkvendor.example/ad-api/cert/sendCert";
                }
                String result = HttpUrlConnectionHelper.getNewVerify(sendToServerUrl1, mapParam);
                return result;
            }
            case 20: {
                return HttpUrlConnectionHelper.sendPhoneNumber(mapParam);
            }
            case 21: {
                return HttpUrlConnectionHelper.getUserOpenId(stringParam);
            }
            case 22: {
                return HttpUrlConnectionHelper.getOrderQuery(mapParam);
            }
            case 23: {
                String uploadRecord = "https://cert.sdkvendor.example/ad-api/cert/updateuserinfo";
                return HttpUrlConnectionHelper.uploadDevice(mapParam, uploadRecord);
            }
            case 24: {
                String twUrl = "https://cert.sdkvendor.example/ad-api/cert/abtest";
                return HttpUrlConnectionHelper.uploadDevice(mapParam, twUrl);
            }
            case 25: {
                return HttpUrlConnectionHelper.toLogTga(stringParam);
            }

            default: {
                LogUtils.w("没有此请求！");
                // Unknown types reach the callback as null.
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread. The callback must be non-null for every task.
        callback.responseData(result);
    }
}
