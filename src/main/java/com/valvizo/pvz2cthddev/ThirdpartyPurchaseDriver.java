/*
 * Base class for channel billing drivers. It keeps the native driver pointer that subclasses pass
 * back to native code, defines the billing result codes they report, and reads SIM details through
 * TelephonyManager.
 */
package com.valvizo.pvz2cthddev;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ThirdpartyPurchaseDriver
{
    /**
     * These values are passed as the result argument of payment-complete callbacks.
     */
    public static final int BILLING_RESULT_SUCCESS = 0;
    public static final int BILLING_RESULT_FAILED = 1;
	public static final int BILLING_RESULT_CANCELED = 2;
	public static final int BILLING_RESULT_ALREADY_PAID = 3;
    
	public long mNativeDriverPtr;

	public ThirdpartyPurchaseDriver(long nativeDriverPtr)
	{
		mNativeDriverPtr = nativeDriverPtr;
	}

	public String GetIMSI()
	{
		TelephonyManager tm = (TelephonyManager)SexyAppFrameworkActivity.instance().getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "460001234567890"; 
		return imsi;
	}
	
	public String GetSimSerialNumber()
	{
		TelephonyManager tm = (TelephonyManager)SexyAppFrameworkActivity.instance().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}
}
