package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {
	private JSONObject data;
	
	private MyCallBack mCallBack;
	
	private Context context;
	
	public HttpAsyncTask(Context pContext,MyCallBack callBack,JSONObject pData) {
		super();
		mCallBack = callBack;
		data = pData;
		context = pContext;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		Object resultObject = null;
		QualatecServer serverServer = new QualatecServer();
		// Only params[0] is read; execute() with no argument throws here, and an unknown code
		// leaves the result null.
		switch (params[0]) {
		case PayKey.SendLoginKey:
			resultObject = serverServer.loginQualatec(context,data);
			break;

		case PayKey.SendUserInfoKey:
			resultObject = serverServer.sendUserInfo(context,data);
			break;
			
		case PayKey.GetOrderKey:
			resultObject = serverServer.pay(context,data);
			break;
			
		case PayKey.QueryResultrKey:
			resultObject = serverServer.queryResultPay(context,data);
			break;
		}
		return resultObject;
	}
	
    @SuppressWarnings("unchecked")
	@Override
    protected void onPostExecute(Object result) {
    	// Runs on the UI thread; the callback receives null for unknown codes, and a null
    	// mCallBack throws.
    	mCallBack.responseData(result);
	}

}
