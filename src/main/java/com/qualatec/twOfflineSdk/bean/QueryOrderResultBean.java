package com.qualatec.twOfflineSdk.bean;

/**
 * 订单查询结果：code 0 成功，1 无此订单，2 未初始化，3 无网络，4 查询失败
 */
public class QueryOrderResultBean {
    public int code;
}
