/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation). It answers a request with
 * the device's last known location from Android's LocationManager (network, then GPS), or with
 * ERROR_NETWORK when there is none or no permission. The answer is posted on the main thread.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private Context context;
    private TencentLocationListener listener;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * This stub answers each request once, with the device's last known fix, posted on the main
     * thread. Tencent's SDK keeps sending fixes at the request's interval until removeUpdates is
     * called.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener l) {
        listener = l;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != l) {
                    return;
                }
                final Location last = lastKnown();
                if (last == null) {
                    l.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location");
                    return;
                }
                l.onLocationChanged(new TencentLocation() {
                    public double getLongitude() {
                        return last.getLongitude();
                    }

                    public double getLatitude() {
                        return last.getLatitude();
                    }

                    public String getNation() {
                        return "";
                    }

                    public String getCity() {
                        return "";
                    }

                    public String getProvince() {
                        return "";
                    }

                    @Override
                    public String toString() {
                        return "TencentLocation(" + last.getLatitude() + "," + last.getLongitude() + ")";
                    }
                }, TencentLocation.ERROR_OK, "ok");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    private Location lastKnown() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
