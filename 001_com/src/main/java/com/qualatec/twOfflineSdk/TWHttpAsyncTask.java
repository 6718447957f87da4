package com.qualatec.twOfflineSdk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 在后台线程中请求订单查询接口，并将结果回调给HttpTaskCallback
 */
@SuppressLint("NewApi")
public class TWHttpAsyncTask extends AsyncTask<Integer, Integer, String> {

	public static final int OPPO_GETQUERYORDER = 1001;
	public static final String OPPO_GETQUERYORDER_URL = "http://adapi.example/ad-aggregation-api/ad/getOppo";

	private String param;
	private HashMap<String, String> paramMap;
	private HttpTaskCallback callback;

	private static int CONNECTION_TIMEOUT_TIME = 30 * 1000;
	private static int SO_TIMEOUT_TIME = 30 * 1000;
	

	public TWHttpAsyncTask(String param, HttpTaskCallback callback) {
		super();
		this.param = param;
		this.callback = callback;
	}
	
	public TWHttpAsyncTask(HashMap<String, String> paramMap, HttpTaskCallback callback) {
		super();
		this.paramMap = paramMap;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Integer... temp) {
		String returnObject = "";
		
		LogUtils.i("HttpAsyncTask is doInBackground:" + temp[0]);
		switch (temp[0]) {
			case OPPO_GETQUERYORDER:
				// 向查询支付结果订单的接口
				returnObject = getOrderMsg(OPPO_GETQUERYORDER_URL, param);
				break;
			default:
				break;
		}

		return returnObject;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String returnObject) {
		
		callback.responseData(returnObject);
	}


	/**
	 * 请求订单接口
	 * 
	 * @param httpUrl
	 *            请求的服务器地址
	 * @param Param
	 *            作为trade_id拼接到GET请求的地址中
	 * @return 服务器返回的内容，出错时为空串
	 */
	public static String getOrderMsg(String httpUrl, String Param) {
		String result = "";
		try {
			String sendUrl = httpUrl + "?" + "trade_id=" + Param;
			result = sendGetRequest(sendUrl);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能描述：请求下发指令接口
	 * 
	 * @param httpUrl
	 *            请求的服务器地址
	 * @param postParam
	 *            放到post请求中的参数
	 * @return 状态码为200时返回响应内容，否则返回状态码
	 */
	public static String postData(String httpUrl, HashMap<String, String> postParam) throws ConnectException {
		System.out.println(httpUrl);
		HttpPost httpRequest = new HttpPost(httpUrl);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Iterator<Map.Entry<String, String>> iter = postParam.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
			httpRequest.setEntity(httpentity);
			// 使用HttpClient发送请求
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse response = httpclient.execute(httpRequest);
			System.out.println("(response.getStatusLine().getStatusCode() is" + response.getStatusLine().getStatusCode());
			// 若状态码为200 ok
			if (response.getStatusLine().getStatusCode() == 200) {
				// 取出响应字符串
				String strResult = EntityUtils.toString(response.getEntity());
				return strResult;
			} else {
				return String.valueOf(response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ConnectException();
		}
	}

	public static String sendGetRequest(String url) {
		LogUtils.i("sendGetRequest url:"+url);
		if (!StringUtils.isStrValid(url)) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		String tempUrlname = url;
		String result = null;
		HttpGet httpGet = new HttpGet(tempUrlname);
		HttpResponse httpResponse = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
			httpResponse = httpClient.execute(httpGet);
			int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (responseStatusCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode + "]");
			}
		} catch (Exception e) {
			LogUtils.w("sendGetRequest catched exceptions");
		}
		return result;
	}

}
