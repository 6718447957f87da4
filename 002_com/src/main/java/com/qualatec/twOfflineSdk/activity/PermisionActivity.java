package com.qualatec.twOfflineSdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.qualatec.twOfflineSdk.tools.BuryingPointUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;

import java.util.Calendar;
import java.util.Date;

public class PermisionActivity extends Activity {

    /**
     * Process-wide flag shared by every instance of this activity.
     */
    public static boolean isGranted = true;
    public static final String isGrantedState = "GrantedState";

    public static final String isGrantedStateXm = "GrantedStateXm";
    public static boolean recervedPush = false;
    public static int permisionNumber = 0;
    private android.app.AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuryingPointUtil.BuryingPoin(this,"1");
        // This runs before the brought-to-front check, so "isgamecenter" is rewritten even when
        // this instance finishes right away.
        fromIntent();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought back rather than
        // freshly launched, so this instance finishes before any dialog or permission request can
        // run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i("finish1");
            finish();
            return;
        }
        getWindow().getDecorView().setBackground(getResources().getDrawable(Resource.getDrawable(this, "tw_login_back")));

        boolean isTwSplash = false;
        Tools.getValueFromAssetsByParamName(PermisionActivity.this, "twOfflinePay.xml", "splashTwScreen").equals("true");

        LogUtils.i("拓维开始闪屏 isTwSplash："+isTwSplash);

        String isAgreement = Tools.getData("isPrivacyAgreement", this);
        BuryingPointUtil.BuryingPoin(this,"2");
        // Only a stored value other than "1" shows the agreement dialog; a null value skips it and
        // goes straight to the permission step.
        if(isAgreement!=null&&!isAgreement.equals("1")) {
            //第一次同意协议
            startPrivacyAgreementDialog();
        } else {
            startPermiss();
        }
    }

    //协议窗口
    public void startPrivacyAgreementDialog(){
        TwPrivacyAgreementDilog.getPrivacyAgreementDialog(this, new PrivacyAgreementCallback() {


            @Override
            public void isAgreement(boolean isAgreement) {
                if(isAgreement) {
                    String msg = "同意协议，开始获取权限!cid:"+ TwOfflineSDK.getChannelId();
                    BuryingPointUtil.BuryingPoin(PermisionActivity.this,"3");
                    System.out.println(msg);

                    // Channels 1003 and 1027 explain the notification request first; the request
                    // starts only from the positive button.
                    if(TwOfflineSDK.getChannelId().equals("1003")||TwOfflineSDK.getChannelId().equals("1027")){
                        new AlertDialog.Builder(PermisionActivity.this).setTitle("授权提示")
                                .setMessage("为了及时向您同步游戏进度、活动开启等重要状态，我们需要您授权通知权限。")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BuryingPointUtil.BuryingPoin(PermisionActivity.this,"5");
                                        startPermiss();
                                    }
                                }).create().show();
                    }else {
                        startPermiss();
                    }

                }else {
                    System.out.println("拒绝协议，退出游戏");
                    PermisionActivity.this.finish();
                    // Refusing the agreement ends the whole process, not just this screen.
                    System.exit(0);
                }
            }
        }).showPrivacyAgreementDialog();
    }

    public static void startChanPermiss(Activity activity) {
    }

    //跳转启动类
    private void jumpToLaunchActivity() {
        String launchActivityName = Tools.getMetaData("launchActivity", this);
        Intent intent = new Intent();
        // CLEAR_TASK with NEW_TASK empties the task the launch activity starts in before it opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName(this,launchActivityName);
        startActivity(intent);
        // Only channels 132 and 1027 finish this activity here; other channels depend on the
        // intent flags above.
        if (TwOfflineSDK.getChannelId().equals("132")||TwOfflineSDK.getChannelId().equals("1027")) {
            //这些渠道跳转之后，将Activity销毁
            finish();
        }
    }

    /**
     * 从启动的Activity里面获取Intent
     */
    public void fromIntent() {
        System.out.println("从启动的Activity里面获取Intent");
        //获取intent
        Intent intent = getIntent();
        if(intent!=null){
            String fromPackage = intent.getStringExtra("fromPackage");
            System.out.println("获取来源的from："+fromPackage);
            // Only an exact "com.vivo.game" stores "1"; a missing or different extra stores "0",
            // replacing any earlier value on every launch.
            if (!TextUtils.isEmpty(fromPackage) && fromPackage.equals("com.vivo.game")){
                System.out.println("是从游戏中心打开记录为1");
                Tools.storeData("isgamecenter", "1", this);
            }else {
                System.out.println("不是从游戏中心打开记录为0");
                Tools.storeData("isgamecenter", "0", this);
            }

        }

    }




    public void startPermiss() {
        if(TwOfflineSDK.getChannelId().equals("1003")||TwOfflineSDK.getChannelId().equals("1027")){
            PermissionManager.addPermission(Manifest.permission.POST_NOTIFICATIONS);
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the request and launch directly.
            if (Build.VERSION.SDK_INT >= 33) {
                PermissionManager.checkAndRequestPermissions(this,  new CheckPermissionCallback() {
                    @Override
                    public void checkFinished() {
                        //全部授权
                        jumpToLaunchActivity();
                        System.out.println("1获取权限成功跳转mainActivity,关闭PermisionActivityactivity！");
                            // For channel 1027 jumpToLaunchActivity has already called finish;
                            // this second call changes nothing.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android delivers empty arrays when the request is interrupted; the game still launches.
        if (null == permissions || permissions.length == 0 || grantResults.length==0 || grantResults == null) {
            jumpToLaunchActivity();
            return;
        }

        // For channel 78 this runs in addition to the requestCode 100 handling below, not instead
        // of it.
        if (TwOfflineSDK.getChannelId().equals("78")) {
            if (requestCode == 100) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //检查是否获取该权限
                    if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                        shouldShowRequestPermissionRationale(permissions[0]);
                        //跳转游戏启动类Activity
                        //标记
                        jumpToLaunchActivity();
                        // isGranted starts true and this class only ever sets it to false.
                        isGranted=false;
                        Tools.storeData(isGrantedState, "1", this);
                    } else {
                        //获取了
                        //跳转游戏启动类Activity
                        jumpToLaunchActivity();
                    }
                } else {
                    int b = grantResults[0];
                }
            }
        }
        System.out.println("requestCode"+requestCode+"permissions[0]"+permissions.length+"grantResults "+grantResults.length);
        if(permissions.length>0&&grantResults.length>0){

            System.out.println("permissions[0]"+permissions[0]+"grantResults "+grantResults[0]);

            if (requestCode == 100) {
                // The game launches on both branches; only the denial markers differ.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查是否获取该权限
                    if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                        shouldShowRequestPermissionRationale(permissions[0]);
                        //跳转游戏启动类Activity
                        //标记
                        jumpToLaunchActivity();
                        isGranted=false;
                        Tools.storeData(isGrantedState, "1", PermisionActivity.this);
                        // The denial time is stored in milliseconds since the epoch, for example
                        // 1700000000000.
                        long currentId = System.currentTimeMillis();
                        Tools.storeData(isGrantedStateXm, String.valueOf(currentId), PermisionActivity.this);
                    } else {
                        //获取了
                        //跳转游戏启动类Activity
                        jumpToLaunchActivity();
                    }
                }
            }
        }else {
            System.out.println("jumpToLaunchActivity xxx");
            isGranted=false;
            Tools.storeData(isGrantedState, "1", PermisionActivity.this);
            long currentId = System.currentTimeMillis();
            Tools.storeData(isGrantedStateXm, String.valueOf(currentId), PermisionActivity.this);
        }

    }

    public void onRequestPermissionsResult( String[] permissions, int requestCode, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("permissions[0]"+permissions[0]+"grantResults "+grantResults[0]);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查是否获取该权限
                if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                    shouldShowRequestPermissionRationale(permissions[0]);
                    //跳转游戏启动类Activity
                    //标记
                    jumpToLaunchActivity();
                    isGranted=false;
                    Tools.storeData(isGrantedState, "1", PermisionActivity.this);
                } else {
                    //获取了
                    //跳转游戏启动类Activity
                    jumpToLaunchActivity();
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so the user has to pick one of the two buttons. It is kept in
     * a field so that onActivityResult can dismiss it.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new android.app.AlertDialog.Builder(this)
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
                        //跳转游戏启动类Activity
                        jumpToLaunchActivity();
                    }
                })
                .setCancelable(false)
                .show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // 123 is the request code that onActivityResult matches.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is ignored, and the permission state is read again.
        if (requestCode == 123 &&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                //如果没有获取权限
                 System.out.println("提示用户应该去应用设置界面手动开启权限");
                 // Returning from settings without the permission shows this dialog again,
                 // repeating until it is granted or the user cancels.
                 showDialogTipUserGoToAppSettting();
            } else {
                if (dialog!=null&&dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                //跳转游戏启动类Activity
                jumpToLaunchActivity();
            }
        }
    }



    //判断当前时间是否已超过给定时间两天之后
    static  boolean isTime(long start){
        boolean get = false;

        Date date = new Date(start);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);//此处只要赋值java.util.date的子类实例对象即可
        //一年中的第几天
        int dayOfYear = instance.get(Calendar.DAY_OF_YEAR);
        // Calendar is lenient by default, so day 365 plus 2 rolls into the next year.
        instance.set(Calendar.DAY_OF_YEAR, dayOfYear+2);
        long getTimeStart = instance.getTimeInMillis();

        //当前时间
        long  mTimeCurrentXY = System.currentTimeMillis();
        // A current time equal to the limit still returns false.
        if (mTimeCurrentXY > getTimeStart) {
            get = true;
        }else {
            get = false;
        }
        return get;
    }
}
