/*
 * Requests a location fix through the Tencent location library. On a successful fix it posts the
 * logged-in user's id, phone, carrier and coordinates, together with nation, province and city.
 * recordUserAttr stores the context, which both the listener and the upload thread reuse later, so
 * it must be called first. After a success the listener unregisters itself and later fixes are not
 * uploaded; failed fixes leave it registered.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.RecordUserAttr;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.net.HttpDataNet;
import com.tw.velnelin.sdk.net.HttpUrl;

import java.math.BigDecimal;
import java.util.HashMap;

public class RecordTerminalByUserInfo {


    /**
     * Set by recordUserAttr and read later by the listener callback and by the upload thread.
     */
    private Context context;

    public void recordUserAttr(Context mContext){
        context=mContext;
        // Registration is handed to TencentGetLocal with this object's listener, the same instance
        // that is removed after a successful fix.
        TencentGetLocal.getLocal(context, listener);

    }
    private TencentLocationListener listener = new TencentLocationListener() {
        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            System.out.println(name+"定位,"+status+"定位,"+desc);
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            System.out.println("定位成功:"+(error== TencentLocation.ERROR_OK));
            // A non-OK error is only printed, and the listener stays registered to wait for the
            // next update.
            if (error== TencentLocation.ERROR_OK){
                System.out.println(location.toString());
                record_user_attr(context,location);
                TencentLocationManager locationManager=TencentLocationManager.getInstance(context);
                // Removing this same listener instance stops further updates, so only this fix is
                // uploaded.
                locationManager.removeUpdates(listener);
            }
        }
    };

    private void record_user_attr(Context context,final TencentLocation location) {
        // The upload runs on a separate thread, off the thread that delivered the location
        // callback.
        new Thread() {
            @Override
            public void run() {
                RecordUserAttr attr = new RecordUserAttr();
                // This needs a stored login bean with a numeric userId. A null bean or a
                // non-numeric id throws here, outside the try, and the thread ends before anything
                // is sent.
                attr.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
                attr.setPhone(Tools.getPhone(context));
                // new BigDecimal(double) keeps the exact binary value of the coordinate, so it can
                // carry many more digits than the double prints.
                attr.setLongitude(new BigDecimal(location.getLongitude()));
                attr.setLatitude(new BigDecimal(location.getLatitude()));
                attr.setCarrier(Tools.getOperatorSign(context));
                attr.setCountry(location.getNation());
                attr.setCity(location.getCity());
                attr.setProvince(location.getProvince());
                String json = attr.toJson();
                String md5 = DigestUtil.encodeByMD5(json + TwPaySetting.appKey);
                String recordUserAttr = null;
                // Encryption and posting share one try, so an encryption failure skips the upload
                // entirely. The terminal records behave differently and send an empty payload
                // instead.
                try {
                    recordUserAttr = Des.encrypt(json);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("head", TwPaySetting.getHead().encode());
                    param.put("recordUserAttr", recordUserAttr);
                    param.put("md5", md5);
                    HttpDataNet httpDataNet = new HttpDataNet();
                    String result = httpDataNet.postData(HttpUrl.recordUserAttr_url, param);
                    System.out.println("定位提交" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
