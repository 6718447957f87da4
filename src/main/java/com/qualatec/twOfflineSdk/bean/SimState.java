/*
 * Immutable holder: the operator given to the constructor never changes, since there is no setter.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * SIM卡状态：operator 为运营商类型（CMCC/CUCC/CTCC，无卡或未知时 NONE）
 */
public class SimState {
    private String operator;

    public SimState(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
}
