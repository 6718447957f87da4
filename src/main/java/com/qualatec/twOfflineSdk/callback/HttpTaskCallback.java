package com.qualatec.twOfflineSdk.callback;

/**
 * Called on the main thread with the server's reply, or null when the request failed.
 */
public interface HttpTaskCallback {
    public void responseData(String result);
}
