package com.qualatec.twOfflineSdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;

public class PermisionActivity extends Activity {
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i("permision onCreate");

        // Runs before the brought-to-front check, so the source flag is stored even when this
        // activity finishes right away.
        fromIntent();

        //如果Activity是被带到前台启动的，直接结束该Activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Only the stored value "1" counts as agreed. A null value, meaning nothing was stored,
        // also skips the dialog and goes straight to permissions.
        String privacyIsAgreement = Tools.getData("isPrivacyAgreement", this);
        LogUtils.i("开启隐私协议弹窗!" + "isprivacyAgreeMent：" + privacyIsAgreement);
        if (privacyIsAgreement != null && !privacyIsAgreement.equals("1")) {
            LogUtils.i("用户没有同意隐私协议,启动协议弹窗！");
            //主线程中运行启动隐私协议弹窗！
            startPrivacyAgreementDialog();
        } else {
            LogUtils.i("用户已经同意隐私协议,启动获取权限！");
            startPermiss();
        }
    }

    /**
     * The class name comes from the "launchActivity" meta-data. NEW_TASK with CLEAR_TASK replaces
     * this task, so Back cannot return to this screen.
     */
    private void jumpToLaunchActivity() {
        String launchActivity = Tools.getMetaData("launchActivity", this);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName(this, launchActivity);
        startActivity(intent);
    }

    /**
     * 从启动的Activity里面获取Intent
     */
    public void fromIntent() {
        LogUtils.i("从启动的Activity里面获取Intent");
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("fromPackage");
            LogUtils.i("获取来源的from：" + from);
            if (!TextUtils.isEmpty(from) && from.equals("com.vivo.game")) {
                LogUtils.i("是从游戏中心打开记录为1");
                Tools.storeData("isgamecenter", "1", this);
            } else {
                LogUtils.i("不是从游戏中心打开记录为0");
                Tools.storeData("isgamecenter", "0", this);
            }
        }
    }

    /**
     * 隐私协议弹窗
     */
    public void startPrivacyAgreementDialog() {
        LogUtils.i("开启隐私协议弹窗,主线程中运行!");
        // On refusal the activity only finishes and never starts the launch activity.
        TwPrivacyAgreementDilog.getPrivacyAgreementDialog(this, new PrivacyAgreementCallback() {
            @Override
            public void isAgreement(boolean isPrivacyAgreement) {
                if (isPrivacyAgreement) {
                    LogUtils.i("同意协议，开始获取权限!");
                    startPermiss();
                } else {
                    LogUtils.i("拒绝协议，退出游戏");
                    finish();
                }

            }
        }).showPrivacyAgreementDialog();
    }

    /**
     * 开始获取权限
     */
    public void startPermiss() {
        // 当系统大于等于6.0的时候，准备申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 第一步：检查必要的权限
            PermissionManager.checkAndRequestPermissions(this, new CheckPermissionCallback() {

                @Override
                public void checkFinished() {
                    jumpToLaunchActivity();
                    LogUtils.i("获取权限成功跳转mainActivity,关闭PermisionActivityactivity！");
                    finish();
                }
            });
        } else {
            LogUtils.i("跳转mainActivity,关闭PermisionActivityactivity！");
            jumpToLaunchActivity();
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled; any other code is ignored.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 再次校验必要权限的授权情况
                if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                    // If the result arrives with an empty permissions array, neither path runs and
                    // the activity stays open.
                    if (permissions.length > 0) {
                        shouldShowRequestPermissionRationale(permissions[0]);
                        showDialogTipUserGoToAppSettting();
                    }
                } else {
                    Toast.makeText(PermisionActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    finish();
                    jumpToLaunchActivity();
                }
            }

        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // Kept in a field so onActivityResult can dismiss it once permissions are granted.
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(PermisionActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
                        LogUtils.i("获取权限失败,关闭权限界面,进入游戏-----------！");
                        finish();
                        jumpToLaunchActivity();
                    }
                })
                .setCancelable(false).show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // 123 is the code matched in onActivityResult when the user returns from settings.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 再次校验必要权限的授权情况
                if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                    // 提示用户应该去应用设置界面手动开启权限
                    LogUtils.i("提示用户应该去应用设置界面手动开启权限");
                    // Each return from settings without the permissions shows a fresh dialog, and
                    // the field then points to the newest one.
                    showDialogTipUserGoToAppSettting();
                } else {
                    // Dismissed before finish() so the dialog does not outlive the activity's
                    // window.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(PermisionActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    finish();
                    jumpToLaunchActivity();
                }
            }

        }
    }
}
