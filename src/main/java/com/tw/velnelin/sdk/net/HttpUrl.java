/*
 * Loads eleven server addresses from the named assets file into public static fields. Each key is
 * the field's own name, for example "PayRsquest_url". Every field stays null until initSetUrl
 * runs, and calling it again with another file replaces all eleven values.
 */
package com.tw.velnelin.sdk.net;

import android.content.Context;

import com.tw.velnelin.sdk.tool.Tools;

/**
 * 服务器地址，初始化时从 assets 中的地址文件(TWPayUrl.xml)读取
 */
public class HttpUrl {

    public static String web_url;
    public static String Login_url;
    public static String Register_url;
    public static String OneKeyRegister;
    public static String VerifyCode_url;
    public static String InitPwd_url;
    public static String Register_phone;
    public static String RecordTerminal_url;
    public static String recordUserAttr_url;
    public static String PayType_url;
    public static String PayRsquest_url;

    /**
     * fileName is chosen by the caller, and this must run before any request reads these fields.
     */
    public static void initSetUrl(Context context, String fileName) {
        web_url = Tools.getValueFromAssetsByParamName(context, fileName, "web_url");
        Login_url = Tools.getValueFromAssetsByParamName(context, fileName, "Login_url");
        Register_url = Tools.getValueFromAssetsByParamName(context, fileName, "Register_url");
        OneKeyRegister = Tools.getValueFromAssetsByParamName(context, fileName, "OneKeyRegister");
        VerifyCode_url = Tools.getValueFromAssetsByParamName(context, fileName, "VerifyCode_url");
        InitPwd_url = Tools.getValueFromAssetsByParamName(context, fileName, "InitPwd_url");
        Register_phone = Tools.getValueFromAssetsByParamName(context, fileName, "Register_phone");
        RecordTerminal_url = Tools.getValueFromAssetsByParamName(context, fileName, "RecordTerminal_url");
        recordUserAttr_url = Tools.getValueFromAssetsByParamName(context, fileName, "recordUserAttr_url");
        PayType_url = Tools.getValueFromAssetsByParamName(context, fileName, "PayType_url");
        PayRsquest_url = Tools.getValueFromAssetsByParamName(context, fileName, "PayRsquest_url");
    }
}
