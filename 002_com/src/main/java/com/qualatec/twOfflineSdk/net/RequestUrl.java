package com.qualatec.twOfflineSdk.net;

public class RequestUrl {
    public static String UPLOAD_RECORD_URL = "https://ablog.paysdk.example/PayMobilePbs/servlet/SyncPaymentRecord";
    public static String UPLOAD_ABTEST_URL = "https://gapi.gamereport.example/api/apiv1/payLogReport";
    public static final String GET_TWPAY_VERSION_URL = "https://verpay.paysdk.example";
    public static final String GET_TWPAY_FILE_URL = "https://filepay.paysdk.example";
    public static final String PAY_RECORD = "http://adapi.paysdk.example/ad-aggregation-api/pvz/addpay";
    public static final String QUERY_PAY_RECORD = "http://adapi.paysdk.example/ad-aggregation-api/pvz/querrypay";
    public static final String REQUST_AUTHENTICATION_URL = "http://cert.paysdk.example/ad-api/cert/sendCert";
    public static final String QUERY_PAYMENT  = "http://user.paysdk.example/ad-api/user/orderquery?userid="; //查询订单号
    public static final String QUERY_AUTHENTICATION_URL = "http://cert.paysdk.example/ad-api/cert/queryCert";
    public static final String UPLOAD_USERINFO_Device = "http://cert.paysdk.example/ad-api/cert/updateuserinfo"; //上传用户设备信息
    public static final String UPLOAD_Abtest = "http://cert.paysdk.example/ad-api/cert/abtest"; //abtest 数据统计
    public static final String USER_OPENID = "http://user.paysdk.example/ad-api/user/userlogin"; //用户openid获取
    public static final String TGA_LOG = "https://tga.paysdk.example/pvz2h5logs/tologs";  //token TGA日志打上
    public static final String UPLOAD_USERINFO_TGA = "https://tga.paysdk.example/pvz2h5logs/tologs"; //上传用户信息到TGA
    public static final String UPLOAD_USERINFO = "https://web.paysdk.example/gameweb/sendPvzTwinfo";
    public static final String VERIFY_URL = "http://filead.paysdk.example/newcertification";
    public static final String VERIFY_INFO = "https://adh5.paysdk.example/ad-aggregation-api/newad/certification"; //实名认证获取接口
    public static final String QUERY_SYSTEMTIME = "https://adh5.paysdk.example/ad-aggregation-api/getDay"; //获取当前系统时间
    public static final String Register_phone = "http://cert.paysdk.example/ad-api/cert/updateuserphone";
    public static final String TIME_SENDTO_SERVER = "http://cert.paysdk.example/ad-api/cert/updatebehaviorCert";

}
