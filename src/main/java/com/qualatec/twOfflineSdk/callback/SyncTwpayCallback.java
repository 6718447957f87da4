package com.qualatec.twOfflineSdk.callback;

/**
 * Called once the twpay sync has ended, whether the config came from the server or the cache.
 */
public interface SyncTwpayCallback {
    public void syncFinished();
}
