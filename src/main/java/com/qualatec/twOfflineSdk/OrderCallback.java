/*
 * Abstract callback whose three hooks all do nothing, so subclasses override only those they need.
 */
package com.qualatec.twOfflineSdk;

// 查询某一订单是否支付成功后，返回的参数
public abstract class OrderCallback {

    public void onOrderParam(String cOrder, String amount) {

    }

    public void isCallback(boolean iscallback) {

    }


    public void payResult(String payResul){

    };
}
