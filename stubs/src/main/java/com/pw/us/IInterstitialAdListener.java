/*
 * Stand-in for the BBX ad SDK's interstitial listener (the events BBXManager receives).
 */
package com.pw.us;

public interface IInterstitialAdListener {
    void onError(String msg);

    void onLoaded(Setting setting);

    void onShowed();

    void onClosed();

    void onDownloadStarted(String pkgName);

    void onDownloadFinished(String pkgName, String path);

    void onInstalled(String pkgName, String path);
}
