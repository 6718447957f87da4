package com.qualatec.twgame.callback;

/**
 * 开屏广告回调接口
 */
public abstract class SplashCallback {

    /**
     * 开屏广告加载失败时执行
     */
    public abstract void onSplashPreparedFailed(String msg);

    /**
     * 开屏广告展示后执行
     */
    public abstract void onSplashExposure();

    /**
     * 开屏广告关闭后执行
     */
    public abstract void onSplashClosed();

    /**
     * 开屏广告被点击后执行
     */
    public abstract void onSplashClicked();
}
