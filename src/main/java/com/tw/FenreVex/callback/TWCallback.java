package com.tw.FenreVex.callback;

/**
 * 网游SDK返回给上层的回调：resultCode 为回调类型(见 CallBackUtil)，data 为json字符串
 */
public interface TWCallback {

    void responseData(int resultCode, String data);
}
