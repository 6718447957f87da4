/*
 * PermisionActivity passes this to PermissionManager and launches the game from checkFinished.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CheckPermissionCallback {
    public void checkFinished();
}
