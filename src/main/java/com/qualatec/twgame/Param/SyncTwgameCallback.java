/*
 * One no-argument method signals completion; it carries no result.
 */
package com.qualatec.twgame.Param;

/**
 * 广告配置同步完成回调，在主线程调用
 */
public interface SyncTwgameCallback {

    void syncFinished();
}
