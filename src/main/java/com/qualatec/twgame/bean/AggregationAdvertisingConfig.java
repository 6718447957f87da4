/*
 * Groups the aggregated ad config: a map of DSP platforms with their proxy class names, the DSP
 * list for each ad slot id, the weekdays on which ads show, and the display-interval settings.
 * Only the platform map has a setter.
 */
package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/**
 * 聚合广告配置
 */
public class AggregationAdvertisingConfig {

    private Map<String, DspParamVo> dsps;//dsp平台
    private Map<String, List<DspVo>> position;//广告位id和dsp平台
    private String weekdays;//展示的星期，逗号分隔，0为星期日，空为每天
    private DisplayTimeConfig displaytimeconfig;//展示间隔配置

    public Map<String, DspParamVo> getDsps() {
        return dsps;
    }

    public void setDsps(Map<String, DspParamVo> dsps) {
        this.dsps = dsps;
    }

    public Map<String, List<DspVo>> getPosition() {
        return position;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public DisplayTimeConfig getDisplaytimeconfig() {
        return displaytimeconfig;
    }

}
