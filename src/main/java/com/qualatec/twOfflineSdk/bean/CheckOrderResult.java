package com.qualatec.twOfflineSdk.bean;

import com.google.gson.Gson;

/**
 * One saved order: the goods id the game asked for, the order number, its fee code and price.
 * toString gives the JSON that checkOrder parses back.
 */
public class CheckOrderResult {
    public String payCode;
    public String orderNumber;
    public String feeCode;
    public String price;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
