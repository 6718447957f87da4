package com.qualatec.twgame.callback;

/**
 * 原生广告数据回调接口
 */
public interface NativeCallback {

    /**
     * @param response NativeData的Json数据
     */
    void resultData(String response);
}
