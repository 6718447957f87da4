/*
 * Static helpers shared by the notification service. They keep the running service as the Context
 * for everything else, read and write one SharedPreferences file under a single lock, gather
 * device identifiers, format times and forward log lines. SetPCPService must run before any method
 * that touches mPcpService, because none of them checks it for null. All preference access goes
 * through mLock, so the static block creates the lock before any method can use it.
 */
package com.valvizo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valvizo.log.DebugLog;
import com.valvizo.log.IPcpLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NtfUtil
{
	/**
	 * One reentrant lock serialises every preference read and write in this class.
	 */
	public static Lock mLock = null;
	/**
	 * Passing false leaves valvizoLog as it was, initially null, in which case SaveLogServer does
	 * nothing.
	 */
	public static void SetVerion(boolean debug)
	{
		if(debug)
		{
			valvizoLog = new DebugLog();
		}
		
	}	
	/**
	 * Context used for preferences, system services, package queries and PendingIntents; it stays
	 * null until SetPCPService is called.
	 */
	public static ValviZoDaemonService mPcpService = null;
	public static ValviZoDaemonService GetPCPService()
	{
		return mPcpService;
	}
	public static void SetPCPService(ValviZoDaemonService svr)
	{
		mPcpService = svr;
	}
	/**
	 * Null in gives null out; otherwise the date is formatted as a 24-hour "yyyy-MM-dd HH:mm:ss"
	 * string in the default time zone.
	 */
	public static String GetDateStr(Date dt)
	{
		if(dt==null)
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		return format.format(dt);
	}
	public static void SaveDatalocal(String key,String Value)
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, Value);
		// commit writes synchronously before the unlock, so the next locked read sees the new
		// value.
		editor.commit();
		mLock.unlock();
	}
	
	public static void SaveLocalInt(String Key,int Value)
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Key,Value);
		editor.commit();
		mLock.unlock();
	}
	public static String GetWifiMac()
	{
		WifiManager wifiService = null;  
		// Falls back to the IMEI only when getConnectionInfo returns null.
		wifiService =(WifiManager) mPcpService.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiinfo= wifiService.getConnectionInfo();  
		if(wifiinfo==null)
		{
			return GetImei();
		}
		else
		{
			return wifiinfo.getMacAddress(); 
		}
	}
	public static String GetImei()
	{
		TelephonyManager mTelephonyMgr;  
        mTelephonyMgr = (TelephonyManager)mPcpService 
                .getSystemService(Context.TELEPHONY_SERVICE);  
        if(mTelephonyMgr==null)
        {
        	return null;
        }
		return mTelephonyMgr.getDeviceId(); 
	}
	public static IPcpLog valvizoLog=null;
	
	public static void SaveLogServer(String Value)
	{
		if(valvizoLog==null)
		{
			return;
		}
		valvizoLog.log(Value);
	}
	public static String GetUUId()
	{
		// Prefixing "" turns a null identifier into the text "null", so hashCode never sees null.
		// The high half is androidId's hash sign-extended to a long. The low half is the device
		// hash shifted left 32, OR'd with the serial hash. That serial hash is also sign-extended:
		// for example a serial hash of -1 sets all 64 bits whatever the device hash is.
		final TelephonyManager tm = (TelephonyManager) mPcpService.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);   
		final String tmDevice, tmSerial, androidId;   
		tmDevice = "" + tm.getDeviceId();   
		tmSerial = "" + tm.getSimSerialNumber();   
		androidId = "" + Settings.Secure.getString(mPcpService.getContentResolver(), Settings.Secure.ANDROID_ID);   
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());   
		return deviceUuid.toString();
	}
	public static String GetLocalTime()
	{
		Date dt = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(dt);
	}
	public static String GetUserlastOpt()
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		// Gives "none" when SaveUserLastOpt has never run.
		String rValue = sp.getString("ulstOpt","none");
		mLock.unlock();
		return rValue;
	}
	public static void SaveUserLastOpt()
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Date nowdt = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dtStr = format.format(nowdt);
		// Stores the current local time under the same "ulstOpt" key that GetUserlastOpt reads.
		editor.putString("ulstOpt", dtStr);
		editor.commit();
		mLock.unlock();
	}
	public static String GetLocalString(String strkey)
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		String rValue = sp.getString(strkey,"none");
		mLock.unlock();
		return rValue;
	}
	
	public static boolean GetLocalFlag(String strkey)
	{
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		// Gives false when the key is missing.
		boolean Flag = sp.getBoolean(strkey, false);
		mLock.unlock();
		return Flag;
	}
	
	public static int GetLocalInt(String strkey)
	{
		int rValue=0;
		mLock.lock();
		SharedPreferences sp = mPcpService.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE); 
		// Gives -1 when the key is missing; the 0 set above is always overwritten.
		rValue = sp.getInt(strkey,-1);
		mLock.unlock();
		return rValue;
	}
	public static String GetPakcName()
	{
		return mPcpService.getPackageName();
	}
	static
	{
		mLock = new ReentrantLock();
	}	
	public static String Url = null;
}
