/*
 * Runs one network request per call on an AsyncTask. doRequest bundles either a parameter map or a
 * single string with the callback, and execute passes the request type. doInBackground picks the
 * RequestHelper call by that type off the main thread. onPostExecute then hands the result string
 * to the callback on the main thread.
 */
package com.qualatec.twgame.net;

import android.os.AsyncTask;

import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

/**
 * 异步网络请求：在后台线程请求，在主线程回调
 * 7 获取广告配置版本号和CDN地址，8 从CDN获取广告配置，9 获取abtest配置，10 上传广告日志
 */
public class HttpAsyncTaskUtil {

    /**
     * The map form serves types 7 and 9; for example, doRequest(7, map, cb) runs
     * getTwgameInfo(map). With type 8 or 10 the string parameter would be null here.
     */
    public static void doRequest(int type, Map<String, String> params, HttpTaskCallback callback) {
        new HttpAsyncTask(null, params, callback).execute(type);
    }

    public static void doRequest(int type, String param, HttpTaskCallback callback) {
        new HttpAsyncTask(param, null, callback).execute(type);
    }

    private static class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
        private String stringParam;//字符串参数
        private Map<String, String> mapParam;//字符串参数对映射
        private HttpTaskCallback callback;

        HttpAsyncTask(String stringParam, Map<String, String> mapParam, HttpTaskCallback callback) {
            this.stringParam = stringParam;
            this.mapParam = mapParam;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Integer... types) {
            LogUtils.i("HttpAsyncTask is doInBackground:" + types[0]);
            // Only the first type is read. An unknown type returns null, so the callback sees it
            // the same way as a failed request.
            switch (types[0]) {
                case 7:
                    return RequestHelper.getTwgameInfo(mapParam);
                case 8:
                    return RequestHelper.getTwgameConfig(stringParam);
                case 9:
                    return RequestHelper.getTwgameABTest(mapParam);
                case 10:
                    return RequestHelper.uploadLogs(stringParam);
                default:
                    LogUtils.w("没有此请求！");
                    return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The callback is invoked without a null check, so callers must always pass one.
            callback.responseData(result);
        }
    }
}
