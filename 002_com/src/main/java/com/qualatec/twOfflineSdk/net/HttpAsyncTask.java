package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {

    private String stringParam;
    private HashMap<String , String > hashMapParam;
    private HttpTaskCallback httpTaskCallback;

    public HttpAsyncTask(String strParam, HttpTaskCallback callback) {
        this.stringParam = strParam;
        this.httpTaskCallback = callback;
    }

    public HttpAsyncTask(HashMap<String,String> strParam, HttpTaskCallback callback) {
        this.hashMapParam = strParam;
        this.httpTaskCallback = callback;
    }

    protected String doInBackground(Integer... params) {
        LogUtils.i("HttpAsyncTask is doInBackground:" + params[0]);
        QualatecPayConfig.getPayConfig().getApplicationId();

        // params[0] selects the request type
        switch( params[0].intValue() ) {
            case 2:
                return HttpUrlConnectionHelper.getTwpayVersion();

            case 3:
                return HttpUrlConnectionHelper.getTwpayFile(stringParam);

            case 4:
                return HttpUrlConnectionHelper.twCacheSet(hashMapParam);

            case 5:
                return HttpUrlConnectionHelper.twCacheGet(hashMapParam);

            case 6:
                return HttpUrlConnectionHelper.redeem(hashMapParam);

            case 1:
                return  HttpUrlConnectionHelper.uploadRecord(stringParam,  RequestUrl.UPLOAD_RECORD_URL);

            case 23:
                return  HttpUrlConnectionHelper.uploadDevice(hashMapParam,RequestUrl.UPLOAD_USERINFO_Device);

            case 24:
                return  HttpUrlConnectionHelper.uploadDevice(hashMapParam,RequestUrl.UPLOAD_Abtest);

            case 11:
                return  HttpUrlConnectionHelper.uploadAbtest(hashMapParam, RequestUrl.UPLOAD_ABTEST_URL);

            case 15:
                return  HttpUrlConnectionHelper.uploadInfoTGA(stringParam,RequestUrl.TGA_LOG);

            case 12:
                return  HttpUrlConnectionHelper.getApkVersionCode(stringParam);

            case 8:
            case 10:
                return HttpUrlConnectionHelper.getVerify(stringParam);

            case 9:
                return HttpUrlConnectionHelper.getUploadUInfo(stringParam);

            case 13:
            case 14:
            case 19:
                return HttpUrlConnectionHelper.sendGetRequest(stringParam);

            case 17:
                return HttpUrlConnectionHelper.getNewVerify(RequestUrl.REQUST_AUTHENTICATION_URL,hashMapParam);

            case 16:
                return HttpUrlConnectionHelper.getQueryAuthentication(hashMapParam);

            case 21:
                return HttpUrlConnectionHelper.getUserOpenId(stringParam);

            case 22:
                return HttpUrlConnectionHelper.getOrderQuery(hashMapParam);

            case 25:
                return HttpUrlConnectionHelper.toLogTga(stringParam);

            case 20:
                return HttpUrlConnectionHelper.sendPhoneNumber(hashMapParam);

            case 18:
                HttpUrlConnectionHelper.sendToServer(RequestUrl.TIME_SENDTO_SERVER,hashMapParam);
                return "";


            default:
                LogUtils.w("没有此请求！");
        }

        return null;
    }


    @Override
    protected void onPostExecute(final String result) {
        this.httpTaskCallback.responseData(result);
    }

}
