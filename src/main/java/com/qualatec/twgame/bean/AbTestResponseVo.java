/*
 * Holds one ab-test response: a result code, per-slot ab-test entries in AbTestVo form, and a map
 * from activity id to activity status. The map has a getter but no setter.
 */
package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/**
 * abtest配置
 */
public class AbTestResponseVo {

    private String code;//0为成功
    private List<AbTestVo> data;//广告位的abtest数据
    private Map<Integer, Integer> active;//活动id和活动状态

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<AbTestVo> getData() {
        return data;
    }

    public void setData(List<AbTestVo> data) {
        this.data = data;
    }

    public Map<Integer, Integer> getActive() {
        return active;
    }

}
