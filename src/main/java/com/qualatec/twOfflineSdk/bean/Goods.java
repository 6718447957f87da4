/*
 * Read-only holder for one billable item, with getters only, and goodsName has no getter at all.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 计费点商品，字段由twpay配置的属性名填充
 */
public class Goods {
    private String goodsId;
    private String goodsName;
    private String price;
    /**
     * Starts as an empty list, and the getter returns this same list, so adding to it changes this
     * object.
     */
    private List<PayWay> payWayList = new ArrayList<PayWay>();

    public String getGoodsId() {
        return goodsId;
    }

    public String getPrice() {
        return price;
    }

    public List<PayWay> getPayWayList() {
        return payWayList;
    }
}
