package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
    private String stringParam;
    private HashMap<String, String> mapParam;
    //执行数据返回的委托
    private HttpTaskCallback callback;


    /**
     * Sets only stringParam; mapParam stays null. Use it for request codes 1, 3, 8, 9, 10, 12, 13,
     * 14 and 15.
     */
    public HttpAsyncTask(String param, HttpTaskCallback callback) {
        this.stringParam = param;
        this.callback = callback;
    }


    /**
     * Sets only mapParam; stringParam stays null. Use it for request codes 4, 5, 6, 7 and 11.
     */
    public HttpAsyncTask(HashMap<String, String> param, HttpTaskCallback callback) {
        this.mapParam = param;
        this.callback = callback;
    }


    @Override
    protected String doInBackground(Integer... temp) {
        // execute() must pass at least one Integer, the request code, or indexing temp[0] throws.
        LogUtils.i("HttpAsyncTask is doInBackground:" + temp[0]);
        String returnObject = null;
        // 按请求类型分发网络请求
        switch (temp[0]) {
            case 1:
                // Each case reads the field filled by the matching constructor.
                returnObject = HttpUrlConnectionHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
                break;
            case 2:
                returnObject = HttpUrlConnectionHelper.getTwpayVersion();
                break;
            case 3:
                returnObject = HttpUrlConnectionHelper.getTwpayFile(stringParam);
                break;
            case 4:
                returnObject = HttpUrlConnectionHelper.twCacheSet(mapParam);
                break;
            case 5:
                returnObject = HttpUrlConnectionHelper.twCacheGet(mapParam);
                break;
            case 6:
                returnObject = HttpUrlConnectionHelper.redeem(mapParam);
                break;
            case 7:
                returnObject = HttpUrlConnectionHelper.mccc(mapParam);
                break;
            case 8:
                returnObject = HttpUrlConnectionHelper.getVerify(stringParam);
                break;
            case 9:
                returnObject = HttpUrlConnectionHelper.getUploadUInfo(stringParam);
                break;
            case 10:
                returnObject = HttpUrlConnectionHelper.getVerify(stringParam);
                break;
            case 11:
                returnObject = HttpUrlConnectionHelper.uploadAbtest(mapParam, RequestUrl.UPLOAD_ABTEST_URL);
                break;
            case 12:
                returnObject = HttpUrlConnectionHelper.getApkVersionCode(stringParam);
                break;
            case 13:
                returnObject = HttpUrlConnectionHelper.sendGetRequest(stringParam);
                break;
            case 14:
                returnObject = HttpUrlConnectionHelper.sendGetRequest(stringParam);
                break;
            case 15:
                // Case 15 posts to a fixed address set here rather than a RequestUrl constant.
                String url = "https://logs.example/h5logs/tologs";
                returnObject = HttpUrlConnectionHelper.uploadInfoTGA(stringParam, url);
                break;
            default:
                // An unknown code returns null, which still reaches the callback.
                LogUtils.w("没有此请求！");
                break;
        }
        return returnObject;
    }

    @Override
    protected void onPostExecute(String returnObject) {
        LogUtils.i("onPostExecute");
        // Runs on the main thread and is always called, with null for unknown codes. The callback
        // must not be null.
        callback.responseData(returnObject);
    }

}
