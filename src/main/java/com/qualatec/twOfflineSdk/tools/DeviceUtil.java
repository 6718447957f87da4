/*
 * Static helpers that read device and app facts through Android system services and the
 * PackageManager: network state, screen size, orientation, app label, version, process name and an
 * MD5 of the signing certificates. The methods keep no shared state and can be called in any
 * order. Most of them catch lookup failures and hand back "" (getSignature hands back null) in
 * place of a value, so callers must cope with empty results. Identifier lookups all go through
 * Tools.getAndroidId.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.qualatec.twOfflineSdk.TwOfflineSDK;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DeviceUtil {

	
	/**
	 * 获得设备信息
	 * 
	 * @param context
	 * @return String["",ANDROID_ID,""],读取不到的信息以""代替
	 */
	public static String[] getDeviceInfo(Context context) {
		// Slots 0 and 2 are never assigned below, so only slot 1 can ever hold a value.
		String Imsi = "";
		String AndroidId = "";
		String Integer = "";
		// The permission is checked against TwOfflineSDK.mainActivity rather than the passed
		// context; without the grant all three slots come back as "".
		if(PermissionManager.hasPhoneGranted(TwOfflineSDK.mainActivity)) {

			try {
				AndroidId = Tools.getAndroidId(context);
			} catch (Exception ex) {
				// A failure is printed and also passed to LogUtils.e, which writes it to the log
				// file as well, and the slot stays "".
				ex.printStackTrace();
				LogUtils.e(ex.getMessage());
			}

		}
		return new String[]{Imsi,AndroidId,Integer};
	}
	

	  
	/**
	 * 获得设备屏幕分辨率信息
	 * 
	 * @return String 宽 * 高
	 */
	public static String getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    // Pixel size as text with width first, e.g. "1080 * 2340".
	    return (display.getWidth() + " * " + display.getHeight()) ;
	}
	
	
	// 判断当前是否有可用的网络
	public static boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but is not yet
		// connected also gives false.
		return (info != null && info.isConnected());
	}
	
	//获取应用签名信息并转换成MD5
	public static String getSignature(Context context) {
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature[] sigs = packageInfo.signatures;
			Signature sig = packageInfo.signatures[0];
			// The hex string of every signing certificate is joined in array order before hashing,
			// so an app with several signers hashes the concatenation, not just the first one.
			StringBuilder str = new StringBuilder();
			for (Signature sign:sigs) {
				str.append(sign.toCharsString());
			}
			//将签名内容转换成 md5
			return MD5.getMD5(str.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached when the own package can't be found or MD5 is unavailable; callers get null
		// here, not "".
		return null;
	}
	
	/**
	 * Parses DER- or PEM-encoded X.509 bytes and only prints the algorithm, public key, serial
	 * number and subject to standard output; nothing is returned, and a parse error just prints
	 * its stack trace.
	 */
	public static void parseSignature(byte[] signature){
	    try {
	        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
	        X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
	        String pubKey = cert.getPublicKey().toString();
	        String signNumber = cert.getSerialNumber().toString();
	        System.out.println("signName:" + cert.getSigAlgName());
	        System.out.println("pubKey:" + pubKey);
	        System.out.println("signNumber:" + signNumber);
	        System.out.println("subjectDN:" + cert.getSubjectDN().toString());
	    } catch (CertificateException e) {
	        e.printStackTrace();
	    }

	}
	// 获取设备方向
	public static boolean isLandScape(Context ctx) {
		// A null context defaults to landscape.
		boolean isLandScape = true;
		
		if(null == ctx) {
			return isLandScape;
		}
		
		int orientation = ctx.getResources().getConfiguration().orientation;

		// Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
			
			LogUtils.i("isLandScape true");
		} else {
			isLandScape = false;
			
			LogUtils.i("isLandScape false");
		}
		
		return isLandScape;
	}
	
	//获取应用的版本号
	public static String getAppVersion(Context context) {
		try {
			// Flag 0 asks for no extra data; only versionName is returned, and "" if the own
			// package lookup fails.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			LogUtils.i("versionName:" + versionName);
			LogUtils.i("versionCode:" + versionCode);	
			return versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//根据设备方向选择要显示的dialog布局文件
	public static View setSDKDialogScreen(boolean isLandscape,LayoutInflater inflater,int vlayout,int hlayout){
		View view = null;
		// hlayout is used for landscape and vlayout for portrait; inflating with a null root means
		// the layout's root params take effect only once the view is added to a parent.
		if (isLandscape) {
			view = inflater.inflate(hlayout, null);
		} else {
			view = inflater.inflate(vlayout, null);
		}
		return view;
	}
	
	// 应用程序的名字
	public static String getApplicationName(Context context) {
		String ret = "";
		try {
			// Any failure, including a label that is not a plain String, leaves ret as "".
			final PackageManager packageManager = context.getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					0);
			ret =  (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			System.out.println("getApplicationName error");
		}
		return  ret;
	}

	//当前进程的名字
	public static String getCurProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for the entry whose pid equals this process's pid; if none matches, "" is
		// returned.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == android.os.Process.myPid()) {
				return info.processName;
			}
		}
		return "";
	}
	
	/**
	 * Returns whatever Tools.getAndroidId yields, or "" when it throws.
	 */
	public static String getImei(Context context) {
		String imei = "";
		try
		{
			imei = Tools.getAndroidId(context);
		} catch (Exception ex) {
			
		}
		return imei;
	}
	
	/**
	 * Same lookup as getImei: the Tools.getAndroidId value, or "" on any exception.
	 */
	public static String getIMSI(Context context) {
		String imsi = "";
		try
		{
			imsi = Tools.getAndroidId(context);
		} catch (Exception ex) {
			
		}
		return imsi;
	}
	
	/**
	 * Reports false for every context.
	 */
	public static boolean getSimState(Context context) {
		return false;
	}
	
	/**
	 * Returns the package name, which can differ from the running process name given by
	 * getCurProcessName; a null context gives "".
	 */
	public static String getAppProcessName(Context context) {
		if (context != null) {
			return context.getPackageName();
		} 
		
		return "";
	}
	
	/**
	 * Same result as getAppVersion but without logging; any exception, a null context included,
	 * gives "".
	 */
	public static String getVersionName(Context context) {
		String ver = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			ver = packInfo.versionName;
		} catch (Exception ex) {
			
		}
		return ver;
	}
	
	public static String getAppVersionInfo(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			LogUtils.i("versionName:" + versionName);
			LogUtils.i("versionCode:" + versionCode);	
			// Joined with no separator, e.g. versionName "1.2" and versionCode 5 give "1.25".
			return versionName + versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

}
