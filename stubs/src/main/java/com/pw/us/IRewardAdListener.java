/*
 * Stand-in for the BBX ad SDK's reward video listener (the events BBXManager receives).
 */
package com.pw.us;

public interface IRewardAdListener {
    void onError(String msg);

    void onLoaded(Setting setting);

    void onShowed();

    void onClosed();

    void onVideoComplete();

    void onDownloadStarted(String pkgName);

    void onDownloadFinished(String pkgName, String path);

    void onInstalled(String pkgName, String path);
}
