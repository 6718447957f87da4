package com.qualatec.twgame.callback;

/**
 * 视频广告回调接口
 */
public abstract class MediaCallback {

    /**
     * 转换为原生广告回调
     */
    public void onChangeNativeAD(boolean b) {

    };

    /**
     * 视频广告加载失败时执行
     */
    public abstract void onMediaPreparedFailed(String msg);

    /**
     * 视频广告展示后执行
     */
    public abstract void onMediaExposure();

    /**
     * 视频广告成功获得奖励时执行
     */
    public abstract void onMediaIncentived();

    /**
     * 视频广告被点击后执行
     */
    public abstract void onMediaClicked();

    /**
     * 视频广告关闭后执行
     */
    public abstract void onMediaClosed();
}
