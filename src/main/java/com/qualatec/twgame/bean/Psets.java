/*
 * Describes a slot group: a comma-separated id string such as "1,20,22", an interval in seconds,
 * and a list for the split ids. This class never splits the string itself, so pidList is filled
 * only through setPidList.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * 广告位组的展示间隔
 */
public class Psets {

    private String tw_pids;//广告位id，逗号分隔，如1,20,22
    private String displaytime;//展示间隔（秒）
    private List<String> pidList;//拆分后的广告位id

    public String getTw_pids() {
        return tw_pids;
    }

    public String getDisplaytime() {
        return displaytime;
    }

    public List<String> getPidList() {
        return pidList;
    }

    public void setPidList(List<String> pidList) {
        this.pidList = pidList;
    }

}
