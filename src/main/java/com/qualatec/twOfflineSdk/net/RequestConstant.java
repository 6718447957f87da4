/*
 * Holds the integer request codes and the file-name suffix strings as static final compile-time
 * constants. Java inlines these values into any class that reads them, so a changed value only
 * takes effect in callers that are recompiled.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestConstant {
	
	/**
	 * The codes run from 1 to 25 with no gaps, and each is distinct. That lets one code pick one
	 * request in a switch or map, and two names sharing a value could not be told apart.
	 */
	public final static int UPLOAD_RECORD = 1;
	
	public final static int GET_TWPAY_VERSION = 2;
	
	public final static int GET_TWPAY_FILE = 3;
	
	public final static int TwCache_Set_flag = 4;
	
	public final static int TwCache_Get_flag = 5;
	
	public final static int REDEEM_FLAG = 6;
	
	public final static int MCCC_FLAG = 7;

    public final static int VERIFY_FLAG = 8;
	
	public final static int UPLOAD_USERINFO = 9;
	
	public final static int VERIFY_INFO = 10;
	
	public final static int UPLOAD_ABTEST = 11;
	
	public final static int APK_VERSIONCODE = 12;
	
	public final static int PAY_RECORD = 13;
	
	public final static int QUERY_PAY_RECORD = 14;
	
	public final static int UPLOAD_USERINFO_TGA = 15;
	
	public final static int QUERY_AUTHENTICATION = 16;
	
	public final static int NEW_VERIFY_FLAG = 17;
	
	public final static int TIME_SENDTO_SERVER = 18;
	
	public final static int QUERY_SYSTEMTIME = 19;
	
	public final static int REGISTER_PHONE = 20;
	
	public final static int USER_OPENID = 21;
	
	public final static int QUERY_PAYMENT = 22;
	
	public final static int UPLOAD_Device = 23;
	
	public final static int UPLOAD_Abtest = 24;
	public final static int TGA_LOG = 25;

	
	
	/**
	 * Three suffixes end in .txt. VERSION_FILE_POSTFIX is only an extension that already includes
	 * its leading dot, so it can be appended straight onto a base name.
	 */
	public final static String VERSION_POSTFIX = "version.txt";
	
	public final static String VERSION_FILE_POSTFIX = ".data";
	
	public final static String MCCC_POSTFIX = "mccc.txt";
	
	public final static String ABTEST_POSTFIX = "abtest.txt";

}
