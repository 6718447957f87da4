/*
 * Holder for the billing config, with read-only fields except the carrier pay way, which stays
 * null until set.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * twpay计费配置：应用、渠道、版本、运营商类型（NONE/MM/CMCC/CUCC/CTCC）与商品列表
 */
public class PayConfig {
    private String applicationId;
    private String channelsId;
    private String versionCode;
    private String operator;
    /**
     * Starts empty, and getGoodsList returns this same list, so callers see and share its
     * contents.
     */
    private List<Goods> goodsList = new ArrayList<Goods>();
    /**
     * This is the one field with a setter, so it can be chosen after the rest of the config is
     * filled.
     */
    private PayWay curCarrierPayWay;

    public String getApplicationId() {
        return applicationId;
    }

    public String getChannelsId() {
        return channelsId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getOperator() {
        return operator;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public PayWay getCurCarrierPayWay() {
        return curCarrierPayWay;
    }

    public void setCurCarrierPayWay(PayWay curCarrierPayWay) {
        this.curCarrierPayWay = curCarrierPayWay;
    }
}
