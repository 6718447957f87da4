/*
 * Holds one channel's adtype and its dsp_param string; GDTProxy uses getDsp_param() as the GDT ad
 * position id for interstitial, reward video and splash ads.
 */
package com.qualatec.twgame.bean;

//渠道的adtype和dsp_param来调用不同的sdk
public class Dsp_params {

    //渠道的id
    private String adtype;
    //渠道里的参数
    private String dsp_param;

    public String getAdType() {
        return adtype;
    }
    public void setAdType(String adType) {
        this.adtype = adType;
    }
    public String getDsp_param() {
        return dsp_param;
    }
    public void setDsp_param(String dsp_param) {
        this.dsp_param = dsp_param;
    }


}
