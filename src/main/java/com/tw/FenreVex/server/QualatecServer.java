/*
 * Sends each of four request kinds as a JSON POST to a URL that is looked up by key name in the
 * TWPayUrl.xml asset. The four public methods differ only in that key, and all of them go through
 * post. HttpAsyncTask chooses which method to call and passes the returned text, or null, to its
 * callback.
 */
package com.tw.FenreVex.server;

import android.content.Context;

import com.tw.FenreVex.tools.HttpClientUtil;
import com.tw.velnelin.sdk.tool.Tools;

import org.json.JSONObject;

/**
 * 网游服务器接口，地址在 assets/TWPayUrl.xml 中。请求体为json，返回服务器的原文(失败为 null)
 */
public class QualatecServer {

    private static final String URL_FILE = "TWPayUrl.xml";

    //登录验证
    public Object loginQualatec(Context context, JSONObject data) {
        return post(context, "qualatecLogin_url", data);
    }

    //获取商品订单信息
    public Object pay(Context context, JSONObject data) {
        return post(context, "qualatecPay_url", data);
    }

    //查询订单结果
    public Object queryResultPay(Context context, JSONObject data) {
        return post(context, "qualatecQueryPay_url", data);
    }

    //角色信息
    public Object sendUserInfo(Context context, JSONObject data) {
        return post(context, "qualatecUserInfo_url", data);
    }

    private String post(Context context, String urlName, JSONObject data) {
        String url = Tools.getValueFromAssetsByParamName(context, URL_FILE, urlName);
        // If the key is not in the asset, no request is sent and null is returned, which the
        // caller treats like a failed request.
        if (url == null) {
            return null;
        }
        // data must be non-null, because its toString output becomes the request body.
        return HttpClientUtil.post(url, data.toString());
    }
}
