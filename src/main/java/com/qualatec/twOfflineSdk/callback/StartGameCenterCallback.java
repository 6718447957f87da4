/*
 * Listener whose single method receives the isGameCenter boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface StartGameCenterCallback {
    public void isGameCenter(boolean isGameCenter);
}
