package com.qualatec.twgame.callback;

/**
 * 视频广告位状态查询回调
 */
public interface QueryMediaStateCallback {

    /**
     * @param isHasMedia 广告位可用为true
     */
    void isMedialState(boolean isHasMedia);
}
