/*
 * Sends blocking HTTP GET and form POST requests with 5-second connect and read timeouts. Each
 * returns the body decoded as UTF-8, or null on any status other than 200. Both read the body
 * through streamToString. Other errors are thrown to the caller, so these calls have to run off
 * the Android main thread.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection的GET和POST请求
 */
public class HttpUrlConnectionHelper {
	/**
	 * Both timeouts are in milliseconds: 5 * 1000 = 5000 ms.
	 */
	private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
	private static int SO_TIMEOUT_TIME = 5 * 1000;

	/**
	 * POST表单 k=v&k=v，返回服务器数据
	 */
	public static String sendPostRequest(String httpUrl, Map<String, String> params) throws Exception {
		LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
		StringBuilder parms = new StringBuilder();
		// Only values are URL-encoded; keys go in as they are, and a null value becomes the text
		// "null". For example, {a: "x y"} gives "a=x+y&" before the trailing "&" is removed. A
		// null map throws.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			parms.append(entry.getKey());
			parms.append("=");
			parms.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			parms.append("&");
		}
		// Removes the trailing "&". An empty map sends an empty body.
		if (parms.length() > 0) {
			parms.deleteCharAt(parms.lastIndexOf("&"));
		}
		LogUtils.i("params:" + parms);

		URL url = new URL(httpUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
		conn.setReadTimeout(SO_TIMEOUT_TIME);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Accept", "application/json");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(parms.toString().getBytes("UTF-8"));
		os.flush();
		os.close();
		// Any non-200 status, including other 2xx codes, returns null and closes the connection.
		// The body is not read in that case.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			LogUtils.i("Post方式请求失败 code:" + conn.getResponseCode());
			conn.disconnect();
			return null;
		}
		String result = streamToString(conn.getInputStream());
		LogUtils.i("post方式请求成功，result--->" + result);
		return result;
	}

	/**
	 * GET请求，返回服务器数据，失败时返回null
	 */
	public static String sendGetRequest(String httpUrl) throws Exception {
		LogUtils.i("sendGetRequest url:" + httpUrl);
		// An address that StringUtils.isStrValid rejects returns null before any connection is
		// opened, the same as a failed status.
		if (!StringUtils.isStrValid(httpUrl)) {
			LogUtils.e("sendGetRequest url is not correct");
			return null;
		}
		URL url = new URL(httpUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
		conn.setReadTimeout(SO_TIMEOUT_TIME);
		conn.setRequestMethod("GET");
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			String result = streamToString(conn.getInputStream());
			LogUtils.i("Get方式请求成功，result--->" + result);
			return result;
		} else {
			LogUtils.i("Get方式请求失败 code:" + conn.getResponseCode());
			conn.disconnect();
			return null;
		}
	}

	/**
	 * Collects the whole body in 1024-byte chunks and decodes it once at the end. This keeps
	 * multi-byte UTF-8 characters that span two chunks intact. The whole response is held in
	 * memory.
	 */
	private static String streamToString(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return new String(baos.toByteArray(), "UTF-8");
	}
}
