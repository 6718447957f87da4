package com.qualatec.twgame.callback;

/**
 * banner广告回调
 */
public interface BannerCallback {
}
