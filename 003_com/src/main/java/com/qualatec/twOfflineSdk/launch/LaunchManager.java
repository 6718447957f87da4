package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("ALL")
public class LaunchManager {
	
	/**
	 * Set after any launch attempt, even one where the channel SDK could not be obtained.
	 * setLaunched(false) lets beginLaunch run again.
	 */
	private static boolean isLaunched = false;

	public static boolean isLaunched(){
		return isLaunched;
	}
	
	public static void setLaunched(boolean launched){
        LaunchManager.isLaunched = launched;
	}
	
	// 通过反射关闭 Android P 的隐藏 API 警告弹窗
	private static void closeAndroidPDialog(){
        // There are two independent reflection attempts. A failure in the first is logged and does
        // not stop the second.
        System.out.println("closeAndroidPDialog");
		
        Class aClass = null;
		try {
			aClass = Class.forName("android.content.pm.PackageParser$Package");
			 Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
		} catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed1");
		}
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Marking the warning as already shown on the current ActivityThread keeps the
            // platform from showing it.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
            System.out.println("closeAndroidPDialog successful");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed2");
        }
	}

    public static void beginLaunch(Application activity) {
        System.out.println("beginLaunch isLaunched：" + isLaunched);
        if (!isLaunched) {
            doLaunch(activity);
            isLaunched = true;
        } else {
            System.out.println("已执行过launch操作了");
        }
    }


    /**
     * Public and unguarded, so calling it directly runs the launch again even after one has
     * happened. It still sets the flag.
     */
    public static void doLaunch(final Application context) {
        //关闭允许应用程序调用非SDK API的弹窗
        closeAndroidPDialog();

        //上下文
        QualatecPayConfig.setGameContext(context);
        //解析sim卡信息
        QualatecPayConfig.parseSimState(context);
        //解析twpay.xml文件
        QualatecPayConfig.parseAssetsPayConfig(context);
        LogUtils.i("step1--解析twpay");

        LogUtils.i("step2--初始化渠道class");
        TwOfflineSDKImpl twSDKInstance = null;
        try {
            // A failed lookup is only logged. The launch call is then skipped, but isLaunched
            // still becomes true.
            twSDKInstance = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception e) {
            LogUtils.e("iTwOfflineSDK is null");
        }
        if (twSDKInstance != null)
            twSDKInstance.launch(context);
        isLaunched = true;
        LogUtils.i("latch.countDown");
    }
}
