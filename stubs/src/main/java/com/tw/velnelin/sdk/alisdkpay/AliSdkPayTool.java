/*
 * Stand-in for the Alipay pay wrapper the cashier names (com.tw.velnelin.sdk.alisdkpay.AliSdkPayTool; no file of
 * the program holds it). alipayPay answers on the main thread with the unpaid code "02". Only test
 * code may change the answer through testResultCode.
 */
package com.tw.velnelin.sdk.alisdkpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tw.velnelin.sdk.callback.TwCallback;

public class AliSdkPayTool {

    /** The code alipayPay answers with; tests only may change it. */
    public static String testResultCode = "02";

    private static AliSdkPayTool instance;

    public static AliSdkPayTool getInstance(Context context) {
        if (instance == null) {
            instance = new AliSdkPayTool();
        }
        return instance;
    }

    public void alipayPay(final String payRequestData, final TwCallback callback) {
        System.out.println("alipay stand-in (AliSdkPayTool): " + payRequestData + " -> " + testResultCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.responseData(testResultCode);
            }
        });
    }
}
