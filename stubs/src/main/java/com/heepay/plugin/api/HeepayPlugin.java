/*
 * Stand-in for the Heepay pay plugin (com.heepay.plugin.api). pay() opens the plugin's screen
 * (HeepayPayActivity) for a result; that screen answers unpaid: result 4128 with respCode "-1".
 * Only test code may change respCode (e.g. to the paid code) through testRespCode.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.heepay.plugin.activity.HeepayPayActivity;

public class HeepayPlugin {

    public static final int REQUEST_CODE = 4128;

    /** The respCode the plugin screen answers with; tests only may change it. */
    public static String testRespCode = "-1";

    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, HeepayPayActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
