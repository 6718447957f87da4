/*
 * Describes one DSP under an ad slot: its id, its show rate as a string, its own slot id, and a
 * list of slot groups. The group list has a getter but no setter.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * 广告位下的dsp平台配置
 */
public class DspVo {

    private String dsp_id;//dsp平台id
    private String rate;//平台展示概率
    private String dsp_param;//平台广告位id
    private List<Dsp_params> dsp_params;//广告位组

    public String getDsp_id() {
        return dsp_id;
    }

    public void setDsp_id(String dsp_id) {
        this.dsp_id = dsp_id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDsp_param() {
        return dsp_param;
    }

    public void setDsp_param(String dsp_param) {
        this.dsp_param = dsp_param;
    }

    public List<Dsp_params> getDsp_params() {
        return dsp_params;
    }

}
