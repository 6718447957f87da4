/*
 * Static helpers for an Android SDK: they read whole text files, raw streams and single XML tag
 * values from the app's assets, show a timed full-screen splash dialog, and convert objects to and
 * from JSON through one lazily built Gson. Device ids, a first-use date and an order string live
 * in files whose path switches when the channel id is "1030", while the Android ID and device ids
 * are cached through storeData and getData. Discount helpers turn a percentage string into a
 * price. The delay-free splash overload reads its delay from twSetting.xml and hands it to the
 * float overload.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	/**
	 * SAVE_CHANNEL_USERID names the preferences file and SAVE_CHANNEL_USERID_Key the entry inside
	 * it; only getChannelUserId and saveChannelUserId use them.
	 */
	private static final String SAVE_CHANNEL_USERID_Key = "channelInfoKey";
	private static final String SAVE_CHANNEL_USERID = "channelInfo";

	/**
	 * Built on first use by getGsonObj; ToJson and ToObject both go through that method, so they
	 * share this one instance.
	 */
	public static Gson gson = null;

	public static boolean isVerifyShow = false;

	/**
	 * 获取GSON对象构造器。
	 * 
	 * @return Gson对象
	 */
	public static Gson getGsonObj() {
		if (gson == null)
			gson = new Gson();
		return gson;
	}

	/**
	 * 通过assets目录下文本文件名称读取对应assets目录下的文件。
	 * 
	 * @param contex
	 *            Context上下文.
	 * @param fileName
	 *            文本文件名称,如"config.txt".
	 * @return 读取fileName文件的输入流.
	 */
	public static InputStream getInputStreamFromAssetsByFileName(Context contex, String fileName) {
		// The check only logs and does not return, so a null context or bad name still reaches
		// getAssets/open below, and the resulting exception is caught there, giving null.
		if (contex == null || (!StringUtils.isStrValid(fileName))) {
			LogUtils.e("getInputStreamFromAssetsByFileName方法参数不正确");
		}
		try {
			AssetManager am = contex.getAssets();
			// The caller owns the returned stream and has to close it.
			return am.open(fileName);

		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + fileName + "文件出错" + e.getMessage());
			return null;
		}
	}

	/**
	 * 通过assets目录下文本文件名称读取对应assets目录下的文件里的文本内容。
	 * 
	 * @param contex
	 *            Context上下文.
	 * @param fileName
	 *            文本文件名称,如"config.txt".
	 * @return 读取fileName文件中的文本内容.
	 */
	public static String getContentFromAssetsByFileName(Context contex, String fileName) {

		if (contex == null || (!StringUtils.isStrValid(fileName))) {
			LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
		}
		// Stays "" if opening fails, and keeps whatever was read so far if reading fails partway.
		String content = "";
		try {
			AssetManager am = contex.getAssets();
			InputStreamReader inputReader = new InputStreamReader(am.open(fileName), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null) {
				// readLine drops line breaks, so a file holding "a", newline, "b" comes back as
				// "ab".
				content += line;
			}

			inputReader.close();
			bufReader.close();
		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + fileName + "文件出错:" + e.getMessage());
		}
		return content;

	}

	/**
	 * 解析xml配置文件,由指定的文件名,和参数名,来查找出参数名对应的参数值
	 * 
	 * @param mContext
	 *            上下文
	 * @param assetsConfigFileName
	 *            要读取的xml文件名
	 * @param paraName
	 *            参数名
	 * @return 参数值
	 */
	public static String getValueFromAssetsByParamName(Context mContext, String assetsConfigFileName, String paraName) {
		// Returned unchanged as "" when the tag is absent or any parsing error occurs, since the
		// catch below is empty.
		String value = "";
		try {
			AssetManager am = mContext.getAssets();
			InputStream is = am.open(assetsConfigFileName);
			XmlPullParser parser = Xml.newPullParser(); // 有了这个就可以得到一个XmlPull解析器
			parser.setInput(is, "UTF-8"); // 输入流、编码
			int type = parser.getEventType();

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each matching start tag overwrites value, so when a tag appears twice the
					// later text wins.
					if (paraName.equals(parser.getName())) {
						value = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				type = parser.next();
			}
			is.close();
		} catch (Exception e1) {
		}
		return value;
	}

	/**
	 * 通过线程延时，显示渠道LOGO,既SPLASH功能
	 * 
	 * @param context
	 *            上下文
	 * @param splashTwDelayTime
	 *            延时时间
	 */
	public static void setChanenlLogo(final Context context, final float splashTwDelayTime,
			final boolean isVerifyGDTSDK, final int gdt_splash_bg, final int library_splash_bg,
			final TwOfflineCallback callback) {

		// Any failure during setup, including a ClassCastException when context is not an
		// Activity, falls to the catch, which still reports code 5 so the caller gets its
		// callback.
		try {

			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

					WindowManager.LayoutParams.FLAG_FULLSCREEN);// set to full

			final SplashDialog dialog = new SplashDialog(context);

			ImageView imageView;
			// A view placed in mImageView by other code is reused; otherwise a fresh ImageView is
			// made for this dialog.
			if (Tools.mImageView != null) {
				imageView = Tools.mImageView;
			} else {
				imageView = new ImageView(context);
			}

			if (isVerifyGDTSDK == true) {
				setBackground(context, gdt_splash_bg, imageView);
			} else {
				setBackground(context, library_splash_bg, imageView);
			}

			// Must come before setContentView below, because Android throws if a window feature is
			// requested after content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Hides the navigation bar and lays content out behind the system bars so the image
			// fills the screen.
			dialog.getWindow().getDecorView()
			.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// From Android 9, short-edges cutout mode lets the image draw into the notch; the
			// setSystemUiVisibility call here replaces the whole flag set, so on these versions
			// the hide-navigation and immersive flags set above no longer apply.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// 允许内容延伸到刘海区域
				final Window window = dialog.getWindow();
				final WindowManager.LayoutParams attributes = window.getAttributes();
				attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(attributes);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			dialog.setContentView(imageView);

			dialog.show();

			// The no-argument Handler binds to the calling thread's Looper, so this method has to
			// run on a thread with one, normally the main thread; otherwise construction throws
			// and the catch reports code 5.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The callback fires before the dialog is dismissed.
					callback.onResponse(5, null);
					dialog.dismiss();
					LogUtils.i("TwSplash dialog dismissed");

				}

			};

			// Seconds become milliseconds: 2.5 gives 2500 ms, while 0, a negative value or NaN
			// keeps the 1000 ms default.
			int dellayTime = 1000;
			if (splashTwDelayTime != 0 && splashTwDelayTime > 0) {
				dellayTime = (int) (splashTwDelayTime * 1000);
			}
			LogUtils.i("dellayTime:" + dellayTime);

			handler.sendEmptyMessageDelayed(0, dellayTime);

		} catch (Exception e) {
			callback.onResponse(5, null);
		}

	}

	/**
	 * 通过线程延时，显示渠道LOGO,既SPLASH功能
	 * 
	 * @param context
	 *            上下文
	 * @param splashTwDelayTime
	 *            延时时间
	 */
	public static void setChanenlLogo(final Context context, final int splashTwDelayTime,
			final boolean isVerifyGDTSDK, final int gdt_splash_bg, final int library_splash_bg,
			final TwOfflineCallback callback) {

		// Unlike the float overload, this one sets no immersive or cutout flags on the dialog
		// window.
		try {

			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

					WindowManager.LayoutParams.FLAG_FULLSCREEN);// set to full

			final SplashDialog dialog = new SplashDialog(context);

			ImageView imageView;
			if (Tools.mImageView != null) {
				imageView = Tools.mImageView;
			} else {
				imageView = new ImageView(context);
			}

			if (isVerifyGDTSDK == true) {
				setBackground(context, gdt_splash_bg, imageView);
			} else {
				setBackground(context, library_splash_bg, imageView);
			}

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

			WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog.setContentView(imageView);
			dialog.show();

			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					callback.onResponse(5, null);
					dialog.dismiss();
					LogUtils.i("TwSplash dialog dismissed");

				}

			};

			int dellayTime = 1000;
			if (splashTwDelayTime != 0 && splashTwDelayTime > 0) {
				// Whole seconds only: 3 gives 3000 ms; 0 or less keeps 1000 ms.
				dellayTime = splashTwDelayTime * 1000;
			}
			LogUtils.i("dellayTime:" + dellayTime);

			handler.sendEmptyMessageDelayed(0, dellayTime);

		} catch (Exception e) {
			callback.onResponse(5, null);
		}

	}

	/**
	 * Null unless assigned elsewhere; when set, both timed splash overloads show this view instead
	 * of a new one.
	 */
	public static ImageView mImageView = null;

	private static void setBackground(Context context, int resourceID, ImageView imageView) {
		Options options = new Options();
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888; the
		// purgeable and input-shareable flags are ignored from Android 5.0 on.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inScaled = true;
		options.inInputShareable = true;
		Bitmap map = BitmapFactory.decodeStream(context.getResources().openRawResource(resourceID), null, options);

		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), map);

		imageView.setScaleType(ScaleType.CENTER_CROP);// 按比例截取，截掉上下左右
		imageView.setBackgroundDrawable(drawable);
	}

	/**
	 * 通过线程延时，显示渠道LOGO,既SPLASH功能 从twSetting.xml中读取时间
	 * 
	 * @param context
	 *            上下文
	 */
	public static void setChanenlLogo(final Context context, final boolean isVerifyGDTSDK, final int gdt_splash_bg,
			final int library_splash_bg, final TwOfflineCallback callback) {

		// A missing tag yields "", parseFloat then throws, and the delay stays at 1 second; a
		// value such as "1.5" becomes 1500 ms in the overload.
		String delayValue = Tools.getValueFromAssetsByParamName(context, "twSetting.xml", "splashTwDelayTime");
		float splashTwDelayTime = 1;
		try {
			splashTwDelayTime = Float.parseFloat(delayValue);
		} catch (Exception e) {
		}
		// splashTwDelayTime is a float, so this resolves to the float overload, not the int one.
		setChanenlLogo(context, splashTwDelayTime, isVerifyGDTSDK, gdt_splash_bg, library_splash_bg, callback);

	}

	/**
	 * Java对象转Json字符串工具函数。
	 * 
	 * @param obj
	 *            待转换的Obj.
	 * @return 转换后的Json字符串.
	 */
	public static String ToJson(Object obj) {
		return getGsonObj().toJson(obj);
	}

	/**
	 * Json反序列化为Java对象。
	 * 
	 * @param jsonStr
	 *            待转换的字符串.
	 * @param cls
	 *            Java对象类.
	 * @return 转换后的Java对象.
	 */
	public static Object ToObject(String jsonStr, Class cls) {
		// Returns a plain Object, so the caller casts it to cls itself.
		return getGsonObj().fromJson(jsonStr, cls);
	}

	/**
	 * Works like getValueFromAssetsByParamName, but gives null rather than "" when the key is
	 * missing or parsing fails, and prints the stack trace.
	 */
	public static String getChannelFromAssets(Context context, String name, String key) {
		String result = null;
		try {
			AssetManager am = context.getResources().getAssets();
			InputStream inputStream = am.open(name);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");

			int state = xmlPullParser.getEventType();

			while (state != XmlPullParser.END_DOCUMENT) {
				if (state == XmlPullParser.START_TAG) {
					if (key.equals(xmlPullParser.getName()))
						result = xmlPullParser.nextText();
				}

				state = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String genarateUUID(Context context) {

		String udid = null;

		String path = "";
		// The channel id only chooses which stored file is read; both branches then behave the
		// same.
		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_UUID_Path;
		} else {
			path = FilePath.UUID_Path;
		}

		// The fallback settings value is returned but never written back to the file, so the next
		// call looks in the file again; the result can be null.
		udid = FileUtil.readSDFile(path);
		if (udid == null) {
			udid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return udid;
	}

	public static String genarateUUID() {
		String udid = null;
		String path = "";
		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_UUID_Path;
		} else {
			path = FilePath.UUID_Path;
		}

		udid = FileUtil.readSDFile(path);
		if (udid == null) {
			// Same lookup as the overload above, but the settings query uses the context held by
			// getGameContext(), so that context has to be set before this runs.
			udid = Settings.System.getString(QualatecPayConfig.getGameContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return udid;
	}

	/**
	 * 获取android id,context为空时返回-1
	 */
	public static String getAndroidId(Context mContext) {
		String andr_id = "-1";
		if (mContext == null) {

			return andr_id;
		} else {
			// The first value read is stored under "Aid", and later calls return that stored copy
			// instead of querying settings again.
			String oldAndrid = getData("Aid", mContext);
			if (StringUtils.isStrValid(oldAndrid)) {
				andr_id = oldAndrid;
			} else {
				andr_id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				storeData("Aid", andr_id, mContext);
			}
		}
		return andr_id;
	}

	/**
	 * Trace: when the file holds an id, it is stored under the Android ID key and returned; when
	 * the file is gone, the value stored earlier under that key is returned, and only if none
	 * exists does the Android ID itself come back. A null context gives "-1", because getData then
	 * yields "".
	 */
	public static String genarateDeviceIDnew(Context mContext) {
		String udid = null;
		String path = "";
		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_UUID_Path;
		} else {
			path = FilePath.UUID_Path;
		}

		udid = FileUtil.readSDFile(path);

		String andr_id = getAndroidId(mContext);

		if (udid == null) {

			if (andr_id != null) {
				String oldUdid = getData(andr_id, mContext);
				if (StringUtils.isStrValid(oldUdid)) {

					return oldUdid;

				}
			}
			return andr_id;

		} else {

			if (andr_id != null) {
				storeData(andr_id, udid, mContext);
			}
			return udid;
		}

	}

	/**
	 * 读取保存的日期，不存在时写入当天日期(yyyyMMdd)
	 */
	public static String genarateDate() {
		String date = null;
		String path = FilePath.DATE_Path;
		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_DATE_Path;
		}
		date = FileUtil.readSDFile(path);
		if (date == null) {
			String nowdate = null;
			SimpleDateFormat simleDate = new SimpleDateFormat("yyyyMMdd");
			nowdate = simleDate.format(new Date());
			FileUtil.writeSDFile(path, nowdate);
			date = nowdate;
		}
		return date;
	}

	public static String getOrder() {
		String path = FilePath.ORDER_PATH;

		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_ORDER_PATH;
		}
		// Returns whatever FileUtil.readSDFile yields for the channel-specific order file.
		return FileUtil.readSDFile(path);
	}

	public static void setOrder(String order) {

		String path = FilePath.ORDER_PATH;

		if (TwOfflineSDK.getChannelId().equals("1030")) {
			path = FilePath.HW_ORDER_PATH;
		}

		// Overwrites the order file for the current channel.
		FileUtil.writeSDFile(path, order);
	}

	public static float getPriceBySellOff(float price, String sellOff, boolean isSinglePay) {

		// sellOff is a whole-number percentage string; a non-numeric value makes Integer.parseInt
		// throw NumberFormatException to the caller.
		if (sellOff == null)
			return price;

		if (price < 1)
			return price;

		// Trace: price 9.9 with "80" gives 9.9*80/100 = 7.92, which isSinglePay floors to 7.0;
		// prices below 1 are returned untouched above.
		price = ((float) (price * (Integer.parseInt(sellOff))) / 100);

		if (isSinglePay) {
			price = (float) (Math.floor(price));
		}

		return price;
	}

	/**
	 * 根据支付方式的折扣计算道具价格
	 */
	public static float getPriceByPayWay(float price, PayWay payWay, String goodId, boolean isSinglePay) {

		// 无折扣或该道具不参与折扣的情况
		if (payWay == null || payWay.getSelloff() == null || payWay.getNoselloffgoods() == null
				|| payWay.getNoselloffgoods().contains(goodId))
			return price;

		if (price < 1)
			return price;

		// Trace: price 30 with selloff "90" gives 27.0; with isSinglePay, 9.9 at "90" gives 8.91
		// floored to 8.0.
		price = ((float) (price * (Integer.parseInt(payWay.getSelloff()))) / 100);

		if (isSinglePay) {
			price = (float) (Math.floor(price));
		}
		return price;
	}

	/**
	 * Uses the same guard as getPriceByPayWay, so "100" (no discount) is returned in exactly the
	 * cases where that method leaves the price unchanged.
	 */
	public static String getSellOffByGoodsId(PayWay payWay, String goodId) {

		// 无折扣或该道具不参与折扣的情况
		if (payWay == null || payWay.getSelloff() == null || payWay.getNoselloffgoods() == null
				|| payWay.getNoselloffgoods().contains(goodId))
			return "100";

		return payWay.getSelloff();
	}

	public static String getPackageName(Context context) {

		return context.getPackageName();
	}

	/** 存储 */
	public static void storeData(String key, String data, Context context) {

		// getAndroidId and genarateDeviceIDnew share this "qualatec" file, one under "Aid" and one
		// keyed by the Android ID.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("qualatec", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, data);
		// apply updates the in-memory map at once and writes to disk in the background, so getData
		// sees the new value right away.
		editor.apply();
	}

	/** 取出 */
	public static String getData(String key, Context context) {
		// Returns "" both for a null context and for a key that was never stored.
		if (context == null)
			return "";

		SharedPreferences mSharedPreferences = context.getSharedPreferences("qualatec", Context.MODE_PRIVATE);
		return mSharedPreferences.getString(key, "");
	}

	public static void setLocaleLanguage(Context context) {

		// The current language is read only for logging; the app is switched to simplified Chinese
		// whatever it is.
		String language = context.getResources().getConfiguration().locale.getLanguage();

		LogUtils.i("language:" + language);

		changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, true);

	}

	/**
	 * 根据Locale变量改变app语言
	 */
	public static void changeAppLanguage(Context context, Locale locale, boolean isSetLanguageWork) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();

		// Configuration.setLocale exists from API 17; older versions set the locale field
		// directly.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		// Applies the change to this Resources object so later resource lookups use the new
		// locale.
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 读取AndroidManifest中application的meta-data
	 * 
	 * @param context
	 */
	public static String getMetaData(String keyParam, Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the package is not found; if the manifest has no meta-data at all,
			// metaData is null and the NullPointerException reaches the caller, since only
			// NameNotFoundException is caught.
			return appInfo.metaData.getString(keyParam);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取本地APP版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAPPLocalVersion(Context context) {
		PackageManager pm = context.getPackageManager();

		// Returned as 0 when package info cannot be read.
		int versionCode = 0; // 默认的版本

		try {
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * 字符串校验，取前32位
	 * 
	 * @param longString
	 * @return
	 */
	public static String getFirst32Chars(String longString) {
		if (longString == null || longString.isEmpty()) {
			return "";
		}
		// Trace: a 40-character string gives its first 32 characters, a 10-character string comes
		// back whole, and null or "" gives "".
		return longString.substring(0, Math.min(longString.length(), 32));
	}

	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task; get(0) throws if the returned list is empty.
		String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	public static void showWeb(Context context, String url) {
		// A null or empty url returns silently without opening anything.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// Checking for a handling activity first avoids the ActivityNotFoundException
		// startActivity would throw; otherwise a toast tells the user no browser is installed.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "未安装浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	public static String getChannelUserId(Activity context) {
		LogUtils.i("获取渠道用户信息开始! channeluserid:" + (context == null ? "0" : "1"));
		SharedPreferences userInfo = context.getSharedPreferences(SAVE_CHANNEL_USERID, Context.MODE_PRIVATE);
		// Gives "" when no channel user id has been saved yet.
		String channeluserid = userInfo.getString(SAVE_CHANNEL_USERID_Key, "");
		LogUtils.i("获取渠道用户信息成功! channeluserid:" + channeluserid);
		return channeluserid;
	}

	public static void saveChannelUserId(Activity context, String channeluserid) {
		SharedPreferences usersData = context.getSharedPreferences(SAVE_CHANNEL_USERID, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = usersData.edit();
		edit.putString(SAVE_CHANNEL_USERID_Key, channeluserid);
		// commit writes synchronously, unlike the apply used in storeData.
		edit.commit();
		LogUtils.i("保存渠道用户信息成功! channeluserid:" + channeluserid);
	}

}
