/*
 * Stand-in for the BBX ad SDK's native ad listener (the events BBXManager receives).
 */
package com.pw.us;

public interface IAdListener {
    void onError(String msg);

    void onLoaded(AdInfo adInfo, Setting setting);

    void onShowed();

    void onClicked();

    void onDownloadStarted();

    void onDownloadFinished(String path);

    void onInstalled();
}
