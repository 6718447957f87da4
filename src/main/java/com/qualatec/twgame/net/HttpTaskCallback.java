package com.qualatec.twgame.net;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface HttpTaskCallback {

    /**
     * @param result 服务器返回的数据，请求失败时为null或""
     */
    void responseData(String result);
}
