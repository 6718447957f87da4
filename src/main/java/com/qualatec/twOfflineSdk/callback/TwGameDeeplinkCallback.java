/*
 * Listener whose single method receives a deeplink URL as a string.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwGameDeeplinkCallback {
    public void resultGameDeeplink(String url);
}
