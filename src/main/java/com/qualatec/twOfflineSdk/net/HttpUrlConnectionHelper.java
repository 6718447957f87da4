/*
 * Performs the blocking HTTP work behind each request type: two POST and two GET primitives read
 * the whole reply into a string, and the per-request methods build the URL or form map, add an MD5
 * "sign" where one is sent, and delegate to them. HttpAsyncTask calls these from doInBackground,
 * so they run off the main thread. I/O failures are caught and logged, so callers get null, an
 * empty string or a partial body. Many URLs are built from QualatecPayConfig, so its pay config
 * must be loaded first.
 */
package com.qualatec.twOfflineSdk.net;

import android.app.Activity;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.EncryptSign;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.MD5;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionHelper {
	/**
	 * Five-second connect and read timeouts used by both sendGetRequest versions; the POST methods
	 * set no timeouts and keep the connection's defaults.
	 */
	private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
	private static int SO_TIMEOUT_TIME = 5 * 1000;
	private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60 * 1000;
	private static int UPLOAD_SO_TIMEOUT_TIME = 60 * 1000;

	/**
	 * Posts params as a key=value&key=value body in the map's iteration order: values are
	 * URL-encoded as UTF-8 and keys go in as they are, so {"a":"x y"} sends a=x+y. params and
	 * every value must be non-null, because a null value makes URLEncoder throw
	 * NullPointerException, which neither catch clause handles. Returns whatever body text was
	 * read, which is empty if an IOException struck first.
	 */
	public static String sendPostRequest(String httpUrl,
			Map<String, String> params) {
		
		LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
		
		// This check only logs and the request goes on; a bad URL then fails in new URL, leaving
		// an empty result.
		if (!StringUtils.isStrValid(httpUrl) || params.isEmpty()) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		StringBuilder result = new StringBuilder();
		try {
			StringBuilder parms = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				parms.append(entry.getKey());
				parms.append("=");

				parms.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				parms.append("&");
			}
			// Removes the '&' left after the last pair, turning "a=1&b=2&" into "a=1&b=2"; an
			// empty map skips this and sends an empty body.
			if (parms.length() > 0) {
				parms.deleteCharAt(parms.lastIndexOf("&"));
			}
			
			LogUtils.i("params:" + parms);
			
			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(parms.toString().getBytes());
			os.flush();
			os.close();
			
			// A non-200 status is only logged; for 4xx and 5xx statuses getInputStream then throws
			// IOException, so the caller gets an empty string instead of the error body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				
				LogUtils.i("Post方式请求失败 code:" + conn.getResponseCode());
			} 
			
			InputStream is = conn.getInputStream();
			byte b[] = new byte[1024];
			int read = 0;
			while ((read = is.read(b)) != -1) {
				result.append(new String(b, 0, read));
			}
			LogUtils.i("post方式请求成功，result--->" + result.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	/**
	 * Same POST with a body the caller has already formatted, such as a JSON record, written in
	 * the platform default charset. parms must be non-null, because isEmpty runs before the try.
	 */
	public static String sendPostRequest(String httpUrl, String parms) {
		if (!StringUtils.isStrValid(httpUrl) || parms.isEmpty()) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		StringBuilder result = new StringBuilder();
		try {

			LogUtils.i("params:" + parms);

			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(parms.getBytes());
			os.flush();
			os.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				LogUtils.i("Post方式请求失败 code:" + conn.getResponseCode());
			}

			InputStream is = conn.getInputStream();
			byte b[] = new byte[1024];
			int read = 0;
			while ((read = is.read(b)) != -1) {
				result.append(new String(b, 0, read));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	/**
	 * GET that returns the body only on HTTP 200; any other status, a null or malformed URL, or
	 * any exception returns null, so every wrapper below and the callbacks that use it must accept
	 * null.
	 */
	public static String sendGetRequest(String httpUrl) {
		LogUtils.i("sendGetRequest url:" + httpUrl);
		if (!StringUtils.isStrValid(httpUrl)) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection conn = null;
		URL url;
		try {
			url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HttpUrlConnectionHelper.CONNECTION_TIMEOUT_TIME);
			conn.setReadTimeout(HttpUrlConnectionHelper.SO_TIMEOUT_TIME);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				String result = streamToString(is);
				
				LogUtils.i("Get方式请求成功，result--->" + result);
				
				return result;
			} else {
			
				LogUtils.i("Get方式请求失败");
				
				conn.disconnect();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Signs with MD5 over appid + channel + userid + phone + MD5Key, joined in that order, where a
	 * missing key joins as the text "null". The sign is put into the caller's map before posting
	 * to Register_phone. Any exception gives an empty string.
	 */
	public static String sendPhoneNumber(Map<String, String> data) {
		try {
			String userId = data.get("userid");
			String sign = MD5.getMD5(data.get("appid") + data.get("channel")
					+ userId + data.get("phone") + TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			data.put("sign", sign);
			return sendPostRequest(RequestUrl.Register_phone, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sends appId and bizId from TwVerifyNoteDialog and the caller's timestamp and sign as request
	 * headers; status and error handling match the one-argument sendGetRequest.
	 */
	public static String sendGetRequest(String httpUrl,
			String now, String sign) {
		if (!StringUtils.isStrValid(httpUrl)) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection conn = null;
		URL url;
		try {
			url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HttpUrlConnectionHelper.CONNECTION_TIMEOUT_TIME);
			conn.setReadTimeout(HttpUrlConnectionHelper.SO_TIMEOUT_TIME);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("appId", TwVerifyNoteDialog.appId);
			conn.addRequestProperty("bizId", TwVerifyNoteDialog.bizId);
			conn.addRequestProperty("timestamps", now);
			conn.addRequestProperty("sign", sign);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				return streamToString(is);
			} else {
				LogUtils.i("Get方式请求失败");
				conn.disconnect();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads to end of stream, closes it and decodes all bytes at once in the platform default
	 * charset; read errors propagate to the caller.
	 */
	public static String streamToString(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();

		return new String(baos.toByteArray());
	}

	/**
	 * 上传支付记录
	 */
	public static String uploadRecord(String params, String uri) {
		// RecordManager's JSON records reach here through UPLOAD_RECORD and are posted unchanged
		// as the body.
		return sendPostRequest(uri, params);

	}

	/**
	 * 上传abtest
	 */
	public static String uploadAbtest(HashMap<String, String> params, String uri) {

		return sendPostRequest(uri, params);

	}

	/**
	 * 上传设备号
	 */
	public static String uploadDevice(HashMap<String, String> params, String requestUrl) {
		return sendPostRequest(requestUrl, params);
	}

	public static String uploadInfoTGA(String params, String uri) {
		LogUtils.i("上传用户信息到TGA url:" + uri);
		return sendPostRequest(uri, params);
	}

	/**
	 * Uses QUERY_AUTHENTICATION_URL when the application id is "109" and QUERY_AUTHENTICATION_URL2
	 * for any other id. The sign is MD5 of userid + MD5Key, added to params. A null application id
	 * throws inside the try and gives an empty string.
	 */
	public static String getQueryAuthentication(Map<String, String> params) {
		try {
			String userId = params.get("userid");
			String appid = QualatecPayConfig.getPayConfig().getApplicationId();
			String uri = RequestUrl.QUERY_AUTHENTICATION_URL;
			if (!appid.equals("109")) {
				uri = RequestUrl.QUERY_AUTHENTICATION_URL2;
			}
			LogUtils.i("查询是否实名认证 url:" + uri);
			String sign = MD5.getMD5(userId + TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);

			return sendPostRequest(uri, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Signs secretKey + now + userid in that order; a signing failure returns an empty string.
	 */
	public static String getSign(String now, String userid) {
		String sign = "";
		try {
			sign = EncryptSign.sign(TwVerifyNoteDialog.secretKey + now + userid);
		} catch (Exception e1) {
			return sign;
		}
		return sign;
	}

	/**
	 * Builds GET_TWPAY_VERSION_URL/<appId>/<versionCode>/<channelsId>/<VERSION_POSTFIX>,
	 * File.separator being "/" on Android; e.g. appId 1001, version 3 and channel 7 give
	 * .../1001/3/7/ and then the postfix.
	 */
	public static String getTwpayVersion() {
		StringBuilder url = new StringBuilder(RequestUrl.GET_TWPAY_VERSION_URL);
		url.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getApplicationId())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getVersionCode())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getChannelsId())
				.append(File.separator)
				.append(RequestConstant.VERSION_POSTFIX);
		LogUtils.i("getTwpayVersion url is " + url.toString());
		String response = null;
		try {
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
			LogUtils.i("getTwpayVersion :" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * resp starts empty, but sendGetRequest returns null on failure, so callers get null rather
	 * than "" when the GET fails; uploadVerify, getUploadUInfo and getApkVersionCode behave the
	 * same way.
	 */
	public static String getVerify(String url) {
		String resp = "";
		try {
			resp = HttpUrlConnectionHelper.sendGetRequest(url);
			LogUtils.i("getTwpayVersion :" + resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * The sign is MD5 over userid + username + idCard + channel + MD5Key, stored in params before
	 * posting to the uri that HttpAsyncTask picked by application id. Any exception gives an empty
	 * string.
	 */
	public static String getNewVerify(String uri, HashMap<String, String> params) {
		try {
			String userId = params.get("userid");
			String userName = params.get("username");
			String idCard = params.get("idCard");
			String channel = params.get("channel");
			LogUtils.i("开始实名认证请求 url:" + uri);
			String sign = MD5.getMD5(userId + userName + idCard + channel
					+ TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);

			String response = sendPostRequest(uri, params);
			LogUtils.i("getTwpayVersion :" + response);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same sign pattern over pi + si + MD5Key; the reply is only logged and nothing is returned.
	 */
	public static void sendToServer(String uri, HashMap<String, String> params) {
		try {
			String pi = params.get("pi");
			String si = params.get("si");
			LogUtils.i("开始实名认证请求 url:" + uri);
			String sign = MD5.getMD5(pi + si + TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);
			String response = sendPostRequest(uri, params);
			LogUtils.i("getTwpayVersion :" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String uploadVerify(String url) {
		String resp = "";
		try {
			resp = HttpUrlConnectionHelper.sendGetRequest(url);
			LogUtils.i("uploadVerify :" + resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Takes a complete URL with its query already built, as TwOfflineSDKImpl.uploadUserInfo passes
	 * it.
	 */
	public static String getUploadUInfo(String url) {
		String resp = "";
		try {
			resp = HttpUrlConnectionHelper.sendGetRequest(url);
			LogUtils.i("getUploadUInfo :" + resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * The URL is
	 * GET_TWPAY_FILE_URL/<appId>/<versionCode>/<channelsId>/<name><VERSION_FILE_POSTFIX>, with the
	 * postfix attached directly to the name.
	 */
	public static String getTwpayFile(String qualatecSDKDataName) {
		StringBuilder url = new StringBuilder(RequestUrl.GET_TWPAY_FILE_URL);
		url.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getApplicationId())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getVersionCode())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getChannelsId())
				.append(File.separator)
				.append(qualatecSDKDataName)
				.append(RequestConstant.VERSION_FILE_POSTFIX);
		LogUtils.i("getTwpayFile url is " + url.toString());
		String response = null;
		try {
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts the key/value form to TW_CACHE_URL/cache/add/<appId>/<date>/<uuid>. The id goes
	 * through Long.parseLong, so "0109" becomes 109, and the game context is cast to Activity.
	 * Both run outside the try, so a non-numeric id or a non-Activity context propagates to the
	 * caller.
	 */
	public static String twCacheSet(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		StringBuffer url = new StringBuffer(RequestUrl.TW_CACHE_URL);
		url.append("/cache/add/")
				.append(Long.parseLong(QualatecPayConfig.getPayConfig()
						.getApplicationId()))
				.append("/")
				.append(Tools.genarateDate())
				.append("/")
				.append(Tools.genarateUUID((Activity) QualatecPayConfig
						.getGameContext()));
		String response = null;
		try {
			response = HttpUrlConnectionHelper.sendPostRequest(url.toString(),
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same URL scheme under /cache/get/, with the same numeric-id and Activity rules.
	 */
	public static String twCacheGet(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		StringBuffer url = new StringBuffer(RequestUrl.TW_CACHE_URL);
		url.append("/cache/get/")
				.append(Long.parseLong(QualatecPayConfig.getPayConfig()
						.getApplicationId()))
				.append("/")
				.append(Tools.genarateDate())
				.append("/")
				.append(Tools.genarateUUID((Activity) QualatecPayConfig
						.getGameContext()));
		String response = null;
		try {
			response = HttpUrlConnectionHelper.sendPostRequest(url.toString(),
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Builds REDEEM_URL?appId=...&userId=...&activityCode=... from the values as given, without
	 * URL encoding; a missing key appears as "null".
	 */
	public static String redeem(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		String response = null;
		try {
			StringBuffer url = new StringBuffer(RequestUrl.REDEEM_URL);
			url.append("?appId=").append(params.get("appId"))
					.append("&userId=").append(params.get("userId"))
					.append("&activityCode=").append(params.get("activityCode"));
			LogUtils.i("redeem url is " + url);
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Reads MCCC_URL/<appId>/<channelId>/<MCCC_POSTFIX>; a failed GET gives null.
	 */
	public static String mccc(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		String response = null;
		try {
			StringBuffer url = new StringBuffer(RequestUrl.MCCC_URL);
			url.append("/").append(params.get("appId")).append("/")
					.append(params.get("channelId")).append("/")
					.append(RequestConstant.MCCC_POSTFIX);
			LogUtils.i("mccc url is " + url);
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
		} catch (Exception e) {
		
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Reads MCCC_URL/abtest/<channelId>.txt, so channel 7 reads .../abtest/7.txt.
	 */
	public static String abtest(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		String response = null;
		try {
			StringBuffer url = new StringBuffer(RequestUrl.MCCC_URL);
			url.append("/abtest/").append(params.get("channelId"))
					.append(".txt");
			LogUtils.i("abtest url is " + url);
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	public static String getApkVersionCode(String apkVersionUrl) {
		String resp = "";
		try {
			resp = HttpUrlConnectionHelper.sendGetRequest(apkVersionUrl);
			LogUtils.i("getApkVersionCode :" + resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Wraps strParam as the single form field "message"; a null strParam makes URLEncoder throw,
	 * which is caught here and gives an empty string.
	 */
	public static String getUserOpenId(String strParam) {
		try {
			LogUtils.i("getUserOpenId strParam:" + strParam);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("message", strParam);
			return sendPostRequest(RequestUrl.USER_OPENID, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Appends userId directly after QUERY_PAYMENT with no separator; TwOfflineSDKImpl.checkorder
	 * supplies the stored user id.
	 */
	public static String getOrderQuery(HashMap<String, String> params) {
		if (null == params) {
			return null;
		}
		String response = null;
		try {
			StringBuffer url = new StringBuffer(RequestUrl.QUERY_PAYMENT);
			url.append(params.get("userId"));
			LogUtils.i("getOrderQuery url is " + url);
			response = HttpUrlConnectionHelper.sendGetRequest(url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	/**
	 * Posts strParam unchanged to TGA_LOG; TwOfflineSDKImpl.uploadTracking sends a JSON object
	 * with key and message here.
	 */
	public static String toLogTga(String strParam) {
		try {
			LogUtils.i("getUserOpenId strParam:" + strParam);
			return sendPostRequest(RequestUrl.TGA_LOG, strParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
