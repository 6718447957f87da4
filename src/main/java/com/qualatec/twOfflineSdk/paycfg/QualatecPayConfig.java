/*
 * Keeps the SDK's process-wide pay state in static fields: game context, SIM operator, current
 * PayConfig, and flags for paying and splash display. parseSimState fills the SIM state. The
 * String form of parsePayConfig decrypts and parses a twpay file and replaces the current config
 * only when the result has an application id and a goods list. verifyPayConfig runs the same
 * checks without storing. Goods lookups read the current config, so one must be set first. Parsing
 * passes gameContext along, so setGameContext should run before it.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.List;

public class QualatecPayConfig {

	private static Context gameContext;
	private static Context permisionContext;
	private static SimState simState;
	private static PayConfig payConfig;
	private static String gameBak;
	private static boolean isPaying;
	private static boolean isSplashShow;

	public static String getGameBak() {
		return gameBak;
	}

	public static void setGameBak(String gameBak) {
		QualatecPayConfig.gameBak = gameBak;
	}

	public static Context getGameContext() {
		return gameContext;
	}

	public static void setGameContext(Context gameContext) {
		System.out.println("gameContext："+gameContext);
		QualatecPayConfig.gameContext = gameContext;
	}

	public static SimState getSimState() {
		return simState;
	}

	public static boolean isPaying() {
		return isPaying;
	}

	public static void setPaying(boolean isPaying) {
		QualatecPayConfig.isPaying = isPaying;
	}

	public static boolean isSplashShow() {
		return isSplashShow;
	}

	public static void setSplashShow(boolean isSplashShow) {
		QualatecPayConfig.isSplashShow = isSplashShow;
	}

	public static PayConfig getPayConfig() {
		return payConfig;
	}

	public static void setPayConfig(PayConfig payConfig) {
		QualatecPayConfig.payConfig = payConfig;
	}

	/**
	 * Returns the pay ways of the first goods item whose id matches ignoring case, or null when
	 * none matches. It needs a config with a goods list already set.
	 */
	public static List<PayWay> getPayWay(String goodsId) {
		for (Goods curGood : payConfig.getGoodsList()) {
			if (curGood.getGoodsId().equalsIgnoreCase(goodsId)) {
				return curGood.getPayWayList();
			}
		}
		return null;
	}

	/**
	 * Does the same lookup as getPayWay but returns the Goods item itself.
	 */
	public static Goods getPayGood(String goodsId) {
		new Gson();
		for (Goods curGood : payConfig.getGoodsList()) {
			if (curGood.getGoodsId().equalsIgnoreCase(goodsId)) {
				return curGood;
			}
		}
		return null;
	}

	/**
	 * Reads the SIM operator (MCC+MNC) into the operator type PayConfigUtil compares with:
	 * CMCC, CUCC, CTCC, or NONE without a known SIM.
	 */
	public static void parseSimState(Context context) {
		// Stays NONE when the operator is null or unmatched, or when the lookup throws. simState
		// is replaced on every call, so an earlier value never survives.
		String operator = "NONE";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = tm.getSimOperator();
			if (simOperator != null && simOperator.matches("4600[0278]")) {
				operator = "CMCC";
			} else if (simOperator != null && simOperator.matches("4600[169]")) {
				operator = "CUCC";
			} else if (simOperator != null && simOperator.matches("4600[35]|46011")) {
				operator = "CTCC";
			}
		} catch (Exception e) {
			LogUtils.w("parseSimState:" + e.getMessage());
		}
		simState = new SimState(operator);
	}
	
	/**
	 * 从服务器更新同步twpay计费点文件
	 */
	public static void parsePayConfig(Context context,SyncTwpayCallback syncCallback) {
		// The constructor builds its path from the current config, so one must already be set.
		// Cached content is installed before the server sync starts, and syncCallback fires when
		// the sync ends.
		TwpayManager twpayManager = new TwpayManager(syncCallback);
		twpayManager.setTwPayConfig();//给TalkwebPayConfig中payConfig变量赋值
		twpayManager.syncTwpay();
	}

	/**
	 * inputStream holds the encrypted file content as a String. The parsed config is installed
	 * only when both the application id and the goods list are non-null; an empty goods list still
	 * counts, unlike in checkPayConfig. On failure the previous config stays.
	 */
	public static boolean parsePayConfig(String inputStream) {
		String twPayContent = PayConfigParser.decryptContent(inputStream);

		if (!StringUtils.isStrValid(twPayContent)) {
			LogUtils.w("解密失败");
			return false;
		}

		PayConfigParser payConfigParser = new PayConfigParser();
		PayConfig curPayConfig = new PayConfig();
		payConfigParser.parsePayConfig(gameContext, curPayConfig, twPayContent);

		if (curPayConfig.getApplicationId() != null
				&& curPayConfig.getGoodsList() != null) {
			setPayConfig(curPayConfig);
			return true;
		}

		LogUtils.w("payConfig解析失败");
		return false;
	}
	/**
	 * 从本地assets中读取配置
	 */
	public static void parseAssetsPayConfig(Context context) {
		// Uses the same decrypt-and-parse path. The boolean result is dropped, so a bad asset file
		// only logs and leaves the current config in place.
		String inputStream = Tools.getContentFromAssetsByFileName(context, "twpay.xml");
		parsePayConfig(inputStream);
	}

	/**
	 * Runs the same decrypt, parse and null checks as parsePayConfig but keeps nothing.
	 * TwpayManager uses it to vet downloaded content before caching it.
	 */
	public static boolean verifyPayConfig(String inputStream) {

		String twPayContent = PayConfigParser.decryptContent(inputStream);

		if (!StringUtils.isStrValid(twPayContent)) {
			LogUtils.w("解密失败");
			return false;
		}

		PayConfigParser payConfigParser = new PayConfigParser();
		PayConfig curPayConfig = new PayConfig();
		payConfigParser.parsePayConfig(gameContext, curPayConfig, twPayContent);

		if (curPayConfig.getApplicationId() != null
				&& curPayConfig.getGoodsList() != null) {
			return true;
		}

		LogUtils.w("payConfig解析失败");
		return false;
	}

	public static List<PayWay> getPayWay(String outTradeNo, String goodsId,
			int price) {
		return null;
	}
}
