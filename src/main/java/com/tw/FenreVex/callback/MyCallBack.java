package com.tw.FenreVex.callback;

/**
 * 向服务器请求后的回调，object 为服务器返回的结果(失败时为 null)
 */
public interface MyCallBack {

    void responseData(Object object);
}
