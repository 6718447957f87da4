/*
 * Collects the HTTP and HTTPS endpoint strings for the remote calls as static fields. Most are
 * final compile-time constants, but UPLOAD_RECORD_URL and UPLOAD_ABTEST_URL are plain static
 * fields. Any code can reassign those two at runtime, and every later reader then gets the new
 * endpoint.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestUrl {
	public static String UPLOAD_RECORD_URL = "http://ablog.sdkhost.example/PayMobilePbs/servlet/SyncPaymentRecord";
	
	/**
	 * This, GET_TWPAY_FILE_URL and APK_VERSIONCODE hold only a host with no path, so the caller
	 * has to append any resource path.
	 */
	public final static String GET_TWPAY_VERSION_URL = "http://verpay.sdkhost.example";
	
	public final static String MCCC_URL = "http://filead.sdkhost.example/mccc";
	
	public final static String GET_TWPAY_FILE_URL = "http://filepay.sdkhost.example";
	
	public final static String TW_CACHE_URL = "http://cache1.sdkhost.example/cachedb-provider/api";
	
	public final static String REDEEM_URL = "http://payment.sdkhost.example/PayMobilePbs/servlet/JoinActivity";
	
	public static final String VERIFY_URL="http://filead.sdkhost.example/newcertification";
	
	public static final String UPLOAD_USERINFO="http://userinfo.sdkhost.example/gameweb/sendPvzTwinfo";
	
	public static final String VERIFY_INFO="https://adh5.sdkhost.example/ad-aggregation-api/newad/certification";
	
	public static String UPLOAD_ABTEST_URL = "https://gapi.partner.example/api/apiv1/payLogReport";
	
	public final static String APK_VERSIONCODE = "http://filead.sdkhost.example";
	
	/**
	 * The certificate query, send and behavior-update endpoints come in pairs with the same path
	 * on two hosts. The unsuffixed name is on the cert host and the 2 variant is on the user host.
	 */
	public final static String QUERY_AUTHENTICATION_URL = "http://cert.sdkhost.example/ad-api/cert/queryCert";
	public final static String QUERY_AUTHENTICATION_URL2 = "http://user.sdkhost.example/ad-api/cert/queryCert";
	
	public static final String REQUST_AUTHENTICATION_URL="http://cert.sdkhost.example/ad-api/cert/sendCert";
	public static final String REQUST_AUTHENTICATION_URL2 = "http://user.sdkhost.example/ad-api/cert/sendCert";
	
	public final static String PAY_RECORD = "http://adapi.sdkhost.example/ad-aggregation-api/pvz/addpay";
	
	public final static String QUERY_PAY_RECORD = "http://adapi.sdkhost.example/ad-aggregation-api/pvz/querrypay";
	
	/**
	 * This is the same URL string as TGA_LOG below, so both names reach one endpoint.
	 */
	public final static String UPLOAD_USERINFO_TGA = "https://tga.sdkhost.example/pvz2h5logs/tologs";
	
	public final static String TIME_SENDTO_SERVER = "http://cert.sdkhost.example/ad-api/cert/updatebehaviorCert";
	public final static String TIME_SENDTO_SERVER2 = "http://user.sdkhost.example/ad-api/cert/updatebehaviorCert";
	
	public final static String QUERY_SYSTEMTIME = "https://adh5.sdkhost.example/ad-aggregation-api/getDay";
	
	//注册手机号
	public final static String Register_phone = "http://cert.sdkhost.example/ad-api/cert/updateuserphone";
	
	//上报TGA日志
	public final static String TGA_LOG = "https://tga.sdkhost.example/pvz2h5logs/tologs";
	
	//请求openId
	public final static String USER_OPENID = "http://user.sdkhost.example/ad-api/user/userlogin";
	
	/**
	 * The string ends in an open userid= query parameter, and the user id is concatenated straight
	 * onto it. Characters in the id that need escaping must therefore be encoded before appending.
	 */
	public final static String QUERY_PAYMENT = "http://user.sdkhost.example/ad-api/user/orderquery?userid=";
	
	public final static String UPLOAD_USERINFO_Device="http://cert.sdkhost.example/ad-api/cert/updateuserinfo";
	
	public final static String UPLOAD_Abtest="http://cert.sdkhost.example/ad-api/cert/abtest";
	
	
}
