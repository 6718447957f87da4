/*
 * Each of the three events arrives as an int code plus a data string, the same shape TWCallback
 * uses.
 */
package com.tw.FenreVex.callback;

/**
 * 渠道的特殊回调：切换账号、注销账号及其他处理
 */
public interface ChannelSpecialCallback {

    void switchAccount(int resultCode, String data);

    void otherHandler(int what, String data);

    void logoutAccount(int resultCode, String data);
}
