package com.qualatec.twOfflineSdk.callback;

/**
 * 匹配服回调
 */
public interface MatchServiceTems {
}
