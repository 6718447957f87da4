/*
 * Singleton front for the daemon's notification worker. Building it with a service obtains the
 * worker singleton and registers four events, created by the SKU-list, weekly, global and
 * user-reward factories. StartValvizoService starts the worker thread, and the two forwarding
 * methods pass user activity on to it. stopNotifications ends the loop and clears both singletons,
 * so the next getInstance creates a new manager and worker. The class also holds static values for
 * the starting package name and two icon ids.
 */
package com.valvizo.util;

import android.util.Log;

import com.valvizo.events.EventFactory;
import com.valvizo.events.GlobalNtfEventFactory;
import com.valvizo.events.RewardEvent.SendUserRewardEventsFactory;
import com.valvizo.events.SkuListEventFactory;
import com.valvizo.events.WeekNtfEventFactory;
import com.valvizo.network.PCPNetWork;

public class ValviZoNotificationManager
{
	private static ValviZoNotificationManager _thisInstance = null;
	private ValviZoNotificationThread notifictionThread = null;
	private boolean isInitialized = false;
	private static String packName = "";
	private static int pvz2IconId = 0;
	private static int bejeweledblitzIconId = 0;

	public void UpdateSkedualTime(String packName)
	{
		if (notifictionThread == null)
		{
			return;
		}
		notifictionThread.UpdateSkedualTime(packName);
	}
	
	public void OnUserStartGameEvent(String packName)
	{
		if (notifictionThread == null)
		{
			return;
		}
		notifictionThread.onUserStartGameEvent(packName);
	}
	
	private void startNotficationThread()
	{
		// Nothing starts until initNotificationList has run and a worker exists.
		if (!isInitialized || notifictionThread == null)
		{
			return;
		}
		// A Thread object can be started only once. This check skips the call while the worker is
		// running, and a fresh worker comes from getInstance after stopNotifications.
		if (!notifictionThread.isAlive())
		{
			notifictionThread.start();
		}
		
	}
	
	public void SetDebugVersionConfig()
	{
		// Debug and release builds point PCPNetWork at different backend base URLs.
		PCPNetWork.SetURl("http://test-pnserver.example/index.php?");
	}
	
	public void SetReleaseVersionConfig()
    {
		PCPNetWork.SetURl("http://pnserver.example/index.php?");
    }
	
	private ValviZoNotificationManager(ValviZoDaemonService service)
	{
		notifictionThread = ValviZoNotificationThread.Instance(service);
		initNotificationList();
	}
	
	/**
	 * A null service returns null without touching the singleton. Later calls reuse the first
	 * manager and ignore the service they pass. If the initialized flag is unset, the singleton is
	 * cleared and null is returned.
	 */
	public static ValviZoNotificationManager getInstance(ValviZoDaemonService service)
	{
		if (service ==null)
		{
			return null;
		}
		if(_thisInstance == null)
		{
			_thisInstance = new ValviZoNotificationManager(service);
		}
		else
		{
			Log.d("666666666666666  ", "  have the instance not new ");
		}
		if (!_thisInstance.isInitialized)
		{
			_thisInstance = null;
			return  null;
		}
		return _thisInstance;
	}
	
	public void StartValvizoService()
	{
		if (_thisInstance == null)
		{
			return;
		}
		_thisInstance.startNotficationThread();
	}
	
	private void initNotificationList()
	{
		isInitialized = true;
		EventFactory skuEventFactory = new SkuListEventFactory();
		// The order of registration is the order in which the worker ticks the events each round.
		notifictionThread.RegistEvent(skuEventFactory.CreteEvent());
		EventFactory weeknEventFactory = new WeekNtfEventFactory();
		notifictionThread.RegistEvent(weeknEventFactory.CreteEvent());
		EventFactory globalEventFactoty = new GlobalNtfEventFactory();
		notifictionThread.RegistEvent(globalEventFactoty.CreteEvent());
		
		EventFactory sendRewardEventFactory = new SendUserRewardEventsFactory();
		notifictionThread.RegistEvent(sendRewardEventFactory.CreteEvent());
	}
	
	/**
	 * Asks the worker to leave its loop after the current sleep, and drops the singletons so the
	 * next getInstance builds a new manager and worker.
	 */
	public void stopNotifications()
	{
		notifictionThread.stopThread();
		ValviZoNotificationThread.m_sNotificationThread = null;
		_thisInstance = null;
	}

	public static String getStarAppPackName() 
	{
		return packName;
	}

	public static void setStartAppPackName(String packName) 
	{
		ValviZoNotificationManager.packName = packName;
	}
	
	public static int getPvz2IconId() {
		return pvz2IconId;
	}

	public static void setPvz2IconId(int pvz2IconId) 
	{
		// A stored nonzero id ignores later calls, so the first nonzero value wins; storing 0 does
		// not lock the field.
		if (ValviZoNotificationManager.pvz2IconId!=0) return;
		ValviZoNotificationManager.pvz2IconId = pvz2IconId;
	}

	public static int getBejeweledblitzIconId() {
		return bejeweledblitzIconId;
	}

	public static void setBejeweledblitzIconId(int bejeweledblitzIconId) {
		if (ValviZoNotificationManager.bejeweledblitzIconId!=0) return;
		ValviZoNotificationManager.bejeweledblitzIconId = bejeweledblitzIconId;
	}
	
	public static int GetPackageIcon(String pakckgetName)
	{
		// Any name containing "pvz2" gets that icon, and every other name gets the Bejeweled Blitz
		// id. A null name throws from contains.
		if (pakckgetName.contains("pvz2"))
		{
			Log.e("DEBUG====", "GET pakckgetName = "+pakckgetName+" icon id = "+getPvz2IconId());
			return getPvz2IconId();
		}
		else
			return getBejeweledblitzIconId();
	}
}
