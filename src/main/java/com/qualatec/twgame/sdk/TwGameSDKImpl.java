/*
 * Mediates ad display for a game across several ad-network adapters, all through static state.
 * initGame copies settings from the TwGameSetting.xml asset into GameConstant and syncs version
 * data. It then requests an A/B config, and that response rebuilds sdkList from the cached
 * encrypted config and parses the ad positions. Each show method looks up the position in
 * PositionManager's map, checks weekday, cooldown flags and the daily time window, lets
 * PositionManager pick a dsp and roll the display rate, then asks the adapter whose game type
 * equals that dsp id, trying the position's group entries before a direct show. Exposure events
 * call setDisplayTime, which raises the per-pset and global cooldown flags and schedules their
 * reset on the UI thread. Show calls therefore need initGame and its A/B response to have
 * completed first.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspParamVo;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.Dsp_params;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.GroupCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.NativeViewCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.SDKConfig;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so every caller in the process shares one mediation state. getSdkList
 * replaces sdkList and adConfig together, while the cooldown flags and the native position change
 * as ads are shown.
 */
public class TwGameSDKImpl {
	/**
	 * Set by initGame and used for toasts, progress dialogs, log uploads, adapter init and
	 * runOnUiThread. The show methods that reach runOnUiThread dereference it, so initGame must
	 * have run before them.
	 */
	public static Activity mContext;
	/** 融合sdk */
	private static List<ITwGameSDKBase> sdkList;
	/**
	 * Holds the last A/B response Gson produced; each new response overwrites it, and
	 * parsePosition reads it together with adConfig.
	 */
	public static AbTestResponseVo abTestResponse;
	/**
	 * Parsed from the decrypted cache inside getSdkList. A null value makes the show methods fail
	 * at their first check, and setDisplayTime reads its default display time from here.
	 */
	public static AggregationAdvertisingConfig adConfig;
	private static GameSetting gameSetting = new GameSetting();
	public static boolean isFirstShowScreen = true;
	/**
	 * Global cooldown flag. setDisplayTime sets it on each exposure and a Handler clears it
	 * showTime ms later; while it is true, showMedia, showScreenView, showNativeAd and
	 * showNativeAdView refuse to show.
	 */
	private static boolean isTimeShow = false;
	/**
	 * Global cooldown in ms, 10000 = 10 s, until setDisplayTime reads the default time from adConfig.
	 */
	public static long showTime = 10000;
	/**
	 * Delay in ms before the per-pset flags in showMap are cleared. setDisplayTime overwrites it
	 * with the exposed position's displayTime times 1000. One value is shared by all psets, so the
	 * messages report whichever value was set last.
	 */
	public static long psetShowTime = 10000;
	/**
	 * Position of the most recently loaded native ad, written by showNativeByGroup and showNative
	 * when the load succeeds. The two-argument onClickNativeAD and onExposuredNativeAD look it up;
	 * it starts at 0, so before any load they query position "0".
	 */
	private static int cur_nativePostion;
	/**
	 * Per-pset cooldown: an entry is true from an exposure until psetShowTime elapses. Positions
	 * whose Psets compare equal block each other, since lookups go through Psets' equals and
	 * hashCode.
	 */
	private static Map<Psets, Boolean> showMap = new HashMap<Psets, Boolean>();
	public static Map<String, String> bannerMap = new HashMap<String, String>();
	/**
	 * Re-entry guard for showScreenView. It is set at entry and cleared by each early refusal
	 * there and by the terminal callbacks of showScreen and showScreenByGroup, so a second
	 * interstitial request in between is rejected.
	 */
	public static boolean isScreenShow = false;

