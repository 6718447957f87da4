/*
 * Connects native code to saving an image into the device gallery and to sharing it through
 * ShareSDK's one-key share panel. Outcomes go back to native code as integer codes through two
 * native callbacks. The constructor records the native pointer and publishes itself as the static
 * instance that instance() returns, so the manager constructed last wins. SaveImageToGallery
 * decodes the file into a Bitmap, and saveImage writes it through MediaStore by one of two paths
 * chosen by Android version. DoShare hands the image path to the share panel and maps its three
 * outcomes to Share_ codes.
 */
package com.valvizo.pvz2cthddev;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.mob.MobSDK;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.HashMap;

public class AndroidShareDriverManager {
    private static AndroidShareDriverManager sMgr;
    public long mNativeDriverPtr  = 0;

    /**
     * Codes passed to Native_ShareCallback, one for each listener outcome in DoShare.
     */
    public static final int Share_Success = 0;
    public static final int Share_Failed  = 1;
    public static final int Share_Canceled= 2;

    /**
     * Codes passed to Native_SaveCallback by both save paths.
     */
    public static final int Save_Success  = 0;
    public static final int Save_Failed   = 1;

    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_WEIBO = 2;
    public static final int PLATFORM_DOUYIN = 3;
    public static final int PLATFORM_QQ = 4;

    public AndroidShareDriverManager(long nativeDriverPtr){
        mNativeDriverPtr = nativeDriverPtr;
        sMgr = this;
    }

    public static AndroidShareDriverManager instance(){
        return sMgr;
    }

    public void Initialize(){
        SubmitPolicy();
    }

    public void SubmitPolicy(){
        // Always reports that the privacy policy was granted.
        MobSDK.submitPolicyGrantResult(true);
    }

    public void SaveImageToGallery(String saveImgPath){
        Log.i("ShareSDK","SaveImage: " + saveImgPath);
        try {
            Log.i("ShareSDK","SaveImageFoundPath!!");
            // A missing or unopenable path throws FileNotFoundException and reports Save_Failed.
            FileInputStream fileInputStream = new FileInputStream(saveImgPath);
            Bitmap bitmap  = BitmapFactory.decodeStream(fileInputStream);
            // decodeStream returns null for data it cannot decode as an image.
            if(bitmap == null){
                Log.i("ShareSDK","BitMapFailed!!");
                Native_SaveCallback(Save_Failed);
            }
            else{
                saveImage(bitmap);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Native_SaveCallback(Save_Failed);
        }
    }

    private void saveImage(Bitmap bitmap){
        // Below Android Q, the legacy insertImage call stores the bitmap with a fixed title and
        // description and returns its content URL; an empty or null URL counts as failure.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            String url = MediaStore.Images.Media.insertImage(SexyAppFrameworkActivity.instance().getApplicationContext().getContentResolver(), bitmap, "分享" , "分享图片");
            if(!TextUtils.isEmpty(url)){
                Log.i("ShareSDK","SaveImgSuccess");
                Native_SaveCallback(Save_Success);
            }
            else{
                Native_SaveCallback(Save_Failed);
            }
        }
        else{
            Uri contentUri;
            // From Q on, an empty row is inserted and the bitmap is written into it as JPEG at
            // quality 90. compress returning false reports Save_Failed.
            contentUri = SexyAppFrameworkActivity.instance().getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new ContentValues());
            try {
                OutputStream outputStream = SexyAppFrameworkActivity.instance().getApplicationContext().getContentResolver().openOutputStream(contentUri,"rw");
                if(bitmap.compress(Bitmap.CompressFormat.JPEG,90,outputStream)){
                    Log.i("ShareSDK","SaveSuccess");
                    Native_SaveCallback(Save_Success);
                }
                else{
                    Log.i("ShareSDK","SaveFailed");
                    Native_SaveCallback(Save_Failed);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Native_SaveCallback(Save_Failed);
            }
        }
    }
    private void RequestPermission(){
        String [] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        for(String permis:permission){
            // For each permission not yet granted, the whole array is requested again with request
            // code 101.
            int ret = PermissionChecker.checkSelfPermission(SexyAppFrameworkActivity.instance().getApplicationContext(),permis);
            if(ret != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(SexyAppFrameworkActivity.instance(),permission,101);
            }
        }
    }




    String GetPlatformString(Platform platform){
        // The platform name is what native code receives as the share target.
        return platform.getName();
    }

    public void DoShare(String saveImgPath){
        OnekeyShare oks = new OnekeyShare();
        // Keeps WeChat Favorites out of the share panel.
        oks.addHiddenPlatform(WechatFavorite.NAME);
        Log.i("ShareSDK","ShareStart!!!!!!!!!!");

        Log.i("ShareSDK","ShareImgPath: " + saveImgPath);
        oks.setImagePath(saveImgPath);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The int argument is the platform's action code and is only logged.
                Log.i("ShareSDK","ShareComplete: " + Integer.toString(i));
                Native_ShareCallback(Share_Success,GetPlatformString(platform));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("ShareSDK","ShareError: " + Integer.toString(i));
                Native_ShareCallback(Share_Failed,GetPlatformString(platform));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("ShareSDK","ShareCancel!!");
                Native_ShareCallback(Share_Canceled,GetPlatformString(platform));
            }
        });
        // Only opens the panel; the result arrives later through the listener above.
        oks.show(MobSDK.getContext());

    }

    public native void Native_SaveCallback(int code);
    public native void Native_ShareCallback(int code, String platform);
}
