/*
 * Carries one ab-test entry that applies to a list of ad slot ids: a daily window given as
 * effective and expiry times, a test tag, and a show rate. Every value stays a string, so each
 * reader must parse it before using it.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * 广告位的abtest数据
 */
public class AbTestVo {

    private List<String> tw_pid;//广告位id
    private String efftime;//生效时间 HH:mm:ss
    private String exptime;//失效时间 HH:mm:ss
    private String bid;//abtest标识
    /**
     * The rate is text holding 0 to 100, so it must be parsed before it can be used as a
     * percentage.
     */
    private String rate;//展示概率 0-100

    public List<String> getTw_pid() {
        return tw_pid;
    }

    public void setTw_pid(List<String> tw_pid) {
        this.tw_pid = tw_pid;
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

}
