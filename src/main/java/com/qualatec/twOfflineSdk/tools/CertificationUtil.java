/*
 * Keeps a device-local real-name verification record in a private preferences file and derives
 * age, sex and an adult flag from a verified ID card number. showCertification trusts the stored
 * status flag first. Otherwise it asks the server by user id, then either saves a valid answer
 * through saveVerifyResult or opens the verification dialog. finishVerify is the shared end point:
 * it computes the adult flag, starts one daemon heartbeat per player id and reports to both
 * callbacks. isVerifyShow and the heartbeats map are static, so every caller in the process shares
 * them.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 实名认证工具类
 */
public class CertificationUtil {

	// 记录实名认证状态的文件名
	private static final String VERIFY_FILE = "VERIFY_FILE";

	// 实名认证的状态标识(是否已进行实名认证)
	private static final String VERIFY_STATUS = "VERIFY_STATUS";

	// 记录实名认证的号码
	private static final String VERIFY_NUMBER = "VERIFY_NUMBER";
	// 记录实名认证的姓名
	private static final String VERIFY_NAME = "VERIFY_NAME";
	// 服务器返回的实名认证用户标识(心跳上报的pi)
	private static final String VERIFY_PI = "VERIFY_PI";
	// 注册时是否勾选了用户协议
	private static final String REGISTER_SELECT_POLICY = "REGISTER_SELECT_POLICY";

	// 实名认证结果码：成功
	public static final String RESULT_SUCCESS = "0000";

	// 本次游戏的会话标识(心跳上报的si)
	private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

	// 每个认证用户一个心跳线程
	private static final Map<String, MyRunnable> heartbeats = new HashMap<String, MyRunnable>();

	/**
	 * Set before the server query and cleared in this class only when the server returns a valid
	 * verification. On the dialog path it stays set, so later showCertification calls return early
	 * until this public field is reset.
	 */
	public static boolean isVerifyShow = false;

	/**
	 * 保存已实名认证的标示
	 * 
	 * @param context
	 * @param isVerify
	 */
	public static void saveVerify(Context context, boolean isVerify) {
		// 初始化文件存储类
		SharedPreferences sharedPreferences = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(VERIFY_STATUS, isVerify);
		editor.commit();
		LogUtils.i("保存实名认证的状态!" + isVerify);
	}

	/**
	 * 保存已实名认证的号码
	 * 
	 * @param context
	 * @param number
	 */
	public static void saveVerifyNumber(Context context, String number) {
		// 初始化文件存储类
		SharedPreferences sharedPreferences = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(VERIFY_NUMBER, number);
		editor.commit();
		LogUtils.i("保存实名认证的号码!" + number);
	}

