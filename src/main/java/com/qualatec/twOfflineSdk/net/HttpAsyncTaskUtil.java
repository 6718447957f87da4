package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;

import java.util.HashMap;

/**
 * Starts one HttpAsyncTask for a request code (see RequestConstant) on the thread pool; the reply
 * reaches the callback on the main thread.
 */
public class HttpAsyncTaskUtil {

    public static void doRequest(int requestCode, String param, HttpTaskCallback callback) {
        new HttpAsyncTask(param, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestCode);
    }

    public static void doRequest(int requestCode, HashMap<String, String> param, HttpTaskCallback callback) {
        new HttpAsyncTask(param, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestCode);
    }
}
