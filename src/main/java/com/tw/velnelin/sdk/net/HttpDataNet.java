/*
 * Sends form-encoded POST requests to fixed or caller-given URLs and turns the replies into
 * ReturnObject values. Every request method goes through postData, which returns the response text
 * and reports any failure as a ConnectException. Most callers decode that text with
 * ReturnObject.decode and return null if anything throws. Login and checkIndentifyCode instead
 * return a ReturnObject marked with CONNECT_TIMEOUT when the network fails. initNewPwd returns the
 * raw text without decoding it.
 */
package com.tw.velnelin.sdk.net;

import android.content.Context;

import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.tool.Resource;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpDataNet {

	/**
	 * Result code that Login and checkIndentifyCode set when postData throws ConnectException, so
	 * callers can tell a network failure apart from a null reply.
	 */
	public final static String CONNECT_TIMEOUT = "999999";

	/**
	 * 用户登录
	 */
	public ReturnObject Login(HashMap<String, String> data) {
		// Stays null if decoding or anything other than ConnectException fails; only the
		// connection case returns a non-null object carrying CONNECT_TIMEOUT.
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.Login_url, data));
		} catch (ConnectException e) {
			e.printStackTrace();
			user = new ReturnObject();
			user.setResultCode(CONNECT_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	
	/**
	 * Returns the response text as is: the body on HTTP 200, a status-code string such as "500"
	 * otherwise, or null if postData threw.
	 */
	public String initNewPwd(HashMap<String, String> data){
		String json = null;
		try {
			json = postData(HttpUrl.InitPwd_url, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 校验验证码
	 */
	public ReturnObject checkIndentifyCode(Context context, String url, HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(url, data));
		} catch (ConnectException e) {
			e.printStackTrace();
			user = new ReturnObject();
			user.setResultCode(CONNECT_TIMEOUT);
			user.setContent(Resource.getString(context, "interent_busy"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;

	}

	/**
	 * This method and the ones below share one pattern: any exception, including ConnectException,
	 * leaves the result null.
	 */
	public ReturnObject register(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.Register_url, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 快速注册
	 */
	public ReturnObject oneKeyRegister(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.OneKeyRegister, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * 记录终端信息
	 */
	public ReturnObject recordTerminal(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.RecordTerminal_url, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 提交验证码
	 */
	public ReturnObject verifyCode(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.VerifyCode_url, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 获取支付方式
	 */
	public ReturnObject getPayType(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.PayType_url, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 手机快速注册
	 */
	public ReturnObject registerPhone(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.Register_phone, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public ReturnObject payRequset(HashMap<String, String> data) {
		ReturnObject user = null;
		try {
			user = (ReturnObject) new ReturnObject().decode(postData(HttpUrl.PayRsquest_url, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Each map entry becomes one form field, in HashMap iteration order. On HTTP 200 the body is
	 * returned; any other status comes back as its decimal text, e.g. 404 gives "404", which
	 * callers then pass to decode.
	 */
	public String postData(String strUrl, HashMap<String, String> data) throws ConnectException {
		System.out.println(strUrl);
		HttpPost httpPost = new HttpPost(strUrl);
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		String strResult = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keys = data.keySet();
			for (String key : keys) {
				params.add(new BasicNameValuePair(key, data.get(key)));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			// A new client is built on every call; the two timeouts are in milliseconds, 5 s to
			// connect and 15 s waiting for data.
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);// 连接超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);// 请求超时时间
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("result:" + strResult);
			} else {
				strResult = String.valueOf(httpResponse.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ConnectException();
		}
		LogUtils.e("HttpDataNet", "postData:" + strResult);
		return strResult;
	}

}