	/**
	 * 获取保存的实名认证号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getVerifyNumber(Context context) {
		String number = "";
		try {
			// 初始化文件存储类
			SharedPreferences sharedPreferences = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
			number = sharedPreferences.getString(VERIFY_NUMBER, "");
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * 判断是否已经实名认证
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isVerify(Context context) {
		// Both a missing key and a failed read yield false, so an unreadable store counts as
		// unverified.
		boolean isVerify = false;
		try {
			// 初始化文件存储类
			SharedPreferences sharedPreferences = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
			// 获取文件里面是否实名认证的信息 默认为false
			isVerify = sharedPreferences.getBoolean(VERIFY_STATUS, false);
		} catch (Exception e) {
		}
		return isVerify;
	}

	/**
	 * 通过验证通过的身份证号获取年龄
	 * 
	 * @param certificateNo
	 * @return
	 */
	public static int getAgeByCertificateNo(String certificateNo) {
		if (!IDCardUtil.isValid(certificateNo)) {
			LogUtils.w("证件号码不规范!");
			return 0;
		}
		int year = 0, month = 0, day = 0;
		String birthDate = "";
		// index is the count of year digits: 4 for 18-digit numbers and 2 for 15-digit ones. With
		// 18 digits, year, month and day come from offsets 6-9, 10-11 and 12-13. With 15 digits
		// they come from 6-7 (prefixed with 19), 8-9 and 10-11.
		int index = 4;
		if (certificateNo.length() == 15)
			index = 2;
		birthDate = index == 2 ? "19" : "";
		birthDate += certificateNo.substring(6, index + 6);
		birthDate += "-";
		birthDate += certificateNo.substring(index + 6, index + 8);
		birthDate += "-";
		birthDate += certificateNo.substring(index + 8, index + 10);
		// 15位号码的年份只有两位，需补上"19"
		year = Integer.parseInt((index == 2 ? "19" : "") + certificateNo.substring(6, index + 6));
		month = Integer.parseInt(certificateNo.substring(index + 6, index + 8));
		day = Integer.parseInt(certificateNo.substring(index + 8, index + 10));
		Calendar birthdayCalendar = Calendar.getInstance(); // 出生日期
		Calendar currentCalendar = Calendar.getInstance();// 当前日期
		// Calendar months are zero-based, hence month - 1; the time of day is left at now.
		birthdayCalendar.set(year, month - 1, day);
		// Years are subtracted first, then one is taken off if this year's birthday is still
		// ahead. Someone born in month 5 and checked in month 3 fourteen years later gets 14 - 1 =
		// 13. On the birthday itself, birthdayCalendar was created a moment before
		// currentCalendar, so before() is false and the new age already counts.
		int age = currentCalendar.get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR);
		birthdayCalendar.set(currentCalendar.get(Calendar.YEAR), month - 1, day);
		int monthBirthdayOfYear = currentCalendar.before(birthdayCalendar) ? 1 : 0;
		age = age - monthBirthdayOfYear;
		return age;
	}

	/**
	 * 通过验证通过的身份证号获取性别
	 * 
	 * @param certificateNo
	 * @return
	 */
	public static String getSexByCertificateNo(String certificateNo) {
		if (!IDCardUtil.isValid(certificateNo)) {
			LogUtils.w("证件号码不规范!");
			return "";
		}
		int sex = 0;
		int index = 16;
		if (certificateNo.length() == 15)
			index = 14;
		// The 17th digit (index 16) of an 18-digit number, or the 15th (index 14) of a 15-digit
		// one, decides the result: odd gives "M" and even gives "F". An invalid number gives ""
		// instead.
		sex = Integer.parseInt(certificateNo.substring(index, index + 1));
		return sex % 2 == 1 ? "M" : "F";
	}

	/**
	 * 打开实名认证：已认证的用户直接回调；否则先向服务器查询(请求码16)，未认证时弹出认证窗口。
	 * 认证完成后 callback 与 proxy 都收到 verifyFinished(true, 是否成年)，并开始防沉迷心跳。
	 *
	 * @param real 为true时必须完成认证，窗口不能取消
	 */
	public static void showCertification(final Activity activity, final CertificationCallback callback, final boolean real,
			final CertificationCallback proxy) {
		// Verified users skip both the server and the dialog and use the stored number and pi;
		// isVerifyShow is not touched.
		if (isVerify(activity)) {
			finishVerify(activity, getVerifyNumber(activity),
					activity.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE).getString(VERIFY_PI, ""), callback, proxy);
			return;
		}
		// The form is already open: a second request waits for the same form.
		if (isVerifyShow) {
			LogUtils.i("实名认证界面已打开");
			return;
		}
		isVerifyShow = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", Tools.getData("userid", activity));
		HttpAsyncTaskUtil.doRequest(RequestConstant.QUERY_AUTHENTICATION, params, new HttpTaskCallback() {
			@Override
			public void responseData(String result) {
				LogUtils.i("查询实名认证:" + result);
				Map<String, String> map = JsonStrTool.toMap(result);
				// Success needs both the "0000" code and a valid idCard; any other answer opens
				// the dialog.
				if (RESULT_SUCCESS.equals(map.get("resultCode")) && IDCardUtil.isValid(map.get("idCard"))) {
					isVerifyShow = false;
					saveVerifyResult(activity, map.get("idCard"), map.get("username"), map.get("pi"));
					finishVerify(activity, map.get("idCard"), map.get("pi"), callback, proxy);
				} else {
					TwVerifyNoteDialog.getTwVerifyNoteDialog(activity).showVerifyDialog(real, callback, proxy);
				}
			}
		});
	}

	/**
	 * 保存认证通过的号码、姓名和服务器返回的用户标识
	 */
	public static void saveVerifyResult(Context context, String number, String name, String pi) {
		// Uses three separate commits: the status flag is written first, then the number, then the
		// name and pi.
		saveVerify(context, true);
		saveVerifyNumber(context, number);
		SharedPreferences.Editor editor = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE).edit();
		editor.putString(VERIFY_NAME, name);
		editor.putString(VERIFY_PI, pi);
		editor.commit();
	}

	/**
	 * 认证完成：回调是否成年，并启动心跳(未成年人在允许时段外会被要求退出)
	 */
	public static void finishVerify(Activity activity, String number, String pi, CertificationCallback callback,
			CertificationCallback proxy) {
		// 18 counts as adult; an invalid number gives age 0 and therefore a minor.
		boolean isAdult = getAgeByCertificateNo(number) >= 18;
		LogUtils.i("实名认证完成 isAdult:" + isAdult);
		String playerId = StringUtils.isStrValid(pi) ? pi : number;
		// The check and the put run under one lock, so concurrent calls for the same player start
		// only one thread. Entries are never removed, so a started thread stays registered for the
		// life of the process. The flag passed is "0" for adults and "1" for minors, the value
		// isYoung tests.
		synchronized (heartbeats) {
			if (!heartbeats.containsKey(playerId)) {
				MyRunnable heartbeat = new MyRunnable(activity, playerId, SESSION_ID, isAdult ? "0" : "1");
				heartbeat.setDaemon(true);
				heartbeats.put(playerId, heartbeat);
				heartbeat.start();
			}
		}
		// Either callback may be null; both always report success.
		if (callback != null) {
			callback.verifyFinished(true, isAdult);
		}
		if (proxy != null) {
			proxy.verifyFinished(true, isAdult);
		}
	}

	/**
	 * 是否未成年：心跳参数 "1" 为未成年
	 */
	public static boolean isYoung(String isYoung) {
		return "1".equals(isYoung);
	}

	/**
	 * 注册/登录界面是否勾选了用户协议
	 */
	public static boolean getRegisterSelectPoliy(Context context) {
		return context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE).getBoolean(REGISTER_SELECT_POLICY, false);
	}

	public static void saveRegisterSelectPoliy(Context context, boolean isSelect) {
		SharedPreferences.Editor editor = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(REGISTER_SELECT_POLICY, isSelect);
		editor.commit();
	}
}
