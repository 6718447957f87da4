/*
 * Listener whose single method receives one boolean check result.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CheckNumberCallback {
    public void result(boolean result);
}
