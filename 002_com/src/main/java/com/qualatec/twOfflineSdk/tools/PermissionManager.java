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

/**
 * Requests runtime permissions that are both in the static permissions list and declared in the
 * manifest.
 */
public class PermissionManager {
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    public static int REQUEST_PERMISSIONS_SIZE = 0;
    /**
     * Shared across calls and only appended to here, so a later check re-sends earlier entries and
     * may list one twice.
     */
    public static final ArrayList<String> requestPermissions = new ArrayList<String>();

    public static String[] permissions = {};
    /**
     * Returns null when the package lookup fails.
     */
    private static String[] getPermission(Context context){
        String[] permissions = null;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] mPermissions = packageInfo.requestedPermissions;
            permissions = mPermissions;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }
        return permissions;
    }
    /**
     * Builds a new array on each call; duplicates are kept.
     */
    public static void addPermission(String permission){
        List<String> list = Arrays.asList(permissions);
        List<String> al = new ArrayList<String>(list);
        al.add(permission);
        permissions = al.toArray(new String[al.size()]);
        LogUtils.i( "permissions:"+permissions.toString() +",permissions.length:"+permissions.length);
    }
    public static void checkAndRequestPermissions(Activity activity, final CheckPermissionCallback callback){
        // API 22 and below grant permissions at install time, so the callback fires at once
        // without any request.
        if (Build.VERSION.SDK_INT <= 22) {
            callback.checkFinished();
            return;
        }
        String[] permission =  getPermission(activity);
        LogUtils.i("需要获取permissions length:"+permissions.length);
        // Only entries present both here and in the manifest are checked; undeclared ones are
        // skipped silently.
        for (String permission2 : permissions) {
            for(String permission3:permission){
                if (permission2.equals(permission3)) {
                    if(ActivityCompat.checkSelfPermission(activity, permission2) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions.add(permission2);
                        LogUtils.i("requestPermissions "+permission2);
                    }else{
                        LogUtils.i("已经有权限了！");
                    }
                }
            }

        }
        REQUEST_PERMISSIONS_SIZE = requestPermissions.size();
        // The callback fires directly only when nothing is missing. Otherwise the answer reaches
        // the activity's onRequestPermissionsResult with REQUEST_PERMISSIONS_CODE, and the
        // activity must continue from there.
        if(requestPermissions.size() == 0)
        {
            LogUtils.i("权限都已经有了");
            callback.checkFinished();
            return;
        }
        else
        {
            LogUtils.i("有权限需要申请，主动申请"+" size:"+REQUEST_PERMISSIONS_SIZE);
            String[] tmp = new String[requestPermissions.size()];
            requestPermissions.toArray(tmp);
            ActivityCompat.requestPermissions(activity, tmp, REQUEST_PERMISSIONS_CODE);
        }
    }

    private static void  getOverlayPermission(Activity activity) {
        //包名详情
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // Opens the overlay settings screen for this package, with request code 0.
        intent.setData(Uri.parse("package:"+activity.getPackageName()));

        activity.startActivityForResult(intent, 0);
    }

    //判断是否有必要的权限
    public static boolean hasNecessaryPMSGranted(Activity activity) {
        // True only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
        if(ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            LogUtils.i("READ_PHONE_STATE true");
            if(ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                LogUtils.i("WRITE_EXTERNAL_STORAGE true");
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
    public  static  boolean hasPhoneGranted(Activity activity){
        if(ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            LogUtils.i("READ_PHONE_STATE true");
            return true;
        }else{
            return false;
        }
    }
}
