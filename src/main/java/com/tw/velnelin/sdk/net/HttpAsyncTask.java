/*
 * Runs one HttpDataNet call on a background thread, chosen by the first int passed to execute, and
 * gives its return value to the TwCallback on the main thread. The same data map goes to whichever
 * call is chosen. A code outside the listed ones matches no case and delivers null. Calling
 * execute with no argument throws in doInBackground.
 */
package com.tw.velnelin.sdk.net;

import android.os.AsyncTask;

import com.tw.velnelin.sdk.callback.TwCallback;

import java.util.HashMap;

/**
 * 在线程中请求账号/支付服务器，结果(ReturnObject，失败为 null)在主线程交给回调。
 * 请求码：0 记录终端，1 登录，2 注册，3 一键注册，4 短信验证码，5 支付方式，6 下单
 */
public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {

    private TwCallback callback;
    private HashMap<String, String> data;

    public HttpAsyncTask(TwCallback callback, HashMap<String, String> data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        HttpDataNet httpDataNet = new HttpDataNet();
        Object result = null;
        // params[0] is unboxed here, so a null Integer argument would throw before any request is
        // made.
        switch (params[0]) {
            case 0:
                result = httpDataNet.recordTerminal(data);
                break;
            case 1:
                result = httpDataNet.Login(data);
                break;
            case 2:
                result = httpDataNet.register(data);
                break;
            case 3:
                result = httpDataNet.oneKeyRegister(data);
                break;
            case 4:
                result = httpDataNet.verifyCode(data);
                break;
            case 5:
                result = httpDataNet.getPayType(data);
                break;
            case 6:
                result = httpDataNet.payRequset(data);
                break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // callback is used without a null check, so the constructor must be given a non-null
        // callback.
        callback.responseData(result);
    }
}
