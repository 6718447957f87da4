/*
 * Pairs a DSP platform id with the name of its proxy class. Both values are plain strings.
 */
package com.qualatec.twgame.bean;

/**
 * dsp平台和代理类
 */
public class DspParamVo {

    private String dsp_id;//dsp平台id
    private String dsp_class;//代理类名

    public String getDsp_id() {
        return dsp_id;
    }

    public void setDsp_id(String dsp_id) {
        this.dsp_id = dsp_id;
    }

    public String getDsp_class() {
        return dsp_class;
    }

    public void setDsp_class(String dsp_class) {
        this.dsp_class = dsp_class;
    }

}
