package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;

import java.util.Map;

/**
 * Called once with the saved orders the server confirmed as paid, keyed as they were saved.
 */
public interface CheckOrderCallback {
    public void checkOrderBack(Map<String, CheckOrderResult> map);
}
