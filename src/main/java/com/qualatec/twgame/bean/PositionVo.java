/*
 * Holds the merged settings for a single ad slot. The time window, tag and rate fields mirror
 * AbTestVo, but tw_pid here is one id rather than a list. The slot also keeps its DSP list next to
 * one DspVo taken from it, plus an interval in seconds and the group it belongs to. All scalar
 * values are strings.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * 广告位配置（由聚合配置和abtest配置合成）
 */
public class PositionVo {

    private String tw_pid;//广告位id
    /**
     * Holds one DspVo next to the full dsps list. This class does not choose which one; that is
     * left to whoever calls setDsp.
     */
    private DspVo dsp;//本次选中的dsp平台
    private List<DspVo> dsps;//广告位下的dsp平台
    private String efftime;//生效时间 HH:mm:ss
    private String exptime;//失效时间 HH:mm:ss
    private String bid;//abtest标识
    private String rate;//展示概率 0-100
    private String displayTime;//展示间隔（秒）
    private Psets psets;//所属的展示间隔组

    public String getTw_pid() {
        return tw_pid;
    }

    public void setTw_pid(String tw_pid) {
        this.tw_pid = tw_pid;
    }

    public DspVo getDsp() {
        return dsp;
    }

    public void setDsp(DspVo dsp) {
        this.dsp = dsp;
    }

    public List<DspVo> getDsps() {
        return dsps;
    }

    public void setDsps(List<DspVo> dsps) {
        this.dsps = dsps;
    }

    public String getEfftime() {
        return efftime;
    }

    public void setEfftime(String efftime) {
        this.efftime = efftime;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public Psets getPsets() {
        return psets;
    }

    public void setPsets(Psets psets) {
        this.psets = psets;
    }

}
