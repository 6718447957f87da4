package com.qualatec.twgame.callback;

/**
 * 插屏广告回调接口
 */
public abstract class ScreenCallback {

    /**
     * 插屏广告加载失败时执行
     */
    public abstract void onScreenPreparedFailed(String msg);

    /**
     * 插屏广告展示后执行
     */
    public abstract void onScreenExposure();

    /**
     * 插屏广告关闭后执行
     */
    public abstract void onScreenClosed();

    /**
     * 插屏广告被点击后执行
     */
    public abstract void onScreenClicked();
}
