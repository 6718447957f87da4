/*
 * Client-side singleton that a game Activity uses to reach the daemon service, whose action name
 * is the package name plus "_DAEMON_SERVICE". The StartService variants start that service with
 * "version" and "pck" extras. SetUserLastOpt binds to it, and once connected passes the pending
 * package name through IRemoteService, then unbinds. SetOwnActivity must come first; without an
 * activity, the start methods return 1 and SetUserLastOpt does nothing. Static accessors expose
 * the reward key, service key and value strings.
 */
package com.valvizo.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class ValviZoPushNotificationService
{
	private static ValviZoPushNotificationService m_Notification = null;
	private Activity activity  = null;
	private IRemoteService mIRemoteService = null;
	private static String srvRwdKey = "rwdKey";
	private static String srvValue = "1";
	private static String srvkey = "com.valvizo.notice";
	/**
	 * Every bind is one-shot: after connecting, the callback sends the pending name at most once,
	 * clears it, and unbinds straight away.
	 */
	private ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mIRemoteService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mIRemoteService = IRemoteService.Stub.asInterface(service);
			if(mIRemoteService!=null)
			{
				try
				{
					if (userOptPackName != null)
					{
						mIRemoteService.SetSkuUserLastOpt(userOptPackName);
						userOptPackName = null;
					}
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
			if (activity!=null)
			{
				activity.unbindService(connection);
				mIRemoteService = null;
			}
		}
	};

	private String userOptPackName = null;
	
	public void SetOwnActivity(Activity activity) 
	{
		this.activity = activity;
	}
	
	/**
	 * Returns 0 once the service is started, 1 when no activity is set, and 2 when the version is
	 * neither the release nor the debug code.
	 */
	public int StartService(int versionCode, String packName)
	{
		if(activity==null)
			return 1;
		if (versionCode!=ValviZoNotificationConfigManger.Release_Version&&versionCode!=ValviZoNotificationConfigManger.Debug_Version)
		{
			return 2;
		}
			
		Intent servIntent = new Intent(GetServiceName());
		// setPackage limits the intent to a service in the activity's own app.
		servIntent.setPackage(activity.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("version", versionCode);
		bundle.putString("pck", packName);
		servIntent.putExtras(bundle);
		activity.startService(servIntent);
		return 0;
	}
	
	
	
	public void SetUserLastOpt(String packName)
	{
		if(activity==null)
			return;
		Intent servIntent = new Intent(GetServiceName());
		servIntent.setPackage(activity.getPackageName());
		// Calls made before the connection completes overwrite this field, so only the last name
		// is sent.
		userOptPackName = packName;
		activity.bindService(servIntent, connection, Activity.BIND_AUTO_CREATE);
	}
	
	/**
	 * Always sends the release version, without any version check.
	 */
	public int StartService(String packName)
	{
		if(activity==null)
			return 1;
		Intent servIntent = new Intent(GetServiceName());
		servIntent.setPackage(activity.getPackageName());
		Bundle bundle = new Bundle();
		servIntent.addFlags(0x40000000);
		bundle.putInt("version", ValviZoNotificationConfigManger.Release_Version);
		bundle.putString("pck", packName);
		servIntent.putExtras(bundle);
		activity.startService(servIntent);
		return 0;
	}

	public static ValviZoPushNotificationService Instance()
	{
		if (m_Notification==null)
		{
			m_Notification = new  ValviZoPushNotificationService();
		}
		return m_Notification;
	}
	
	public static String getSrvRwdKey()
	{
		return srvRwdKey;
	}

	public static void setSrvRwdKey(String srvRwdKey)
	{
		ValviZoPushNotificationService.srvRwdKey = srvRwdKey;
	}
	
	public static String getSrvkey()
	{
		return srvkey;
	}
	
	public static String getSrvValue()
	{
		return srvValue;
	}
	
	/**
	 * Gives an empty name without an activity, but every caller checks the activity first.
	 */
	private String GetServiceName()
	{
		if (activity == null)
		{
			return "";
		}
		return activity.getPackageName()+"_DAEMON_SERVICE";
	}
	
}
