/*
 * Static helpers for the SDK's Android side: debug-only toasts, one shared loading dialog, lookup
 * of a tag's text in an XML file under assets, and small readers of app and device state (version
 * name, ANDROID_ID, SIM operator code, locale country, orientation, network), plus a
 * SharedPreferences writer and a timestamp. The only shared state is mProgressDialog:
 * startProgressDialog sets it and arms a timer, and stopProgressDialog dismisses and clears it.
 * getValueFromAssetsByParamName wraps getChannelFromAssets and turns its null into "".
 */
package com.qualatec.twgame.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.widget.Toast;

import com.qualatec.twgame.Param.GameConstant;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告SDK工具类
 */
public class Tools {

	/**
	 * Tracks only the latest dialog, so at most one is closed by stopProgressDialog.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * 调试提示，只在调试模式（TwGameSetting.xml的Debug为true）显示，可在任意线程调用
	 */
	public static void showToast(final Context context, final String msg) {
		// A null context or a build that is not in debug mode shows nothing.
		if (context == null || !GameConstant.isDebugMode()) {
			return;
		}
		// Posting to the main looper lets callers on worker threads use this, because a Toast must
		// be created on a thread with a Looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示加载框，seconds秒后自动关闭
	 */
	public static void startProgressDialog(final Activity activity, int seconds) {
		// Closes any earlier dialog first so it is not left on screen untracked.
		stopProgressDialog();
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		dialog.show();
		mProgressDialog = dialog;
		// The delay is computed as a long, so a large seconds value does not overflow int.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// This identity check stops an old timer from closing a newer dialog. For example,
				// start(A, 5) and then start(B, 5) two seconds later: at 5 s, A's timer sees B and
				// does nothing, and B closes at 7 s.
				if (mProgressDialog == dialog) {
					stopProgressDialog();
				}
			}
		}, seconds * 1000L);
	}

	/**
	 * 关闭加载框
	 */
	public static void stopProgressDialog() {
		if (mProgressDialog != null) {
			// Exceptions from dismiss are only logged, and the field is cleared either way.
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProgressDialog = null;
		}
	}

	/**
	 * 解析assets下的xml配置文件，取参数名对应的值，没有时返回""
	 */
	public static String getValueFromAssetsByParamName(Context context, String assetsConfigFileName, String paraName) {
		String value = getChannelFromAssets(context, assetsConfigFileName, paraName);
		return value == null ? "" : value;
	}

	/**
	 * 解析assets下的xml配置文件，取key对应的值，没有时返回null
	 */
	public static String getChannelFromAssets(Context context, String name, String key) {
		String result = null;
		try {
			AssetManager am = context.getResources().getAssets();
			InputStream inputStream = am.open(name);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			int state = xmlPullParser.getEventType();
			// Every matching start tag overwrites result, so if the key appears twice the last one
			// wins; if it is absent, null is returned.
			while (state != XmlPullParser.END_DOCUMENT) {
				if (state == XmlPullParser.START_TAG && key.equals(xmlPullParser.getName())) {
					result = xmlPullParser.nextText();
				}
				state = xmlPullParser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			// A missing file or a parse error is logged, and the method returns whatever was found
			// before the error, or null.
			LogUtils.e("读取assets目录下的" + name + "文件出错:" + e.getMessage());
		}
		return result;
	}

	/**
	 * 游戏版本名
	 */
	public static String getVerName(Context context) {
		try {
			// Any failure returns "" instead of the version name.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取android id，context为空时返回-1
	 */
	public static String getAndroidId(Activity context) {
		if (context == null) {
			return "-1";
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备号，不读取IMEI，使用android id
	 */
	public static String getImei(Context context) {
		// A non-Activity context, such as the application context, yields "".
		if (context instanceof Activity) {
			return getAndroidId((Activity) context);
		}
		return "";
	}

	/**
	 * 运营商：1 移动，2 电信，3 联通，NoOne 无法获取
	 */
	public static String getOperatorSign(Activity context) {
		String operator = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// If this throws, operator stays "" and ends as "NoOne". Example: "46011" matches the
			// second group and returns "2".
			operator = tm.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (operator == null) {
			return "NoOne";
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
			return "1";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "2";
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "3";
		}
		return "NoOne";
	}

	/**
	 * 地区码：海外游戏为国家英文代码
	 */
	public static String getProvinceSign(Activity context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	/** 存储 */
	public static void storeData(String key, String data, Context context) {
		// Values go to the private "twgame" file; apply writes asynchronously.
		SharedPreferences sp = context.getSharedPreferences("twgame", Context.MODE_PRIVATE);
		sp.edit().putString(key, data).apply();
	}

	/**
	 * 日志时间 yyyyMMddHHmmss
	 */
	public static String getTime() {
		// Gives 14 digits in the device's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
	}

	// 判断当前是否有可用的网络
	public static boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network or it is not connected.
		return (info != null && info.isConnected());
	}

	// 获取设备方向
	public static boolean isLandScape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
