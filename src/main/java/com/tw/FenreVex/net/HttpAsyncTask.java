package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

/**
 * 向服务器 发送请求
 * 然后将结果返回给外部调用者
 */
public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {

    //传入要调用者的回调
    private MyCallBack mCallBack;
    //发送的数据
    private JSONObject data;
    private Context context;

    public HttpAsyncTask(Context context, MyCallBack mCallBack, JSONObject data) {
        this.mCallBack = mCallBack;
        this.data = data;
        this.context = context;
    }

    // 耗时方法放到线程中来完成
    @Override
    protected Object doInBackground(Integer... keys) {
        QualatecServer qualatecServer = new QualatecServer();
        Object object = null;
        // The PayKey ints serve only as distinct int keys choosing the server call, and callers must
        // pass one of these four. Any other key leaves object null. Passing no key throws before
        // the switch is reached.
        switch (keys[0]) {
            /**
             * 登陆接口
             */
            case PayKey.SendLoginKey:
                object = qualatecServer.loginQualatec(context, data);
                break;

            /**
             * 支付接口
             */
            case PayKey.GetOrderKey:
                object = qualatecServer.pay(context, data);
                break;

            /**
             * 查询订单结果接口
             */
            case PayKey.QueryResultrKey:
                object = qualatecServer.queryResultPay(context, data);
                break;

            /**
             * 角色信息接口
             */
            case PayKey.SendUserInfoKey:
                object = qualatecServer.sendUserInfo(context, data);
                break;

        }
        // Whatever QualatecServer returned, null included, is handed to mCallBack by onPostExecute
        // on the main thread.
        return object;
    }


    // 耗时方法结束后执行该方法
    @Override
    protected void onPostExecute(Object result) {
        //调用回调方法
        mCallBack.responseData(result);
    }

}
