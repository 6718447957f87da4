/*
 * Callback with one method that receives the A/B test result as a string.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwAbtestCallback {
    public void abtestFinished(String result);
}
