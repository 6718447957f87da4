/*
 * Gates game start on Android: it records whether the launch came from a specific store package,
 * shows a privacy agreement unless consent was stored earlier, then shows a channel-specific
 * explanation dialog and, for some channels, requests the notification permission. Every
 * successful path ends in jumpToLaunchActivity, which starts the activity named in the
 * "launchActivity" meta-data. The outcomes of permission requests and of returning from the system
 * settings screen lead back to that same method. When necessary permissions are missing, the
 * static isGranted flag and the stored "GrantedState"/"GrantedStateXm" values record the denial,
 * and the game is still launched.
 */
package com.qualatec.twOfflineSdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;

import java.util.Calendar;
import java.util.Date;

public  class PermisionActivity extends Activity {
    public static int permisionNumber = 0;

    /**
     * Key names matching the literal keys that onRequestPermissionsResult passes to
     * Tools.storeData when necessary permissions are missing.
     */
    public static final String isGrantedState = "GrantedState";
    public static final String isGrantedStateXm = "GrantedStateXm";
    /**
     * Starts true and is set to false in onRequestPermissionsResult whenever PermissionManager
     * reports necessary permissions missing; it is static, so the value outlives this activity
     * instance.
     */
    public static boolean isGranted = true;
    public static boolean recervedPush = false;
    /**
     * Holds the settings-tip dialog so onActivityResult can dismiss it once permissions are
     * granted.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("PermisionActivity onCreate getFlags:"+getIntent().getFlags());
        // Step markers "1", "2", "3" and "5" are passed to BuryingPoin in that order as the user
        // moves through the flow.
        BuryingPointUtil.BuryingPoin(this,"1");
        // Runs before the brought-to-front check, so the stored "isgamecenter" value is refreshed
        // even on a relaunch that finishes at once.
        fromIntent();
        // When an existing task is brought forward instead of creating a new one, this activity
        // closes instead of repeating the consent flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i("finish1");
            finish();
            return;
        }

        // The background drawable is looked up by resource name at runtime, so it must exist under
        // that name in the host app.
        getWindow().getDecorView().setBackground(getResources().getDrawable(
                Resource.getDrawable(this,"tw_login_back")));

        //启动闪屏控制：读取配置，但不使用SDK自己的闪屏
        Tools.getValueFromAssetsByParamName(this,"twOfflinePay.xml","splashTwScreen").equals("true");
        LogUtils.i("拓维开始闪屏 isTwSplash："+false);
        //不使用闪屏，直接弹出隐私协议
        String isprivacyAgreeMent = Tools.getData("isPrivacyAgreement", this);
        System.out.println("直接开启隐私协议弹窗!isprivacyAgreeMent："+isprivacyAgreeMent);
        BuryingPointUtil.BuryingPoin(this,"2");
        // Only a stored "1" counts as consent. A missing value or any other stored value shows
        // the agreement dialog.
        if ("1".equals(isprivacyAgreeMent)) {
            System.out.println("用户已经同意隐私协议,启动获取权限！");
            startPermiss();
        } else {
            System.out.println("用户没有同意隐私协议,启动协议弹窗！");
            startPrivacyAgreementDialog();
        }
    }

    /**
     * 开启隐私协议弹窗
     */
    public void startPrivacyAgreementDialog(){
        System.out.println("开启隐私协议弹窗,主线程中运行!");
        // The callback reports accept or refuse; acceptance continues to a permission step and
        // refusal ends the process.
        TwPrivacyAgreementDilog.getPrivacyAgreementDialog(this, new PrivacyAgreementCallback() {
            @Override
            public void isAgreement(boolean isConfirm) {

                if(isConfirm){
                    String channelId = TwOfflineSDK.getChannelId();
                    BuryingPointUtil.BuryingPoin(PermisionActivity.this,"3");
                    System.out.println("同意协议，开始获取权限!cid:"+ channelId);
                    // Channel ids pick the explanation text: 1030/2030 mention phone number and
                    // call state, 22/1013/10024 mention media and device identifiers, and
                    // 1003/1027 mention notifications, matching the channels startPermiss requests
                    // POST_NOTIFICATIONS for. Any other channel skips the dialog.
                    if (TwOfflineSDK.getChannelId().equals("1030")|| TwOfflineSDK.getChannelId().equals("2030")) {
                        AlertDialog dialog = new AlertDialog.Builder(PermisionActivity.this).setTitle("授权提示").setMessage("为了更好地为您提供游戏服务，我们需要获取以下权限以便于生成您的游戏账号以及保存您的游戏进度：获取手机号及通话状态的权限。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button continues to startPermiss; these
                                // dialogs define no other button.
                                BuryingPointUtil.BuryingPoin(PermisionActivity.this,"5");
                                startPermiss();
                            }
                        }).create();
                        dialog.show();
                    }else if (TwOfflineSDK.getChannelId().equals("22")|| TwOfflineSDK.getChannelId().equals("1013")
                            ||TwOfflineSDK.getChannelId().equals("10024")) {
                        AlertDialog dialog = new AlertDialog.Builder(PermisionActivity.this).setTitle("授权提示").setMessage("为了更好地为您提供游戏服务，我们需要获取以下权限以便于生成您的游戏账号以及保存您的游戏进度：访问您设备上的照片、媒体内容和文件和设备信息（包括：唯一设备识别符（IMEI）、MAC地址等）。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BuryingPointUtil.BuryingPoin(PermisionActivity.this,"5");
                                startPermiss();
                            }
                        }).create();
                        dialog.show();
                    }else if(TwOfflineSDK.getChannelId().equals("1003")||TwOfflineSDK.getChannelId().equals("1027")){
                        new AlertDialog.Builder(PermisionActivity.this).setTitle("授权提示")
                                .setMessage("为了及时向您同步游戏进度、活动开启等重要状态，我们需要您授权通知权限。")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BuryingPointUtil.BuryingPoin(PermisionActivity.this,"5");
                                        startPermiss();
                                    }
                                }).create().show();
                    }else{
                        startPermiss();
                    }
                }else{
                    System.out.println("拒绝协议，退出游戏");
                    // finish alone would leave the process running, so System.exit(0) follows to
                    // end it.
                    PermisionActivity.this.finish();
                    System.exit(0);
                }

            }
        }).showPrivacyAgreementDialog();
    }

    private void jumpToLaunchActivity() {
        // SIM state is parsed on every launch path, before the launch activity starts.
        QualatecPayConfig.parseSimState(this);
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {

            // A missing versionName is logged as the text "null" instead of concatenating a null
            // reference.
            String versionName = (packageInfo.versionName == null) ? "null" : packageInfo.versionName;

            String versionCode = packageInfo.versionCode + "";
            String packageName = this.getPackageName();

            // Encryption and signature lookup only feed log output; any exception is printed and
            // the launch continues.
            try {

                String sign_des_encryption = Des.encryption(DeviceUtil.getSignature(this));
                LogUtils.e("packageName:" + Des.encryption(packageName));
                LogUtils.e("singMd5:" + sign_des_encryption);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.e("versionName:" + versionName);
            LogUtils.e("versionCode:" + versionCode);
        }


        // The target class comes from manifest meta-data, so the host app must declare
        // "launchActivity" with a full class name.
        String launchActName = Tools.getMetaData("launchActivity", this);
        System.out.println("launchActivity:"+launchActName);

            Intent intent = new Intent();
            // NEW_TASK with CLEAR_TASK starts the game activity in a fresh task, clearing the
            // existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClassName(this,launchActName);
            startActivity(intent);
        // Channels 132 and 1027 also finish this activity explicitly here; on the API 33+
        // notification path, startPermiss's callback finishes it as well.
        if(TwOfflineSDK.getChannelId().equals("132") || TwOfflineSDK.getChannelId().equals("1027") ){
            finish();
        }
    }

    public  void fromIntent(){
        System.out.println("从启动的Activity里面获取Intent");
        Intent intent = getIntent();
        if (intent != null) {
            //说明是有intent过来
            String fromPackage=intent.getStringExtra("fromPackage");
            System.out.println("获取来源的from："+fromPackage);
            // Only an exact match of the expected package name stores "1"; a missing or different
            // extra stores "0", so the value always reflects the latest launch.
            if(!TextUtils.isEmpty(fromPackage)&&fromPackage.equals("com.vivo.game")){
                System.out.println("是从游戏中心打开记录为1");
                Tools.storeData("isgamecenter","1",this);
            }else{
                System.out.println("不是从游戏中心打开记录为0");
                Tools.storeData("isgamecenter","0",this);
            }
        }
    }

    public static void startChanPermiss(Activity activity) {
    }

    /**
     * 判断是否过期
     *
     * @param beginTime 时间
     * @return true or false
     */
    static boolean isTime(long beginTime) {
        boolean isFlag = false;


        Date date = new Date(beginTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, day + 2);
        long time = calendar.getTimeInMillis();
        long currTime = System.currentTimeMillis();
        if (currTime > time) {
            isFlag = true;
        }
        return isFlag;
    }
    //启动游戏
    public void startPermiss() {
        if(TwOfflineSDK.getChannelId().equals("1003")||TwOfflineSDK.getChannelId().equals("1027")){
            // The permission is added to PermissionManager's list before
            // checkAndRequestPermissions, so the check includes it.
            PermissionManager.addPermission(Manifest.permission.POST_NOTIFICATIONS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionManager.checkAndRequestPermissions(this,  new CheckPermissionCallback() {
                    @Override
                    public void checkFinished() {
                        //全部授权
                        jumpToLaunchActivity();
                        System.out.println("1获取权限成功跳转mainActivity,关闭PermisionActivityactivity！");
                            finish();
                    }
                });
            }else {
                jumpToLaunchActivity();
            }

        }else {
            jumpToLaunchActivity();
        }
    }
    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A null or empty result (for example, an interrupted request) launches the game
        // immediately and stores no denial state.
        if (null == permissions || grantResults == null || permissions.length == 0 || grantResults.length==0) {
            jumpToLaunchActivity();
            return;
        }

        // For channel 78 this block does not return, so the general check below also runs and
        // calls jumpToLaunchActivity again.
        if (TwOfflineSDK.getChannelId().equals("78")) {
            //检测到已经获取权限
            if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                    shouldShowRequestPermissionRationale(permissions[0]);
                    jumpToLaunchActivity();
                    isGranted = false;
                    Tools.storeData("GrantedState", "1", PermisionActivity.this);
                } else {
                    jumpToLaunchActivity();
                }
            }
        }

        System.out.println("requestCode" + requestCode + "permissions[0]" + permissions.length + "grantResults " + grantResults.length);
        if (permissions.length > 0 && grantResults.length > 0) {
            System.out.println("permissions[0]" + permissions[0] + "grantResults " + grantResults[0]);
            if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Missing permissions do not block the game: it launches anyway, sets
                    // isGranted to false, stores "1" under "GrantedState" and stores the current
                    // epoch milliseconds under "GrantedStateXm".
                    if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                        shouldShowRequestPermissionRationale(permissions[0]);
                        jumpToLaunchActivity();
                        isGranted = false;
                        Tools.storeData("GrantedState", "1", PermisionActivity.this);
                        Tools.storeData("GrantedStateXm", String.valueOf(System.currentTimeMillis()), this);
                    } else {
                        jumpToLaunchActivity();
                    }
                }
            }
        } else {
            System.out.println("jumpToLaunchActivity xxx");
            isGranted = false;
            Tools.storeData("GrantedState", "1", PermisionActivity.this);
            Tools.storeData("GrantedStateXm", String.valueOf(System.currentTimeMillis()), this);
        }
    }

    /**
     * Overload with the first two parameters swapped; it does not override the framework callback,
     * so it runs only when called directly. It reads index 0 of both arrays unchecked, so callers
     * must pass non-empty arrays.
     */
    public void onRequestPermissionsResult(String[] permissions, int requestCode, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        System.out.println("permissions[0]" + permissions[0] + "grantResults " + grantResults[0]);
        if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same outcome as the framework callback but without the "GrantedStateXm"
                // timestamp.
                if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                    shouldShowRequestPermissionRationale(permissions[0]);
                    jumpToLaunchActivity();
                    isGranted = false;
                    Tools.storeData("GrantedState", "1", PermisionActivity.this);
                } else {
                    jumpToLaunchActivity();
                }
            }
        }


    }

    /**
     * 提醒用户在应用设置-权限中赋予存储权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // The dialog is non-cancelable, so the user must choose between opening settings and
        // continuing without the permission; cancelling shows a toast and still launches the game.
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(PermisionActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
                        System.out.println("获取权限失败,关闭权限界面,进入游戏-----------！");
                        jumpToLaunchActivity();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 is the value onActivityResult matches to recognise the return from the
        // settings screen.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from settings, a still-missing permission shows the tip dialog again, so the
        // user loops until permissions are granted or they choose cancel. On success the old
        // dialog is dismissed before launching. Below API M nothing happens here.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermision = PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this);
                if (!hasPermision) {
                    System.out.println("提示用户应该去应用设置界面手动开启权限");
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(PermisionActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    jumpToLaunchActivity();
                }
            }
        }
    }


}
