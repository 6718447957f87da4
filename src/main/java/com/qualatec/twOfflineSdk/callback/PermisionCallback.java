/*
 * One-method callback interface that delivers a single boolean through isPermision.
 */
package com.qualatec.twOfflineSdk.callback;

public interface PermisionCallback {
    void isPermision(boolean isPermision);
}
