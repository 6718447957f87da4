/*
 * Background worker thread of the daemon service. Construction fetches the system notification
 * manager, the app's launcher component and icon, and creates the event list that RegistEvent
 * fills. run ticks every registered event, then sleeps two minutes, repeating until stopThread
 * sets the flag. User activity is forwarded to each event, and PlayNotification posts an
 * auto-cancelling notification for an SKU that has a local package.
 */
package com.valvizo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valvizo.events.IEventTick;

import java.util.ArrayList;

public class ValviZoNotificationThread extends Thread
{
	public static ValviZoNotificationThread m_sNotificationThread = null;
	private ValviZoDaemonService _daemonService;
	
	private NotificationManager _systemNotificationManager;
	private int _notificationIconResId;
	private Notification _notification;
	private boolean _isInitialized = false;
	private boolean _isInterrupted = false;
	private ArrayList<IEventTick> mEventArray = null;
	
	private ValviZoNotificationThread(ValviZoDaemonService service)
	{
		_daemonService = service;	
		_notificationIconResId = -1;
		_notification = null;
		
		mEventArray = null;
		initNotificationComponents();
	}
	
	public void SetService(ValviZoDaemonService service)
	{
		_daemonService = service;	
	}
	
	/**
	 * Only the first call builds the thread. Later service arguments are ignored unless SetService
	 * is called.
	 */
	public static ValviZoNotificationThread Instance(ValviZoDaemonService service)
	{
		if (m_sNotificationThread==null)
		{
			m_sNotificationThread = new ValviZoNotificationThread(service);
		}
		return m_sNotificationThread;
	}
	
	public void run()
	{
		// The thread ends at once when initialization did not mark it ready.
		if (!_isInitialized)
			return;
		 
		while (!_isInterrupted)
		{
			for(IEventTick event :mEventArray)
			{
				event.Tick();
			}
			// 120,000 ms is two minutes. The stop flag is checked only between rounds, so stopping
			// can take up to one full sleep.
			ThreadSleep(120000);
		}
	}
	
	/**
	 * The list is refreshed for every event, but the package name is passed on only when
	 * non-null.
	 */
	public void UpdateSkedualTime(String packName)
	{
		for(IEventTick event :mEventArray)
		{
			event.UpdateUserOpt();
			if (packName!=null)
			{
				event.UpdateSkuUserOpt(packName);
			}
		}
		
	}
	
	public void onUserStartGameEvent(String packName)
	{
		for(IEventTick event :mEventArray)
		{
			event.OnUserStartGameEvent(packName);
		}
		
	}

	private void ThreadSleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// An interrupt only shortens the current sleep; only the flag set by stopThread ends
			// the loop.
			;
		}
	}
	
	public void stopThread()
	{
		_isInterrupted = true;
	}
	
	public void RegistEvent(IEventTick event)
	{
		mEventArray.add(event);
	}
	
	private void initNotificationComponents()
	{
		_systemNotificationManager = (NotificationManager)_daemonService.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String packageName  = _daemonService.getPackageName();
		PackageManager packageManager = _daemonService.getPackageManager();
		// The launcher activity's component supplies the package whose icon every notification
		// uses.
		ComponentName componentName = packageManager.getLaunchIntentForPackage(packageName).getComponent();
		String launchPackageName = componentName.getPackageName();
		
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = packageManager.getPackageInfo(launchPackageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("DEBUG","ERROR: failed to get Packa geInfo");
			e.printStackTrace();
			_isInitialized = false;
		}
		
		_notificationIconResId = packageInfo.applicationInfo.icon;
		
		Intent intent = new Intent();
		intent.setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		
		_isInitialized = true;
		_notification = new Notification();
		
		// RegistEvent depends on this list, which the constructor always creates.
		mEventArray  = new ArrayList<IEventTick>();
	}
	
	/**
	 * The argument is ignored, so every package gets the launcher app's icon.
	 */
	public int GetPackageIcon(String packName)
	{	
		return _notificationIconResId;
	}
	
	public void PlayNotification(ValviZoNotificationAbstract ntfInfo)
	{
		String localPack =  PCPLocalGameMgr.Instance().GetPackage(ntfInfo.GetSkuId());
		
		// SKUs with no local package produce no notification.
		if (localPack == null)
		{
			return;
		}
		
		int iconId = GetPackageIcon(localPack);
		
		Notification notification = new Notification(iconId, ntfInfo.text, System.currentTimeMillis());
		_notification = notification;
		
		notification.tickerText = ntfInfo.text; 
		PendingIntent contentIntent = NtfAction.Instance().GetUserOptAction(ntfInfo);
		notification.setLatestEventInfo(_daemonService, ntfInfo.title, ntfInfo.text, contentIntent);
				
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_AUTO_CANCEL dismisses the notification on tap. Posting with the id from ntfInfo
		// replaces any earlier notification that has the same id.
		_systemNotificationManager.notify(ntfInfo.getId(), notification);
	}
	
	
	
}
