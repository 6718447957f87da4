/*
 * Tracks which runtime permissions the SDK wants and asks Android for those that the app manifest
 * declares and that are not yet granted. The wanted list is the static permissions array, which
 * addPermission extends before checkAndRequestPermissions runs; missing ones collect in the static
 * requestPermissions list. When nothing is missing, the callback fires at once. Otherwise the
 * system request uses REQUEST_PERMISSIONS_CODE and its answer arrives in the calling activity, not
 * in this class. The two has…Granted methods check fixed permissions directly, independent of the
 * array.
 */
package com.qualatec.twOfflineSdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Only appended to in this class and never cleared, so its entries and
     * REQUEST_PERMISSIONS_SIZE carry over from one checkAndRequestPermissions call to the next.
     */
    public static final ArrayList<String> requestPermissions = new ArrayList<>();

    public static int REQUEST_PERMISSIONS_SIZE ;

    /**
     * 获取应用权限
     *
     * @param context
     */
    private static String[] getPermission(Context context) {
        // Reads the permissions declared in the app manifest; returns null when the package lookup
        // fails.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new array with permission appended. Duplicates are not filtered, so adding a name
     * that is already present makes it checked and requested twice.
     */
    public static void addPermission(String permission) {
        List<String> list = Arrays.asList(permissions);
        List<String> resultList = new ArrayList<String>(list);
        resultList.add(permission);
        permissions = resultList.toArray(new String[resultList.size()]);
        LogUtils.i("permissions:"+permissions.toString()+",permissions.length:"+permissions.length);
    }

    /**
     * 检查并请求权限
     *
     * @param activity
     */
    public static void checkAndRequestPermissions(Activity activity, CheckPermissionCallback checkPermissionCallback) {
        // Up to API 22, permissions are granted at install time, so the callback fires without any
        // check. This return also keeps Settings.canDrawOverlays, an API 23 call, from running on
        // older devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkPermissionCallback.checkFinished();
            return;
        }
        String[] requestedPermissions = getPermission(activity);
        LogUtils.i("需要获取permissions length:"+permissions.length);
        // A wanted permission is considered only if the manifest declares it, and it is queued
        // only when it is not yet granted.
        for (String permission:permissions) {
            for (String requestedPermission : requestedPermissions) {
                if (permission.equals(requestedPermission)) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(permission);
                        LogUtils.i("requestPermissions "+permission);
                    }else{
                        LogUtils.i("已经有权限了！");
                    }
                }
            }
        }
        REQUEST_PERMISSIONS_SIZE = requestPermissions.size();
        if (requestPermissions.size() == 0) {
            LogUtils.i("权限都已经有了");
            checkPermissionCallback.checkFinished();
        } else {
            LogUtils.i("有权限需要申请，主动申请 size:"+REQUEST_PERMISSIONS_SIZE);
            String[] requestPermissionArray = new String[requestPermissions.size()];
            requestPermissions.toArray(requestPermissionArray);
            // checkFinished is not called on this branch; the result comes back through the
            // activity's onRequestPermissionsResult with code 100.
            ActivityCompat.requestPermissions(activity, requestPermissionArray, REQUEST_PERMISSIONS_CODE);
        }
        // The overlay settings screen opens only when more than two permissions are pending and
        // overlay drawing is not allowed. With the default two-entry array and a fresh list, that
        // needs at least one addPermission call; for example, three missing permissions give size
        // 3.
        if(requestPermissions.size()>2) {
            if (!Settings.canDrawOverlays(activity)) {
                getOverlayPermission(activity);
            }
        }
    }

    private static void getOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Returns true only if READ_PHONE_STATE and then WRITE_EXTERNAL_STORAGE are both granted, and
     * returns false at the first one that is missing.
     */
    public static boolean hasNecessaryPMSGranted(Activity activity) {

        boolean result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED ;
        if(result){
            LogUtils.i("READ_PHONE_STATE true");
        }else{
            return false;
        }
        boolean result1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED ;
        if(result1){
            LogUtils.i("WRITE_EXTERNAL_STORAGE true");
        }else{
            return false;
        }
        return true;
    }

    public static boolean hasPhoneGranted(Activity activity) {

        boolean result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED ;
        if(result){
            LogUtils.i("READ_PHONE_STATE true");
        }else{
            return false;
        }

        return true;
    }

}
