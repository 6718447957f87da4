package com.qualatec.twgame.callback;

/**
 * 广告位组展示结果回调
 */
public interface GroupCallback {

    /**
     * @param result 组中已有广告展示为true，否则为false
     */
    void onGroupCallback(boolean result);
}