	/**
	 * initData runs first because getAbtestParams signs with AppId, CId and SdkVerno, and
	 * getAdData builds its preference key from AppId and CId. The A/B request starts 500 ms after
	 * VersionManager reports that the sync has finished.
	 */
	public static void initGame(final Activity activity, final String userId) {
		mContext = activity;
		LogUtils.i("initGame 接口 userId:" + userId);
		Tools.showToast(activity, "initGame接口 userId:" + userId);
		initData(activity, userId);
		VersionManager.getVersion(activity, new SyncTwgameCallback() {
			@Override
			public void syncFinished() {
				// new Handler() binds to the Looper of the thread running syncFinished, so that
				// thread needs a Looper, and getAbtest runs on it as well.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getAbtest(userId,activity);
					}
				}, 500);
			}

		});
	}
	

	/**
	 * Sends request type 9 with the signed parameters. A response that parses to a non-null object
	 * both replaces abTestResponse and rebuilds sdkList and the position map, so calling initGame
	 * again swaps the adapter set in place.
	 */
	private static void getAbtest(final String userId,final Activity activity) {
		HttpAsyncTaskUtil.doRequest(9,
				getAbtestParams(userId), new HttpTaskCallback() {
					@Override
					public void responseData(String json) {
						LogUtils.w("abtest解析 response:" + json);
						// If parsing throws, abTestResponse keeps whatever value it had from an earlier
						// call. A stale config can therefore pass the null check below.
						try {
							abTestResponse = new Gson().fromJson(json,
									AbTestResponseVo.class);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.w("abtest解析失败");
						}
						if (abTestResponse == null) {
							LogUtils.w("abtest配置获取失败");
						} else {
							LogUtils.i("abtest配置获取成功 code：" + abTestResponse.getCode());
							// getSdkList assigns adConfig as a side effect, so it must run before the
							// adConfig null check and before parsePosition. On a failed A/B response
							// neither sdkList nor the positions are rebuilt, and the previous ones
							// stay in use.
							sdkList = getSdkList(activity);
							if (adConfig != null && abTestResponse != null) {
								// The show methods look positions up in the map PositionManager
								// builds here, so until this succeeds their position checks fail.
								PositionManager.parsePosition(adConfig, abTestResponse);
								LogUtils.i("parsePosition成功");
							} else {
								LogUtils.w("adConfig is null or abTestResponse is null  ");
							}

						}

					}
				});
	}

	/**
	 * Builds the form fields for the A/B request. The sign is an MD5 sign keyed with
	 * VersionManager.md5Key over userid, appid, channelid, sdkver and gameVer, joined in that
	 * order with no separators. For example, userId "u1", AppId "a", CId "c", SdkVerno "3" and
	 * verName "2.0" give "u1ac32.0". Changing the order or any field changes the sign.
	 */
	private static Map<String, String> getAbtestParams(String userId) {
		LogUtils.i("getAbtestParams userID:" + userId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("appid", GameConstant.AppId);
		params.put("channelid", GameConstant.CId);
		params.put("sdkver", GameConstant.SdkVerno);
		// Read once, so the gameVer field and the signed string carry the same value.
		String verName = Tools.getVerName(mContext);
		params.put("gameVer", verName);
		String str = userId + GameConstant.AppId + GameConstant.CId
				+ GameConstant.SdkVerno + verName;
		LogUtils.i("getAbtestParams str:" + str);
		params.put("sign",
				StringEncryptUtil.createMd5Sign(VersionManager.md5Key, str));
		return params;
	}

	/**
	 * Copies eight keys from the TwGameSetting.xml asset into GameConstant and adds fields taken
	 * from the device: Android ID, operator and province. Nothing read here is validated except
	 * the user id.
	 */
	private static void initData(Activity context, String userId) {
		String appId = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "TwAppId");
		String twChannelId = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "TwChannelId");
		String TwVersion = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "TwVersion");
		String Sdkverno = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "SdkVerno");

		String type = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "Type");
		String DevId = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "DevId");

		String AdpId = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "AdpId");

		String debugMode = Tools.getValueFromAssetsByParamName(context,
				"TwGameSetting.xml", "Debug");

		GameConstant.SdkVerno = Sdkverno;
		GameConstant.TwVersionCode = TwVersion;
		GameConstant.Type = type;
		GameConstant.DevId = DevId;
		GameConstant.TId = Tools.getAndroidId(context);
		GameConstant.AdpId = AdpId;
		GameConstant.AppId = appId;
		GameConstant.CId = twChannelId;
		GameConstant.Mobileoper = Tools.getOperatorSign(context);
		GameConstant.AreaCode = Tools.getProvinceSign(context);

		// The in-memory user id changes only when StringUtils.isStrValid accepts the argument, but
		// the "userid" preference below stores the raw argument either way.
		if (StringUtils.isStrValid(userId)) {
			GameConstant.setUserId(userId);
		}

		// Debug mode is on only when the asset value is exactly "true"; the comparison is
		// case-sensitive, so "True" leaves it off.
		GameConstant.setDebugMode(debugMode.equals("true"));
		Tools.storeData("userid", userId, context);
		LogUtils.i("initData:" + "\nSdkverno:" + Sdkverno + ",TwVersionCode:"
				+ TwVersion + ",type:" + type + ",DevId:" + DevId + ",AdpId:"
				+ AdpId + ",AppId:" + appId + ",twChannelId:" + twChannelId
				+ ",TId:" + GameConstant.TId + ",Mobileoper:"
				+ GameConstant.Mobileoper + ",AreaCode:" + GameConstant.AreaCode
				+ ",userId:" + GameConstant.getUserId() + ",debugMode:"
				+ (GameConstant.isDebugMode() ? "true" : "false"));
	}

	/**
	 * Rebuilds sdkList from the cached config. It decrypts the stored string, parses it into adConfig,
	 * maps each dsp id to an adapter class, then instantiates and inits one adapter per class
	 * found. If nothing is cached or decryption gives "", the list is returned empty and adConfig is
	 * left as it was.
	 */
	private static List<ITwGameSDKBase> getSdkList(Activity activity) {
		// The field is replaced before parsing, so a show call made while this runs sees the new,
		// partly filled list. getAbtest then assigns the returned reference, which is this same
		// list.
		sdkList = new ArrayList<ITwGameSDKBase>();
		String encryStr = getAdData(activity);
		encryStr = encryStr.trim();
		LogUtils.i("encryStr is:===" + encryStr);
		if (StringUtils.isStrValid(encryStr)) {
			String str = StringEncryptUtil.decryptStr(encryStr,
					"YOUR_32_CHARACTER_DECRYPTION_KEY");
			LogUtils.i("融合sdk:" + "readScreenData:" + str);
			try {
				if (!str.equals("")) {
					adConfig = new Gson().fromJson(str,
							AggregationAdvertisingConfig.class);
					// Replaces adConfig's dsps with a map derived from the positions, so the adapters
					// created are exactly those referenced by some position and known to
					// SDKConfig.
					getDspPlatform();
					// After getDspPlatform, dsps is a HashMap, so the order of sdkList is
					// unspecified. The show loops depend on that order, because they report an
					// invalid position when the last element does not match.
					for (DspParamVo dsp : adConfig.getDsps().values()) {
						LogUtils.w("key = " + dsp.getDsp_id()
								+ "StringUtils.isStrValid(dsp.getDsp_class()) :"
								+ StringUtils.isStrValid(dsp.getDsp_class()));
						if (StringUtils.isStrValid(dsp.getDsp_class())) {
							ITwGameSDKBase mITwGameSDK = null;
							try {
								// The class named in SDKConfig needs a public no-argument
								// constructor. A class that fails to load or construct is logged
								// and skipped, and the remaining adapters still load.
								mITwGameSDK = (ITwGameSDKBase) Class
										.forName(dsp.getDsp_class())
										.newInstance();
								LogUtils.w("mITwGameSDK dspId:"+ dsp.getDsp_id()+"dsp.getDsp_class():"+dsp.getDsp_class());
								if(mITwGameSDK!=null){
									// Every show method compares the game type set here with
									// positionVo.getDsp().getDsp_id() to pick the adapter.
									mITwGameSDK.setGameType(dsp.getDsp_id());
									// Uses mContext, which initGame set to the same activity that
									// reaches this method.
									mITwGameSDK.init(mContext);
									sdkList.add(mITwGameSDK);
								}

								
								// Class.forName runs a second time here only to build the log
								// text.
								LogUtils.w("Class.forName 成功 sussces:"
										+ Class.forName(dsp.getDsp_class()));
							} catch (Exception e) {
								e.printStackTrace();
								LogUtils.w("Class.forName 报错 error:"
										+ e.getMessage());

							}

						}
					}

				}
			} catch (Exception e) {
				// Any exception escaping the loop, such as a JSON syntax error from Gson, clears
				// the cached string through VersionManager.cleanJsonStr. Adapters created before
				// the exception stay in sdkList.
				VersionManager.cleanJsonStr();
				e.printStackTrace();
			}

		}
		return sdkList;
	}

	/**
	 * Rebuilds adConfig's dsp map from every DspVo under every position. Nothing is done when adConfig or
	 * its positions are null or empty; in that case the dsps from the parsed JSON are kept.
	 */
	private static void getDspPlatform() {
		if (adConfig == null || adConfig.getPosition() == null
				|| adConfig.getPosition().size() == 0) {
			return;
		} else {
			// For example, positions {"1": [A, B], "2": [A]} with SDKConfig mapping only A give
			// dsps {A}. B is dropped because it has no class, and the second A collapses onto the
			// first because the map is keyed by dsp id.
			Map<String, DspParamVo> DspMap = new HashMap<String, DspParamVo>();
			// The new map is installed before it is filled, so the puts below reach adConfig
			// through the shared reference.
			adConfig.setDsps(DspMap);
			for (List<DspVo> dspList : adConfig.getPosition().values())
				for (DspVo dspVo : dspList) {
					String Dsp_class = SDKConfig.getClassType().get(
							dspVo.getDsp_id());
					if (Dsp_class != null) {
						DspParamVo dpvo = new DspParamVo();
						dpvo.setDsp_id(dspVo.getDsp_id());
						dpvo.setDsp_class(Dsp_class);
						DspMap.put(dspVo.getDsp_id(), dpvo);
					}
				}
		}
	}

	/**
	 * Reads the cached config from the VER_FILE_PATH preferences under VER_DATA + AppId + CId, so
	 * it depends on initData having run. It returns "" when context is null or nothing is stored,
	 * and getSdkList treats that as no config.
	 */
	public static String getAdData(Context context) {
		if (context == null)
			return "";
		SharedPreferences sp = context.getSharedPreferences(VersionManager.VER_FILE_PATH,
				Context.MODE_PRIVATE);
		String str = sp.getString(VersionManager.VER_DATA + GameConstant.AppId
				+ GameConstant.CId, "");
		LogUtils.i("getAdData str：" + str);
		return str;
	}

	/**
	 * Any exception from the weekday parse, such as a null weekdays value or a non-numeric entry,
	 * marks the day invalid. The show is then refused instead of the exception reaching the
	 * caller.
	 */
	private static boolean isShowDay(AggregationAdvertisingConfig config) {
		try {
			if (isWeekDay(config.getWeekdays())) {
				LogUtils.i("在有效的日期内,展示广告!");
				return true;
			} else {
				LogUtils.i("不在规定的星期不展示!");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Both bounds are times of day applied to today, and the check is inclusive: the current time
	 * must lie between eff and exp. A window whose end is earlier than its start never matches,
	 * and parse or substring errors give false.
	 */
	private static boolean isShowTime(String effTime, String expTime) {
		try {

			if ((System.currentTimeMillis() >= getTime(getDate(effTime)))
					&& (System.currentTimeMillis() <= getTime(getDate(expTime)))) {
				return true;
			} else {
				LogUtils.i("不在当天规定的时间不展示!");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Prefixes time with today's date as yyyyMMdd, zero-padding month and day, so month index 2
	 * becomes "03" and day 7 becomes "07". getTime then slices the result at fixed offsets.
	 */
	private static String getDate(String time) {
		Calendar c = Calendar.getInstance();
		String year = c.get(Calendar.YEAR) + "";
		String month = (c.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1))
				+ "";
		String day = (c.get(Calendar.DATE) < 10 ? "0" + c.get(Calendar.DATE)
				: c.get(Calendar.DATE))
				+ "";
		String date = year + month + day + time;
		LogUtils.i("yyyyMMddHHmmss==>" + date);
		return date;
	}

	/**
	 * Compares today with weekday numbers 0 to 6, where Sunday is 0. A single character is
	 * compared directly, and a longer value is split on commas, so "1,3,5" matches Monday,
	 * Wednesday and Friday. An empty value matches every day. Entries with spaces or other text
	 * throw NumberFormatException, which isShowDay turns into false.
	 */
	private static boolean isWeekDay(String weekDay) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// 0 = 星期日
		int week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekDay.length() == 1
				&& Integer.parseInt(weekDay) == week) {
			return true;
		} else if (weekDay.length() > 1) {
			String[] weekDays = weekDay.split(",");
			for (int i = 0; i < weekDays.length; i++)
				if (Integer.parseInt(weekDays[i]) == week) {
					return true;
				}
		} else if (weekDay.equals("")) {
			return true;
		}
		return false;

	}

	/**
	 * Takes the date from offsets 0 to 8, and hour, minute and second from 8 to 10, 11 to 13 and
	 * 14 to 16, skipping offsets 10 and 13 as separators. For a date part D and time "08:30:00",
	 * the 16-character input yields "08", "30" and "00". A shorter input throws
	 * StringIndexOutOfBoundsException to the caller. A parse failure returns 0, so an effective
	 * time always counts as passed and an expiry time as already over.
	 */
	private static long getTime(String timeStr) {
		LogUtils.i("timeStr:" + timeStr);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String sTime = timeStr.substring(0, 4) + "-" + timeStr.substring(4, 6)
				+ "-" + timeStr.substring(6, 8) + " " + timeStr.substring(8, 10)
				+ ":" + timeStr.substring(11, 13) + ":"
				+ timeStr.substring(14, 16);
		try {
			return sdf.parse(sTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * 查询视频广告状态
	 */
	public static void queryMediaState(int mediaPosition,
			QueryMediaStateCallback mediaCallback) {
		LogUtils.i("调用查询视频广告状态!queryMediaState:" + mediaPosition);
		// With no adapters loaded, for example before the A/B response arrives, the answer is
		// false.
		if (sdkList == null || sdkList.size() == 0) {
			LogUtils.i("gameSdkList == null");
			mediaCallback.isMedialState(false);
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + mediaPosition)) {
			LogUtils.w("广告位无效 mediaPostion：" + mediaPosition);
			mediaCallback.isMedialState(false);
			return;
		} else {
			PositionVo positionVo = positionVoMap.get("" + mediaPosition);
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			// Unlike showMedia, no weekday or cooldown check happens here, so true does not
			// guarantee that showMedia will proceed.
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围!");
				mediaCallback.isMedialState(false);
				return;
			} else if (positionVo.getRate().equals("0")) {
				LogUtils.i("广告位id:" + mediaPosition + "为关闭状态!");
				mediaCallback.isMedialState(false);
				return;
			} else {
				LogUtils.i("广告位id:" + mediaPosition + "为打开状态!");
				mediaCallback.isMedialState(true);
				return;
			}
		}

	}

	/**
	 * 展示视频广告
	 */
	public static void showMedia(MediaCallback callback, int mediaPostion) {
		LogUtils.i("调用视频广告" + mediaPostion);
		// The checks run in this order, and each failure calls onMediaPreparedFailed once and
		// returns: weekday, position, pset cooldown, global cooldown, then the daily window.
		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内：" + mediaPostion);
			Tools.showToast(mContext, "不在有效的日期内：" + mediaPostion);
			callback.onMediaPreparedFailed("不在有效的日期内");
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + mediaPostion)) {
			LogUtils.w("广告位无效：" + mediaPostion);
			Tools.showToast(mContext, "广告位无效：" + mediaPostion);
			callback.onMediaPreparedFailed("广告位无效");
			return;
		} else {
			final PositionVo positionVo = positionVoMap.get("" + mediaPostion);
			boolean isPsetShow = false;
			// True when a position with an equal Psets was exposed less than psetShowTime ago.
			if (showMap != null && positionVo.getPsets() != null) {

				if (showMap.get(positionVo.getPsets()) != null) {
					isPsetShow = showMap.get(positionVo.getPsets());
				}
			}
			if (isPsetShow) {
				Tools.showToast(mContext, "调用时间少于"
						+ (psetShowTime / 1000) + "秒isPsetShow:" + (isPsetShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (psetShowTime / 1000) + "秒");
				callback.onMediaPreparedFailed("调用间隔时间少于" + (psetShowTime / 1000)
						+ "秒");
				return;
			}

			// Global cooldown, raised by any exposure through setDisplayTime, whatever the
			// position.
			if (isTimeShow) {
				Tools.showToast(mContext, "调用时间少于" + (showTime / 1000)
						+ "秒 isTimeShow:" + (isTimeShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (showTime / 1000) + "秒");
				callback.onMediaPreparedFailed("调用间隔时间少于" + (showTime / 1000)
						+ "秒");
				return;
			}
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			// The window is checked after calcDsp, so calcDsp runs even for a request refused
			// here.
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围：" + mediaPostion);
				Tools.showToast(mContext, "不在有效的时间范围：" + mediaPostion);
				callback.onMediaPreparedFailed("不在有效的时间范围");
				return;
			} else {
				// Adapter calls are made on the UI thread. The checks above ran on the caller's
				// thread, so the state they read can change before this runs.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.i("sdkList size:" + sdkList.size());
						// With an empty sdkList the loop body never runs and the callback receives
						// nothing.
						for (int i = 0; i < sdkList.size(); i++) {
							final ITwGameSDKBase iTwGameSDKBase = sdkList
									.get(i);
							if (iTwGameSDKBase.getGameType().equals(
									positionVo.getDsp().getDsp_id())) {
								// isShow rolls the position's display rate. A miss fails the
								// request without trying another adapter.
								if (PositionManager.isShow(positionVo)) {
									try {
										Tools.showToast(mContext,
												"调用视频广告 平台广告位id:"
														+ positionVo.getDsp()
																.getDsp_param());
										// The dialog started here is stopped by the adapter
										// callbacks in both the group and the direct paths.
										Tools.startProgressDialog(mContext, 15);
										UploadLogs.uploadLogs(mContext,
												positionVo.getDsp()
														.getDsp_id(), UploadLogs.EVENTTYPE_REQUEST,
												positionVo.getTw_pid(),
												positionVo.getDsp()
														.getDsp_param(),
												positionVo.getBid(), GameConstant.getUserId());
										// Group entry 0 is tried first. When it reports false (no
										// entries, an unusable entry, a failure or an unsupported
										// type), the direct showMedia runs with the same adapter,
										// and positionVo's dsp_param then holds the group entry's
										// value whenever that entry was usable.
										showMediaByGroup(iTwGameSDKBase, positionVo, callback, new GroupCallback() {
											@Override
											public void onGroupCallback(boolean result) {
												if (result) {
													LogUtils.i("广告位组中已经有广告展示过了");
												} else {
													LogUtils.i("没有过广告!");
													showMedia(iTwGameSDKBase, positionVo, callback);
												}
											}
										}, 0); 
										
									} catch (Exception e) {
										LogUtils.w("视频展示异常:"
												+ e.getMessage());
										callback.onMediaPreparedFailed("视频展示异常:"+ e.getMessage());
									}
									// Returns after the first adapter whose type matches, so at
									// most one adapter is asked.
									return;
								} else {
									Tools.showToast(mContext,
											"不在展示的概率内!id:" + mediaPostion
													+ " 当前展示概率："
													+ positionVo.getRate() + "%");
									
									LogUtils.i("不在展示的概率内!");
									callback.onMediaPreparedFailed("不在展示的概率内");
									return;
								}
							} else {
								LogUtils.i("iTwGameSDKBase.getGameType():"
										+ iTwGameSDKBase.getGameType()
										+ " positionVo.getDsp().getDsp_id()："
										+ positionVo.getDsp().getDsp_id());
								LogUtils.i("广告位无效!id:" + mediaPostion + " i:" + i
										+ " sdkList.size():" + sdkList.size());
								Tools.showToast(mContext, "广告位无效!id:"
										+ mediaPostion);
								// A mismatch fails the request only when it is the last adapter,
								// so a match later in the list still wins, although each earlier
								// mismatch still toasts.
								if(i==sdkList.size()-1)
									callback.onMediaPreparedFailed("广告位无效");
								continue;
							}
						}
					}
				});

			}
		}

	}
	
	/**
	 * Direct video show without group entries. It forwards each adapter event to callback, stops
	 * the progress dialog, uploads watched, show and click logs, and starts the cooldowns on
	 * exposure through setDisplayTime. A close uploads nothing, and a failure adds a Toast next to
	 * Tools.showToast.
	 */
	private static void showMedia(final ITwGameSDKBase iTwGameSDKBase,final PositionVo positionVo,final  MediaCallback callback){
		Tools.showToast(mContext,
				"showMedia调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
		iTwGameSDKBase.showMedia(new MediaCallback() {
			@Override
			public void onMediaPreparedFailed(String error) {
				LogUtils.i("视频广告加载失败!" + error);
				Tools.stopProgressDialog();
				Tools.showToast(mContext, "视频广告加载失败! id:"
						+ positionVo.getTw_pid() + " error：" + error);
				callback.onMediaPreparedFailed(error);
				Toast.makeText(mContext, "没有请求到广告资源，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMediaIncentived() {
				LogUtils.i("showMedia 视频广告可发放奖励!");
				UploadLogs.uploadLogs(mContext, positionVo.getDsp()
						.getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(), positionVo
						.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onMediaIncentived();
			}

			@Override
			public void onMediaExposure() {
				LogUtils.i("视频广告展示成功!");
				Tools.stopProgressDialog();
				setDisplayTime(positionVo);
				UploadLogs.uploadLogs(mContext, positionVo.getDsp()
						.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo
						.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onMediaExposure();
			}

			@Override
			public void onMediaClosed() {
				LogUtils.i("视频广告关闭!");
				Tools.stopProgressDialog();
				callback.onMediaClosed();
			}

			@Override
			public void onMediaClicked() {
				LogUtils.i("视频广告点击!");
				Tools.stopProgressDialog();
				UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(),
						UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp()
								.getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onMediaClicked();
			}
		},positionVo);
	}

	public static void hideBanner(int bannerPosition) {
		LogUtils.i("隐藏banner广告!bannerPosition:" + bannerPosition);
	}

	public static void showScreenView(final ScreenCallback callback,
			int screenViewPosition) {
		LogUtils.i("调用插屏广告:" + screenViewPosition + "\nisScreenShow:" + isScreenShow);
		// The flag is set before any check, so each early return below clears it again. A new
		// early return must do the same, or later calls are rejected until some screen callback
		// clears it.
		if (isScreenShow) {
			callback.onScreenPreparedFailed("上个广告还在展示中");
			return;
		} else {
			isScreenShow = true;
		}

		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内");
			Tools.showToast(mContext, "不在有效的日期内：" + screenViewPosition);
			callback.onScreenPreparedFailed("不在有效的日期内");
			isScreenShow = false;
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + screenViewPosition)) {
			Tools.showToast(mContext, "广告位无效：" + screenViewPosition);
			LogUtils.w("广告位无效：" + screenViewPosition);
			callback.onScreenPreparedFailed("广告位无效："+screenViewPosition);
			isScreenShow = false;
			return;
		}
		final PositionVo positionVo = positionVoMap.get("" + screenViewPosition);
		boolean isPsetShow = false;
		// Same pset and global cooldown checks as showMedia, each clearing isScreenShow when it
		// refuses.
		if (showMap != null && positionVo.getPsets() != null) {

			if (showMap.get(positionVo.getPsets()) != null) {
				isPsetShow = showMap.get(positionVo.getPsets());
			}
		}
		if (isPsetShow) {
			Tools.showToast(mContext, "调用时间少于" + (psetShowTime / 1000)
					+ "秒isPsetShow:" + (isPsetShow ? "true" : "false"));
			LogUtils.w("调用时间少于" + (psetShowTime / 1000) + "秒");
			callback.onScreenPreparedFailed("调用间隔时间少于" + (psetShowTime / 1000)
					+ "秒");
			isScreenShow = false;
			return;
		}

		if (isTimeShow) {
			Tools.showToast(mContext, "调用时间少于" + (showTime / 1000)
					+ "秒 isTimeShow:" + (isTimeShow ? "true" : "false"));
			LogUtils.w("调用时间少于" + (showTime / 1000) + "秒");
			callback.onScreenPreparedFailed("调用间隔时间少于" + (showTime / 1000)
					+ "秒");
			isScreenShow = false;
			return;
		}
		// 计算各个sdk展示概率
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
			Tools.showToast(mContext, "不在有效的时间范围!");
			LogUtils.i("不在有效的时间范围!");
			callback.onScreenPreparedFailed("不在有效的时间范围");
			isScreenShow = false;
			return;
		}
		// As in showMedia, the loop returns after the matching adapter, and "invalid position" is
		// reported only when the last adapter does not match either.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With an empty sdkList no iteration runs, so neither the callback fires nor
				// isScreenShow is cleared.
				for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
					LogUtils.i("positionVo.getDsp().getDsp_id()："
							+ positionVo.getDsp().getDsp_id()
							+ "----iTwGameSDKBase.getGameType():"
							+ iTwGameSDKBase.getGameType());
					if (iTwGameSDKBase.getGameType().equals(
							positionVo.getDsp().getDsp_id())) {
						if (PositionManager.isShow(positionVo)) {
							try {
								Tools.startProgressDialog(mContext, 5);
								UploadLogs.uploadLogs(mContext, positionVo
										.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo
										.getTw_pid(), positionVo.getDsp()
										.getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
								// A group failure hands over to showScreen with the same adapter.
								// A group exposure has already reported through callback, so true
								// only logs.
								showScreenByGroup(iTwGameSDKBase, positionVo,
										callback, new GroupCallback() {
											@Override
											public void onGroupCallback(boolean result) {
												if (result) {
													LogUtils.i("广告位组中已经有广告展示过了");
												} else {
													showScreen(iTwGameSDKBase, positionVo, callback);
												}
											}
										}, 0); 
							} catch (Exception e) {
								LogUtils.w("插屏展示异常 " + e.getMessage());
								callback.onScreenPreparedFailed("插屏展示异常 " + e.getMessage());
								isScreenShow = false;
							}
						} else {
							Tools.showToast(mContext, "不在展示的概率内!id:"
									+ screenViewPosition + " 当前展示概率："
									+ positionVo.getRate() + "%");
							LogUtils.i("不在展示的概率内!");
							isScreenShow = false;
							callback.onScreenPreparedFailed("不在展示的概率内");
						}
						return;
					} else if (iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
						Tools.showToast(mContext, "广告位无效!screenViewPosition:"
								+ screenViewPosition);
						LogUtils.i("广告位无效!");
						callback.onScreenPreparedFailed("广告位无效");
						isScreenShow = false;
					}
				}
			}
		});

	}
	/**
	 * Direct interstitial show. Every terminal event clears isScreenShow, and a null error becomes
	 * "unknown" before it reaches the caller. Exposure starts the cooldowns and uploads a show
	 * log, a click uploads a click log, and a close uploads nothing.
	 */
	private static void showScreen(final ITwGameSDKBase iTwGameSDKBase,final PositionVo positionVo,final  ScreenCallback callback){
		Tools.showToast(mContext, "showScreen调用插屏广告 平台广告位id:"
				+ positionVo.getDsp().getDsp_param());
		iTwGameSDKBase.showScreenView(new ScreenCallback() {
			@Override
			public void onScreenPreparedFailed(String error) {
				if (error==null){
					error = "unknown";
				}
				Tools.stopProgressDialog();
				Tools.showToast(mContext,
						"展示失败!id:" + positionVo.getTw_pid() + " error："
								+ error);
				callback.onScreenPreparedFailed(error);
				isScreenShow = false;
			}

			@Override
			public void onScreenExposure() {
				LogUtils.i("展示广告成功上传日志!");
				setDisplayTime(positionVo);
				Tools.stopProgressDialog();
				UploadLogs.uploadLogs(mContext, positionVo.getDsp()
						.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo
						.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onScreenExposure();
				isScreenShow = false;
			}

			@Override
			public void onScreenClosed() {
				callback.onScreenClosed();
				Tools.stopProgressDialog();
				isScreenShow = false;
			}

			@Override
			public void onScreenClicked() {
				Tools.stopProgressDialog();
				LogUtils.i("点击广告成功上传日志!");
				UploadLogs.uploadLogs(mContext, positionVo.getDsp()
						.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo
						.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onScreenClicked();
				isScreenShow = false;
			}
		},positionVo);
	}
	/**
	 * Looks up group entry index for a native view request. For a native entry it sets the
	 * position's dsp_param and logs; other types only log. groupCallback is called only on the
	 * empty-list and unusable-entry paths.
	 */
	private static void showNativeViewByGroup(final ITwGameSDKBase iTwGameSDKBase,
			final PositionVo positionVo, final NativeViewCallback callback,
			final GroupCallback groupCallback, final int index,
			final int mediaPostion) {
		LogUtils.i("showNativeByGroup 开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size()<=0) {
			groupCallback.onGroupCallback(false);
			return;
		}
		// Index 0 from the callers is in range once the size check has passed.
		Dsp_params dsp_param = positionVo.getDsp().getDsp_params()
				.get(index);
		if (null == dsp_param || dsp_param.getAdType()==null || dsp_param.getDsp_param() == null) {
			groupCallback.onGroupCallback(false);
			return;
		}
		// Mutates the shared PositionVo: the entry's param replaces the one calcDsp chose, and
		// later log uploads and the direct-show fallback use it.
		positionVo.getDsp().setDsp_param(dsp_param.getDsp_param());
		if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_NATIVE)) {

			LogUtils.i("showNativeByGroup调用原生 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用原生广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
		} else {
			LogUtils.i("dsp_params adtype:" + dsp_param.getAdType());
		}
	}
	/**
	 * Group path for interstitial slots. Screen, splash and video entries are all reported through
	 * ScreenCallback, and each terminal event also clears isScreenShow. A failed entry or an
	 * unsupported type reports nothing itself: groupCallback(false) leaves the result to the
	 * caller's direct show, and isScreenShow stays set while that show is in flight.
	 */
	private static void showScreenByGroup(final ITwGameSDKBase iTwGameSDKBase,
			final PositionVo positionVo, final ScreenCallback callback,
			final GroupCallback groupCallback, final int index) {
		LogUtils.i("开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size()<=0) {
			groupCallback.onGroupCallback(false);
			return;
		}
		Dsp_params dsp_param = positionVo.getDsp().getDsp_params()
				.get(index);
		if (null == dsp_param || dsp_param.getAdType()==null || dsp_param.getDsp_param() == null) {
			groupCallback.onGroupCallback(false);
			return;
		}
		positionVo.getDsp().setDsp_param(dsp_param.getDsp_param());
		if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {

			LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用插屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showScreenView(new ScreenCallback() {
				@Override
				public void onScreenPreparedFailed(String error) {
					Tools.stopProgressDialog();
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				@Override
				public void onScreenExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenExposure();
					isScreenShow = false;
					// The caller only logs on true, because the exposure has already been reported
					// through callback.
					groupCallback.onGroupCallback(true);
				}

				@Override
				public void onScreenClosed() {
					callback.onScreenClosed();
					Tools.stopProgressDialog();
					isScreenShow = false;
				}

				@Override
				public void onScreenClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenClicked();
					isScreenShow = false;
				}
			}, positionVo);
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {

			LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
				@Override
				public void onSplashPreparedFailed(String error) {
					Tools.stopProgressDialog();
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				@Override
				public void onSplashExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenExposure();
					groupCallback.onGroupCallback(true);
					isScreenShow = false;
				}

				@Override
				public void onSplashClosed() {
					callback.onScreenClosed();
					Tools.stopProgressDialog();
					isScreenShow = false;
				}

				@Override
				public void onSplashClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenClicked();
					isScreenShow = false;
				}
			});
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {

			LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showMedia(new MediaCallback() {
				@Override
				public void onMediaPreparedFailed(String error) {
					Tools.stopProgressDialog();
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				// The reward event is not passed on for interstitial requests, yet it still clears
				// isScreenShow.
				@Override
				public void onMediaIncentived() {
					LogUtils.i("插屏视频广告可发放奖励，不回调!");
					isScreenShow = false;
				}

				@Override
				public void onMediaExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenExposure();
					groupCallback.onGroupCallback(true);
					isScreenShow = false;
				}

				@Override
				public void onMediaClosed() {
					callback.onScreenClosed();
					Tools.stopProgressDialog();
					isScreenShow = false;
				}

				@Override
				public void onMediaClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onScreenClicked();
					isScreenShow = false;
				}
			}, positionVo);
		} else {
			LogUtils
					.i("not support dsp_params adtype:" + dsp_param.getAdType());
			groupCallback.onGroupCallback(false);
		}
	}

	/**
	 * Tries the group entry at index, whatever ad type it has, and reports it through the video
	 * callback. groupCallback(true) follows exposure; groupCallback(false) follows a failure, an
	 * unusable entry or a type that matches none of the branches. The caller uses false to fall
	 * back to a plain video show, which alone reports the failure if it fails too.
	 */
	private static void showMediaByGroup(final ITwGameSDKBase iTwGameSDKBase,
			final PositionVo positionVo, final MediaCallback callback,
			final GroupCallback groupCallback, final int index) {
		LogUtils.i("showMediaByGroup 开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size()<=0) {
			groupCallback.onGroupCallback(false);
			return;
		}
		Dsp_params dsp_param = positionVo.getDsp().getDsp_params()
				.get(index);
		if (null == dsp_param || dsp_param.getAdType()==null || dsp_param.getDsp_param() == null) {
			groupCallback.onGroupCallback(false);
			return;
		}
		positionVo.getDsp().setDsp_param(dsp_param.getDsp_param());
		if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {

			LogUtils.i("showMediaByGroup调用插屏 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用插屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showScreenView(new ScreenCallback() {
				@Override
				public void onScreenPreparedFailed(String error) {
					Tools.stopProgressDialog();
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				@Override
				public void onScreenExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaExposure();
					groupCallback.onGroupCallback(true);
				}

				// An interstitial close stands in for a finished video. The caller gets
				// onMediaIncentived before onMediaClosed, and a watched log is uploaded.
				@Override
				public void onScreenClosed() {
					callback.onMediaIncentived();
					callback.onMediaClosed();
					Tools.stopProgressDialog();
					LogUtils.i("插屏关闭视为视频广告可发放奖励!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
				}

				@Override
				public void onScreenClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaClicked();
				}
			}, positionVo);
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {

			LogUtils.i("showMediaByGroup调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
				@Override
				public void onSplashPreparedFailed(String error) {
					Tools.stopProgressDialog();
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				@Override
				public void onSplashExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaExposure();
					groupCallback.onGroupCallback(true);
				}

				// Same close-as-reward rule as the interstitial branch, for splash entries.
				@Override
				public void onSplashClosed() {
					callback.onMediaIncentived();
					callback.onMediaClosed();
					Tools.stopProgressDialog();
					LogUtils.i("开屏关闭视为视频广告可发放奖励!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
				}

				@Override
				public void onSplashClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaClicked();
				}
			});
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {

			LogUtils.i("showMediaByGroup调用视频广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showMedia(new MediaCallback() {
				@Override
				public void onMediaPreparedFailed(String error) {
					Tools.stopProgressDialog();
					LogUtils.i("showMediaByGroup onMediaPreparedFailed 视频广告展示失败，error："
							+ error);
					Tools.showToast(mContext,
							"展示失败!id:" + positionVo.getTw_pid() + " error："
									+ error);
					groupCallback.onGroupCallback(false);
				}

				@Override
				public void onMediaIncentived() {
					LogUtils.i("showMediaByGroup onMediaIncentived 视频广告可发放奖励!");
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaIncentived();
				}

				@Override
				public void onMediaExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaExposure();
					groupCallback.onGroupCallback(true);
				}

				@Override
				public void onMediaClosed() {
					// This video branch is the only one here that uploads a close log.
					Tools.stopProgressDialog();
					LogUtils.i("showMediaByGroup onMediaClosed!关闭广告");
					callback.onMediaClosed();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLOSE, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					LogUtils.i("onMediaClosed,关闭广告事件上报成功");
				}

				@Override
				public void onMediaClicked() {
					Tools.stopProgressDialog();
					LogUtils
							.i("showMediaByGroup onMediaClicked 点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onMediaClicked();
				}
			}, positionVo);
		} else {
			LogUtils.i("dsp_params adtype:" + dsp_param.getAdType());
			groupCallback.onGroupCallback(false);
		}
	}

	/**
	 * Native group path. On a successful code it records the position for the later two-argument
	 * click and exposure calls. On failure it recurses to the next entry while one exists; after
	 * the last entry, or for a non-native type, groupCallback(false) hands over to the direct show.
	 */
	private static void showNativeByGroup(final ITwGameSDKBase iTwGameSDKBase,
			final PositionVo positionVo, final NativeCallback callback,
			final GroupCallback groupCallback, final int index,
			final int mediaPostion) {
		LogUtils.i("showNativeByGroup 开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size()<=0) {
			groupCallback.onGroupCallback(false);
			return;
		}
		Dsp_params dsp_param = positionVo.getDsp().getDsp_params()
				.get(index);
		if (null == dsp_param || dsp_param.getAdType()==null|| dsp_param.getDsp_param() == null) {
			groupCallback.onGroupCallback(false);
			return;
		}
		positionVo.getDsp().setDsp_param(dsp_param.getDsp_param());
		if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_NATIVE)) {

			LogUtils.i("showNativeByGroup调用原生 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用原生广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showNativeAD(new NativeCallback() {

				@Override
				public void resultData(String response) {
					NativeData nativeData = null;
					try {
						nativeData = new Gson().fromJson(response,
								NativeData.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Success needs a parsed body whose code equals NATIVEDATA_CODE_TRUE. An
					// unparsable body counts as a failure and moves on to the next entry.
					if (nativeData != null
							&& nativeData.getCode().equals(
									GameConstant.NATIVEDATA_CODE_TRUE)) {
						// Later onClickNativeAD(view, reportType) and onExposuredNativeAD calls refer to
						// this position, i.e. the most recently loaded native ad.
						cur_nativePostion = mediaPostion;
						Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion："
								+ cur_nativePostion);
						LogUtils.i("加载原生广告成功,cur_nativePostion："
								+ cur_nativePostion);
						callback.resultData(response);
						// callback.resultData runs before groupCallback(true) and only on success.
						// Failures are not passed to the caller from here; the direct showNative
						// reports them.
						groupCallback.onGroupCallback(true);
					} else {
						String conten = nativeData != null ? nativeData.getConten() : null;
						Tools.showToast(mContext, "加载原生广告失败,错误码："
								+ conten);
						LogUtils.i("加载原生广告失败,错误码："
								+ conten);
						// 失败时尝试广告位组中的下一个
						if (positionVo.getDsp().getDsp_params().size() > (index + 1)) {
							showNativeByGroup(iTwGameSDKBase, positionVo,
									callback, groupCallback, index + 1,
									mediaPostion);
						} else {
							groupCallback.onGroupCallback(false);
						}
						return;
					}

				}
			}, positionVo);
		} else {
			LogUtils.i("dsp_params adtype:" + dsp_param.getAdType());
			groupCallback.onGroupCallback(false);
		}
	}

	/**
	 * Group path that reports through SplashCallback. Unlike the screen and video group paths, a
	 * failure moves straight to the next entry. Only after the last entry does it report
	 * onSplashPreparedFailed and then groupCallback(false). An unsupported ad type logs and calls
	 * neither callback, and a null error becomes "unknown".
	 */
	private static void showSplashByGroup(final ITwGameSDKBase iTwGameSDKBase,
			final PositionVo positionVo, final SplashCallback callback,
			final GroupCallback groupCallback, final int index) {
		LogUtils.i("开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size()<=0) {
			groupCallback.onGroupCallback(false);
			return;
		}
		Dsp_params dsp_param = positionVo.getDsp().getDsp_params()
				.get(index);
		if (null == dsp_param|| dsp_param.getAdType()==null || dsp_param.getDsp_param() == null) {
			groupCallback.onGroupCallback(false);
			return;
		}
		positionVo.getDsp().setDsp_param(dsp_param.getDsp_param());
		if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {

			LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用插屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showScreenView(new ScreenCallback() {
				@Override
				public void onScreenPreparedFailed(String error) {
					if(error == null){
						error = "unknown";
					}
					// For example, with three entries where index 0 and 1 fail, the chain reaches
					// index 2, and its failure is the first one reported, carrying index 2's
					// error.
					if (positionVo.getDsp().getDsp_params().size() > (index + 1)) {
						showSplashByGroup(iTwGameSDKBase, positionVo, callback,
								groupCallback, index + 1);
						return;
					} else {
						Tools.stopProgressDialog();
						Tools.showToast(mContext,
								"展示失败!id:" + positionVo.getTw_pid() + " error："
										+ error);
						callback.onSplashPreparedFailed(error);
						groupCallback.onGroupCallback(false);
					}
				}

				@Override
				public void onScreenExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashExposure();
					groupCallback.onGroupCallback(true);
				}

				@Override
				public void onScreenClosed() {
					callback.onSplashClosed();
					Tools.stopProgressDialog();
				}

				@Override
				public void onScreenClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashClicked();
				}
			}, positionVo);
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {

			LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
				@Override
				public void onSplashPreparedFailed(String error) {
					if(error == null){
						error = "unknown";
					}
					if (positionVo.getDsp().getDsp_params().size() > (index + 1)) {
						showSplashByGroup(iTwGameSDKBase, positionVo, callback,
								groupCallback, index + 1);
						return;
					} else {
						Tools.stopProgressDialog();
						Tools.showToast(mContext,
								"展示失败!id:" + positionVo.getTw_pid() + " error："
										+ error);
						callback.onSplashPreparedFailed(error);
						groupCallback.onGroupCallback(false);
					}
				}

				@Override
				public void onSplashExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashExposure();
					groupCallback.onGroupCallback(true);
				}

				@Override
				public void onSplashClosed() {
					callback.onSplashClosed();
					Tools.stopProgressDialog();
				}

				@Override
				public void onSplashClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashClicked();
				}
			});
		} else if (dsp_param.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {

			LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			Tools.showToast(mContext, "调用开屏广告 平台广告位id:"
					+ positionVo.getDsp().getDsp_param());
			iTwGameSDKBase.showMedia(new MediaCallback() {
				@Override
				public void onMediaPreparedFailed(String error) {
					if(error == null){
						error = "unknown";
					}
					if (positionVo.getDsp().getDsp_params().size() > (index + 1)) {
						showSplashByGroup(iTwGameSDKBase, positionVo, callback,
								groupCallback, index + 1);
						return;
					} else {
						Tools.stopProgressDialog();
						Tools.showToast(mContext,
								"展示失败!id:" + positionVo.getTw_pid() + " error："
										+ error);
						callback.onSplashPreparedFailed(error);
						groupCallback.onGroupCallback(false);
					}
				}

				@Override
				public void onMediaIncentived() {
					
				}

				@Override
				public void onMediaExposure() {
					LogUtils.i("展示广告成功上传日志!");
					setDisplayTime(positionVo);
					Tools.stopProgressDialog();
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashExposure();
					groupCallback.onGroupCallback(true);
				}

				@Override
				public void onMediaClosed() {
					callback.onSplashClosed();
					Tools.stopProgressDialog();
				}

				@Override
				public void onMediaClicked() {
					Tools.stopProgressDialog();
					LogUtils.i("点击广告成功上传日志!");
					UploadLogs.uploadLogs(mContext, positionVo.getDsp()
							.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
							positionVo.getDsp().getDsp_param(), positionVo
									.getBid(), GameConstant.getUserId());
					callback.onSplashClicked();
				}
			}, positionVo);
		} else {
			LogUtils.i("dsp_params adtype:" + dsp_param.getAdType());
		}
	}

	/**
	 * Native splash with no callback: it checks weekday, position and the daily window, but not
	 * the cooldown flags, and each refusal is only logged. The loop does not stop at the match, so
	 * each non-matching adapter logs and toasts an invalid position even when another adapter
	 * matches.
	 */
	public static void showFlashNative(String position){
		LogUtils.i("调用原生开屏广告"+position);
		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内");
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if(positionVoMap == null
				|| !positionVoMap.containsKey("" + position)){
			LogUtils.w("广告位无效 position："+ position);
			return;
		} else {
			final PositionVo positionVo = positionVoMap.get("" + position);
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围!");
				return;
			}
			
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if(iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())){
					if (PositionManager.isShow(positionVo)) {
						// The request log is uploaded after flashNativeAD returns.
						iTwGameSDKBase.flashNativeAD(positionVo);
						UploadLogs.uploadLogs(mContext,
								positionVo.getDsp()
										.getDsp_id(), UploadLogs.EVENTTYPE_REQUEST,
								positionVo.getTw_pid(),
								positionVo.getDsp()
										.getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
					} else {
						LogUtils.i("不在展示的概率内!");
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + position + " 当前展示概率："
								+ positionVo.getRate() + "%");
					}
				} else{
					LogUtils.i("广告位无效!"+"position："+position);
					Tools.showToast(mContext, "广告位无效!" + position);
				}
				
			}
		}
	}
	
	/**
	 * Same flow as showFlashNative, but it calls the adapter's one-argument showSplash. Results
	 * come only from the adapter and reach no caller here.
	 */
	public static void showSplash(String position){
		LogUtils.i("调用开屏广告"+position);
		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内");
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if(positionVoMap == null
				|| !positionVoMap.containsKey("" + position)){
			LogUtils.w("广告位无效 position："+ position);
			return;
		} else {
			final PositionVo positionVo = positionVoMap.get("" + position);
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围!");
				return;
			}
			
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if(iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())){
					LogUtils.i("GameType is"+positionVo.getDsp().getDsp_id());
					if (PositionManager.isShow(positionVo)) {
						iTwGameSDKBase.showSplash(positionVo);
						UploadLogs.uploadLogs(mContext,
								positionVo.getDsp()
										.getDsp_id(), UploadLogs.EVENTTYPE_REQUEST,
								positionVo.getTw_pid(),
								positionVo.getDsp()
										.getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
					} else {
						LogUtils.i("不在展示的概率内!");
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + position + " 当前展示概率："
								+ positionVo.getRate() + "%");
					}
				} else{
					LogUtils.i("广告位无效!"+"position："+position);
					Tools.showToast(mContext, "广告位无效!" + position);
				}
				
			}
		}
	}
	
	/**
	 * The key is the raw tw_pid string. calcDsp runs first, so the returned param belongs to the
	 * dsp it selects on this call. The result is null when the map is missing or has no such key.
	 */
	public static String getDspParamByTwPid(String tw_pid) {
		String dspParam = null;
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if(positionVoMap != null && positionVoMap.containsKey(tw_pid)){
			PositionVo positionVo = positionVoMap.get(tw_pid);
			PositionManager.calcDsp(positionVo);
			dspParam = positionVo.getDsp().getDsp_param();
		}else{
			dspParam = null;
			LogUtils.w("getDspParamByTwPid 广告位无效 twPid："+tw_pid);
		}
		return dspParam;
	}
	
	/**
	 * Refusals are reported as JSON for a NativeData whose code is NATIVEDATA_CODE_FALSE, the same
	 * shape adapters return, so callers parse one format for success and failure. No daily
	 * time-window check is made here, unlike showMedia.
	 */
	public static void showNativeAd(final NativeCallback callback,
			final int nativePositon) {
		LogUtils.i("调用原生广告!nativePositon:" + nativePositon);
		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内");
			NativeData nativeData = new NativeData();
			nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(nativeData));
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + nativePositon)) {
			LogUtils.w("广告位无效 nativePositon："+ nativePositon);
			NativeData nativeData = new NativeData();
			nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(nativeData));
		} else {
			final PositionVo positionVo = positionVoMap.get("" + nativePositon);
			boolean isPsetShow = false;
			if (showMap != null && positionVo.getPsets() != null) {

				if (showMap.get(positionVo.getPsets()) != null) {
					isPsetShow = showMap.get(positionVo.getPsets());
				}
			}
			if (isPsetShow) {
				Tools.showToast(mContext, "调用时间少于"
						+ (psetShowTime / 1000) + "秒isPsetShow:" + (isPsetShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (psetShowTime / 1000) + "秒");
				NativeData nativeData = new NativeData();
				nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
				callback.resultData(new Gson().toJson(nativeData));
				return;
			}

			if (isTimeShow) {
				Tools.showToast(mContext, "调用时间少于" + (showTime / 1000)
						+ "秒 isTimeShow:" + (isTimeShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (showTime / 1000) + "秒");
				NativeData nativeData = new NativeData();
				nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
				callback.resultData(new Gson().toJson(nativeData));
				return;
			}
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			// Returns after the matching adapter; a FALSE result for an invalid position is sent only
			// when the last adapter does not match either.
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if (PositionManager.isShow(positionVo)) {
						try {
							UploadLogs.uploadLogs(mContext, positionVo.getDsp()
									.getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(),
									positionVo.getDsp().getDsp_param(),
									positionVo.getBid(), GameConstant.getUserId());
							// Group entry 0 is tried first. showNativeByGroup walks further
							// entries on failure itself, and only when they are exhausted or
							// unusable does the direct showNative run.
							showNativeByGroup(iTwGameSDKBase, positionVo, callback,
									new GroupCallback() {
										@Override
										public void onGroupCallback(
												boolean IsShow) {
											if (IsShow) {
												LogUtils
														.i("广告位组中已经有广告展示过了:"
																+ "IsShow:"
																+ IsShow);
											} else {
												showNative(iTwGameSDKBase, positionVo, callback, nativePositon);
											}
										}
									}, 0, nativePositon);

						} catch (Exception e) {
							LogUtils.w("原生广告展示异常 " + e.getMessage());
							NativeData nativeData = new NativeData();
							nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
							callback.resultData(new Gson().toJson(nativeData));
						}
					} else {
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:"
								+ nativePositon + " 当前展示概率："
								+ positionVo.getRate() + "%");
						LogUtils.i("不在展示的概率内!");
						NativeData nativeData = new NativeData();
						nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
						callback.resultData(new Gson().toJson(nativeData));
					}
					return;
				} else if (iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
					LogUtils.i("广告位无效!nativePositon:" + nativePositon);
					Tools.showToast(mContext, "广告位无效!nativePositon:" + nativePositon);
					NativeData nativeData = new NativeData();
					nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
					callback.resultData(new Gson().toJson(nativeData));
				}
			}
		}

	}
	
	/**
	 * Refusals are signalled by resultView(null). The loop does not return after the match, so
	 * each non-matching adapter also calls resultView(null), and the callback can receive null
	 * several times in one call.
	 */
	public static void showNativeAdView(final NativeViewCallback callback,
			final int nativePositon) {
		LogUtils.i("调用showNativeAdView原生广告!nativePositon:" + nativePositon);
		if (adConfig == null || !isShowDay(adConfig)) {
			LogUtils.w("不在有效的日期内");
			callback.resultView(null);
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + nativePositon)) {
			LogUtils.w("广告位无效 nativePositon："+ nativePositon);
			callback.resultView(null);
		} else {
			final PositionVo positionVo = positionVoMap.get("" + nativePositon);
			boolean isPsetShow = false;
			if (showMap != null && positionVo.getPsets() != null) {

				if (showMap.get(positionVo.getPsets()) != null) {
					isPsetShow = showMap.get(positionVo.getPsets());
				}
			}
			if (isPsetShow) {
				Tools.showToast(mContext, "调用时间少于"
						+ (psetShowTime / 1000) + "秒isPsetShow:" + (isPsetShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (psetShowTime / 1000) + "秒");
				callback.resultView(null);
				return;
			}

			if (isTimeShow) {
				Tools.showToast(mContext, "调用时间少于" + (showTime / 1000)
						+ "秒 isTimeShow:" + (isTimeShow ? "true" : "false"));
				LogUtils.w("调用时间少于" + (showTime / 1000) + "秒");
				callback.resultView(null);
				return;
			}
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if (PositionManager.isShow(positionVo)) {
						try {
							UploadLogs.uploadLogs(mContext, positionVo.getDsp()
									.getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(),
									positionVo.getDsp().getDsp_param(),
									positionVo.getBid(), GameConstant.getUserId());
							showNativeViewByGroup(iTwGameSDKBase, positionVo, callback,
									new GroupCallback() {
										@Override
										public void onGroupCallback(
												boolean IsShow) {
											if (IsShow) {
												LogUtils
														.i("广告位组中已经有广告展示过了:"
																+ "IsShow:"
																+ IsShow);
											} else {
												showNativeView(iTwGameSDKBase, positionVo, callback, nativePositon);
											}
										}
									}, 0, nativePositon);

						} catch (Exception e) {
							LogUtils.w("原生广告展示异常 " + e.getMessage());
							callback.resultView(null);
						}
					} else {
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:"
								+ nativePositon + " 当前展示概率："
								+ positionVo.getRate() + "%");
						LogUtils.i("不在展示的概率内!");
						callback.resultView(null);
					}
				} else {
					LogUtils.i("广告位无效!nativePositon:" + nativePositon);
					Tools.showToast(mContext, "广告位无效!nativePositon:" + nativePositon);
					callback.resultView(null);
				}
			}
		}

	}
	
	
	/**
	 * Direct native load. A parsed response with the success code records cur_nativePostion. The
	 * response goes to callback unchanged in every case, empty or failed ones included, so the
	 * caller decides from its code. No further group entries are tried here.
	 */
	private static void showNative(final ITwGameSDKBase iTwGameSDKBase,final PositionVo positionVo,final NativeCallback callback,final int nativePositon) {
		iTwGameSDKBase.showNativeAD(new NativeCallback() {

			@Override
			public void resultData(String response) {
				 if (StringUtils.isStrValid(response)){
					NativeData nativeData = null;
					try {
						nativeData = new Gson().fromJson(response,
								NativeData.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (nativeData != null
							&& nativeData.getCode().equals(
									GameConstant.NATIVEDATA_CODE_TRUE)) {
						cur_nativePostion = nativePositon;
						Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion："
								+ cur_nativePostion);
						LogUtils.i("加载原生广告成功,cur_nativePostion："
								+ cur_nativePostion);
					} else {
						String conten = nativeData != null ? nativeData.getConten() : null;
						Tools.showToast(mContext, "加载原生广告失败,错误码："
								+ conten);
						LogUtils.i("加载原生广告失败,错误码："
								+ conten);
					}
				    
				}
				callback.resultData(response);
			}
		}, positionVo);
	}
	
	
	private static void showNativeView(final ITwGameSDKBase iTwGameSDKBase,final PositionVo positionVo,final NativeViewCallback callback,final int nativePositon) {
	}
	
	/**
	 * NATIVE_ONCLICK reports a click and NATIVE_ONEXPOSURED an exposure; other values only log.
	 * An exposure also starts the cooldowns. The position is given explicitly instead of using
	 * cur_nativePostion.
	 */
	public static void onClickNativeAD(View view, int reportType, int position) {
		if(GameConstant.NATIVE_ONCLICK == reportType)
			LogUtils.i("点击原生广告!");
		else if(GameConstant.NATIVE_ONEXPOSURED == reportType)
			LogUtils.i("原生广告曝光!");
		LogUtils.i("调用原生广告!nativePositon:" + position);
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + position)) {
			LogUtils.w("广告位无效 nativePositon："+ position);

		} else {
			final PositionVo positionVo = positionVoMap.get("" + position);
			// 计算各个sdk展示概率
			PositionManager.calcDsp(positionVo);
			// The adapter matched is the one for the dsp that calcDsp selected just above.
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if(GameConstant.NATIVE_ONCLICK == reportType){
						iTwGameSDKBase.onClickNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
					}else if(GameConstant.NATIVE_ONEXPOSURED == reportType){
						iTwGameSDKBase.onExposuredNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
						// An exposure reported here starts both cooldowns, as adapter exposure
						// callbacks do for the other formats.
						setDisplayTime(positionVo);
					}
					
				} else {
					LogUtils.i("广告位无效!");
				}
			}
		}

	}

	/**
	 * Uses cur_nativePostion and skips calcDsp, so it matches the dsp left on that position by the
	 * last show or lookup. Before any successful native load the position is 0.
	 */
	public static void onClickNativeAD(View view, int reportType) {
		if(GameConstant.NATIVE_ONCLICK == reportType)
			LogUtils.i("点击原生广告!");
		else if(GameConstant.NATIVE_ONEXPOSURED == reportType)
			LogUtils.i("原生广告曝光!");
		LogUtils.i("调用原生广告!nativePositon:" + cur_nativePostion);
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + cur_nativePostion)) {
			LogUtils.w("广告位无效!nativePositon:"+ cur_nativePostion);

		} else {
			final PositionVo positionVo = positionVoMap.get("" + cur_nativePostion);
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if(GameConstant.NATIVE_ONCLICK == reportType){
						iTwGameSDKBase.onClickNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
					}else if(GameConstant.NATIVE_ONEXPOSURED == reportType){
						iTwGameSDKBase.onExposuredNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
						setDisplayTime(positionVo);
					}
					
				} else {
					LogUtils.i("广告位无效!");
				}
			}
		}

	}
	/**
	 * Like onClickNativeAD(view, reportType), but the exposure passes posId through to the adapter.
	 */
	public static void onExposuredNativeAD(View view, int posId, int reportType) {
		if(GameConstant.NATIVE_ONCLICK == reportType)
			LogUtils.i("点击原生广告!");
		else if(GameConstant.NATIVE_ONEXPOSURED == reportType)
			LogUtils.i("原生广告曝光! id:" + posId);
		LogUtils.i("调用原生广告!nativePositon:" + cur_nativePostion);
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap == null
				|| !positionVoMap.containsKey("" + cur_nativePostion)) {
			LogUtils.w("广告位无效!nativePositon:"+ cur_nativePostion);

		} else {
			final PositionVo positionVo = positionVoMap.get("" + cur_nativePostion);
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if(GameConstant.NATIVE_ONCLICK == reportType){
						iTwGameSDKBase.onClickNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
					}else if(GameConstant.NATIVE_ONEXPOSURED == reportType){
						// posId reaches the adapter only for exposure. The click branch ignores
						// it, and the position looked up is still cur_nativePostion.
						iTwGameSDKBase.onExposuredNativeAD(view,posId);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(),
								positionVo.getDsp().getDsp_param(),
								positionVo.getBid(), GameConstant.getUserId());
						setDisplayTime(positionVo);
					}
					
				} else {
					LogUtils.i("广告位无效!");
				}
			}
		}

	}

	/**
	 * 调用显示广告时间间隔控制
	 */
	private static void setDisplayTime(final PositionVo positionVo){
		// The pset branch runs only when the position belongs to a pset; its flag and delay are
		// set before the timer is scheduled.
		if (showMap != null && positionVo.getPsets()!=null ) {
			showMap.put(positionVo.getPsets(), true);
			try {
				// displayTime is in seconds, so "30" gives 30000 ms. A non-numeric value keeps
				// psetShowTime from the previous exposure, which may belong to another pset.
				psetShowTime = Long.parseLong(positionVo.getDisplayTime()) * 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posting through runOnUiThread makes new Handler() bind to the main Looper, so the
			// thread that reports the exposure needs no Looper of its own.
			mContext.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (showMap != null && positionVo.getPsets()!=null ) {
								showMap.put(positionVo.getPsets(), false);
							}else{
								isTimeShow = false;
							}
							// The message reads psetShowTime when the timer fires, and a later
							// exposure may have changed it by then.
							LogUtils.i("调用时间已经到" + (psetShowTime / 1000) + "秒");
							Tools.showToast(mContext, "调用时间已经到" + (psetShowTime / 1000)
									+ "秒 " + positionVo.getTw_pid());
						}
					}, psetShowTime);
				}
			});
		}
		// The global flag is set on every exposure, whether or not the position has a pset.
		isTimeShow = true;
		
		try {
			// Same seconds-to-millisecond rule, e.g. a default time of "5" gives 5000. On failure,
			// including adConfig or its display-time config being null, the previous showTime is kept.
			showTime = Long.parseLong(adConfig.getDisplaytimeconfig()
					.getDefaultTime()) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each exposure schedules its own reset. When exposures overlap, the earlier timer clears
		// isTimeShow even though a later exposure set it again, so the global cooldown ends after
		// the first pending delay.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isTimeShow = false;
						LogUtils.i("调用时间已经到" + (showTime / 1000) + "秒");
						Tools.showToast(mContext,
								"调用时间已经到" + (showTime / 1000) + "秒 " + positionVo.getTw_pid());
					}
				}, showTime);
			}
		});
	}

	/**
	 * Forwards the resume event to each adapter in sdkList order. The try wraps the whole loop, so
	 * an exception from one adapter silently skips the rest. The parameter shadows the mContext
	 * field, which stays unchanged.
	 */
	public static void onResume(Activity mContext) {
		try{
			if(sdkList!=null){
				for(int i=0;i<sdkList.size();i++){
					sdkList.get(i).onResume(mContext);
				}
			}}catch(Exception e){
				
			}
	}
	
	/**
	 * Same forwarding and exception rule as onResume, for pause.
	 */
	public static void onPause(Activity mContext) {
		try{
			if(sdkList!=null){
				for(int i=0;i<sdkList.size();i++){
					sdkList.get(i).onPause(mContext);
				}
			}}catch(Exception e){
				
			}
	}
	
	/**
	 * Same forwarding as onResume, for destroy. sdkList and the cooldown state are kept, so a
	 * later show call still finds the adapters.
	 */
	public static void onDestory(Activity mContext) {
		try{
			if(sdkList!=null){
				for(int i=0;i<sdkList.size();i++){
					sdkList.get(i).onDestory(mContext);
				}
			}}catch(Exception e){
				
			}
	}
	/**
	 * Forwards the back press to each adapter; as in onResume, one exception skips the remaining
	 * adapters.
	 */
	public static void onBackPressed() {
		try{
			if(sdkList!=null){
				for(int i=0;i<sdkList.size();i++){
					sdkList.get(i).onBackPressed();
				}
			}}catch(Exception e){
				
			}
	}
	
	/**
	 * Reads AdType from the TwGameSetting.xml asset and passes it on as an int. Integer.parseInt
	 * is not guarded here, so a non-numeric value throws to the caller instead of reaching the
	 * callback.
	 */
	public static void getAdType(Activity mContext,ADTypeCallback callback){
		String type  = Tools.getValueFromAssetsByParamName(mContext,
				"TwGameSetting.xml", "AdType");
		LogUtils.i("获取广告类型!:"+type);
		callback.resultAdType(Integer.parseInt(type));
	}
	
	public static void showBanner(final BannerCallback callback, int bannerPosition,
			int gravity, boolean isCenterHorizontal, int marginDp) {
	}

}
