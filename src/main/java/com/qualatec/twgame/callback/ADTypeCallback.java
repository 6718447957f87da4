package com.qualatec.twgame.callback;

/**
 * 广告类型回调
 */
public interface ADTypeCallback {

    /**
     * @param adType TwGameSetting.xml中配置的AdType
     */
    void resultAdType(int adType);
}
