/*
 * Starts location updates from the Tencent location library with a default request and sends the
 * results to the given listener. The status code from the request is only printed to standard
 * output and is neither checked nor returned, so the caller cannot tell whether registration
 * succeeded.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 腾讯定位：请求定位，结果交给 listener
 */
public class TencentGetLocal {

    public static void getLocal(Context context, TencentLocationListener listener) {
        TencentLocationRequest request = TencentLocationRequest.create();
        TencentLocationManager locationManager = TencentLocationManager.getInstance(context);
        int error = locationManager.requestLocationUpdates(request, listener);
        System.out.println("定位请求:" + error);
    }
}
