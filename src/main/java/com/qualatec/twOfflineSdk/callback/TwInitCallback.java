/*
 * Listener whose single method reports whether initialization succeeded.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwInitCallback {
    public void initFinished(boolean isSuccess);
}
