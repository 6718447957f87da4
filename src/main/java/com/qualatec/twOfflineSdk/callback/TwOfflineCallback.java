package com.qualatec.twOfflineSdk.callback;

/**
 * SDK result callback: type 1 init, 2 login, 3 pay, 4 exit, 5 splash ended, 6 query / check order,
 * with the result bean as JSON.
 */
public interface TwOfflineCallback {
    public void onResponse(int type, String result);
}
