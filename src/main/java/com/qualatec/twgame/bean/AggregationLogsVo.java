/*
 * Holds one ad event log record: a serial number, the DSP and slot ids, event type and time, the
 * ab-test tag, and user, game, partner, channel, region, carrier and device fields. Every field is
 * a string. Each field has both a getter and a setter, except sdkverno, which can be set but has
 * no getter.
 */
package com.qualatec.twgame.bean;

/**
 * 广告事件日志
 */
public class AggregationLogsVo {

    private String rowno;//流水号
    private String dspid;//dsp平台id
    private String adpid;//广告位id
    private String eventtype;//事件类型
    private String logtime;//时间
    /**
     * dsp_pid is the slot id on the target DSP, kept apart from adpid, which is this SDK's own
     * slot id.
     */
    private String dsp_pid;//目标dsp平台的广告位id
    /**
     * Carries the same kind of ab-test tag that AbTestVo and PositionVo hold in their bid fields.
     */
    private String bid;//abtest标识
    private String userId;//用户id
    private String type;//游戏类型
    private String tid;//合作方标识ID
    private String appid;//游戏应用ID
    private String cid;//渠道号
    private String areacode;//地区码
    private String mobileoper;//运营商
    /**
     * imei and iccid are the device and SIM identifiers sent with the event.
     */
    private String imei;//设备号
    private String iccid;//iccid
    private String sdkverno;//sdk版本号

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public String getDspid() {
        return dspid;
    }

    public void setDspid(String dspid) {
        this.dspid = dspid;
    }

    public String getAdpid() {
        return adpid;
    }

    public void setAdpid(String adpid) {
        this.adpid = adpid;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getDsp_pid() {
        return dsp_pid;
    }

    public void setDsp_pid(String dsp_pid) {
        this.dsp_pid = dsp_pid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getMobileoper() {
        return mobileoper;
    }

    public void setMobileoper(String mobileoper) {
        this.mobileoper = mobileoper;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * sdkverno has only this setter, so nothing in this class reads it back.
     */
    public void setSdkverno(String sdkverno) {
        this.sdkverno = sdkverno;
    }

}
