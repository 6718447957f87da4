/*
 * Starts the SDK once per process. beginLaunch lets only the main process through, the one whose
 * name equals the package name. doLaunch then stores the application in QualatecPayConfig, parses
 * SIM state and the asset pay config, and gets the channel's TwOfflineSDKImpl from SDKConfig to
 * call its launch. A static flag shared by these methods blocks repeat launches.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * SDK启动初始化管理类.
 */
public class LaunchManager {
    /**
     * 是否已发起过初始化操作了
     */
    private static boolean isLaunched = false;

    /**
     * 是否已发起过初始化操作了
     *
     * @return
     */
    public static boolean isLaunched() {
        return isLaunched;
    }

    /**
     * Writes the flag directly; setting it false lets the next beginLaunch call run doLaunch
     * again.
     */
    public static void setLaunched(boolean launched) {
        LaunchManager.isLaunched = launched;
    }

    /**
     * 关闭Android P上应用程序调用非SDK API时的警告弹窗
     */
    private static void closeAndroidPDialog() {
        System.out.println("closeAndroidPDialog");
        // Each reflection step has its own try, so a failure here is logged as failed1 and the
        // ActivityThread step below still runs.
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed1");
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // invoke gets a null target because currentActivityThread is static; the returned
            // ActivityThread is the instance whose field is set below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden API warning as already shown on this process's ActivityThread, so
            // the warning is treated as done.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
            System.out.println("closeAndroidPDialog successful");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed2");
        }
    }

    /**
     * 发起初始化操作
     *
     * @param context
     */
    public static void beginLaunch(Application context) {
        System.out.println("beginLaunch");
        if (!isLaunched) {
            // The empty default makes a failed lookup fail the check below, so no launch happens.
            String curProcess = "";

            try {
                curProcess = DeviceUtil.getCurProcessName(context.getApplicationContext());
            } catch (Exception e) {
                System.out.println("获取curProcess失败:" + e.getMessage());
            }

            System.out.println("getCurProcessName:" + curProcess);
            System.out.println("getPackageName:" + context.getPackageName());

            // The process name must equal the package name, ignoring case; e.g. "com.game:push"
            // against "com.game" fails, and the flag stays false so a later call can still launch.
            if (curProcess != null && curProcess.length() > 0 && curProcess.equalsIgnoreCase(context.getPackageName())) {
                doLaunch(context);
                isLaunched = true;
            }
        } else {
            System.out.println("已执行过launch操作了");
        }
    }

    /**
     * 开始初始化
     *
     * @param context
     */
    public static void doLaunch(Application context) {
        //关闭允许应用程序调用非SDK API的弹窗
        closeAndroidPDialog();

        QualatecPayConfig.setGameContext(context);
        //解析sim卡信息
        LogUtils.i("step1--解析sim卡信息");
        QualatecPayConfig.parseSimState(context);
        QualatecPayConfig.parseAssetsPayConfig(context);

        LogUtils.i("step2--解析twpay");

        //初始化ITwOfflineSDK
        LogUtils.i("step3--初始化渠道class");

        //获取渠道对应的离线SDK实现实例
        TwOfflineSDKImpl iTwOfflineSDK = null;
        // A failed lookup is logged and leaves the reference null, so launch is skipped, yet the
        // flag is still set below and later beginLaunch calls will not retry.
        try {
            iTwOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception eNull) {
            LogUtils.e("iTwOfflineSDK is null");
        }
        if (iTwOfflineSDK != null) {
            //启动渠道SDK
            iTwOfflineSDK.launch(context);
        }

        isLaunched = true;
        LogUtils.i("latch.countDown");
    }
}
