/*
 * Holds the default display interval in seconds as a string, and the slot groups that carry their
 * own intervals. Only the group list has a setter.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * 广告展示间隔配置
 */
public class DisplayTimeConfig {

    private String defaultTime;//默认间隔（秒）
    private List<Psets> psets;//广告位组的间隔

    public String getDefaultTime() {
        return defaultTime;
    }

    public List<Psets> getPsets() {
        return psets;
    }

    public void setPsets(List<Psets> psets) {
        this.psets = psets;
    }

}
