/*
 * Plain result holder; its public fields start as 0 and null until assigned.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

/**
 * 补单结果：code 6000 成功，6001 失败；checkOrderMap 为已支付未发货的订单
 */
public class CheckOrderResultBean {
    public int code;
    public Map<String, CheckOrderResult> checkOrderMap;
}
