/*
 * Shows a single web view overlay above the game and relays calls between it and native code. The
 * constructor stores the native pointer and registers the object as the static instance.
 * ShowWebView queues creation of a full-screen container on the UI thread. The Do and Call methods
 * forward their arguments unchanged to native methods, while the PassCall methods hand results to
 * the current container. The container field is the shared state: it is set on the UI thread and
 * cleared on the caller's thread by RemoveViewContainer, which also notifies native code that the
 * view closed.
 */
package com.valvizo.pvz2cthddev;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class AndroidViewContainerManager
{
	/**
	 * Set only by the constructor; the Java code here just stores it.
	 */
	public long mNativeDriverPtr;
	/**
	 * Assigned inside a UI-thread runnable; RemoveViewContainer clears it at once on the calling
	 * thread. Null means no overlay is shown.
	 */
	private AndroidViewContainer container;
	
	/**
	 * Holds whichever manager was constructed last and is null until one is, so instance() returns
	 * null before then.
	 */
	private static AndroidViewContainerManager sMgr;

	public native void Native_CallConsumeCash(String data, int type, int bossid);
	public native void Native_CallAddPlayTimes(String userId, int addTimes, int apType);
	public native void Native_CallCloseWebView();
	public native void Native_CallOpenAd();

	public native void Native_CallLottery(String data);
	public native void Native_CallSettlement(String data, int extraTimes, int rank, int bossid); //结算接口，发送结算信息
	public native void Native_CallScoreStoreInfo(String userId);
	public native void Native_CallScoreStoreBuy(String userId,  int itemId);

	public AndroidViewContainerManager(long nativeDriverPtr) 
	{ 
		sMgr = this;
		mNativeDriverPtr = nativeDriverPtr;
	}
	
	public void ShowWebView(final String webviewUrl)
	{
		AddViewContainer(webviewUrl);
	}
	
	public void PassCallSettlement(String callBackName, int starNums)
	{
		String scoreValue = String.valueOf(starNums);
		Log.i("CallSettlement", callBackName);
		Log.i("CallSettlement", scoreValue);
		// Requires an overlay to be shown, because the container is used without a null check; the
		// other PassCall methods have the same precondition.
		container.PassCallSettlement(callBackName, starNums);
	}
	
	public void PassCallLottery(String callBackName, int starNums, int fountainId, int isClickMySelf)
	{
		container.PassCallLottery(callBackName, starNums, fountainId, isClickMySelf);
	}
	
	public void PassCallScoreStoreInfo(String callBackName, String jsonStr)
	{
		container.PassCallScoreStoreInfo(callBackName, jsonStr);
	}
	
	public void PassCallScoreStoreBuy(String callBackName, int status)
	{
		container.PassCallScoreStoreBuy(callBackName, status);
	}
	
	public void PassCallConsumeCash(String callBackName, int status)
	{
		container.PassCallConsumeCash(callBackName, status);
	}
	
	public void PassCallAddPlayTimes(String callBackName, int status)
	{
		container.PassCallAddPlayTimes(callBackName, status);
	}
	
	public void AddViewContainer(final String webviewUrl)
	{
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The check runs on the UI thread, so a ShowWebView made while an overlay exists
				// is ignored, along with its URL.
				if (container == null)
				{
					container = new AndroidViewContainer(SexyAppFrameworkActivity.instance().getApplicationContext(), webviewUrl);
					ViewGroup.LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);	
					
					// Semi-transparent black backdrop behind the web view
					container.setBackgroundColor(Color.TRANSPARENT);
					container.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
					// An alpha of 128 out of 255 makes the black backdrop about half opaque.
					container.getBackground().setAlpha(128);
				
					SexyAppFrameworkActivity.instance().addContentView(container, layout);
					
				}
			}
		});
	}
	
	public void RemoveViewContainer()
	{
		// The check and the clearing run on the calling thread, so a second call before the queued
		// removal has run finds no container; the removal is queued to the UI thread.
		final AndroidViewContainer removed = container;
		if (removed != null)
		{
			container = null;
			SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((ViewGroup) removed.getParent()).removeView(removed);
				}
			});
			// Runs on the calling thread right after the removal is queued, so native code may be
			// told the view closed before the UI thread has detached it.
			Native_CallCloseWebView();		
		}
	}
	
	public boolean IsViewContainerExist()
	{
		// Because the field is assigned inside a queued runnable, this stays false right after
		// AddViewContainer until the UI thread has run it.
		return container != null;
	}
	
	public void CallSettlement(String data, int extraTimes, int rank, int bossid)
	{
		Native_CallSettlement(data, extraTimes, rank, bossid);
    }
    
    public void DoLottery(String data)
    {
    	Native_CallLottery(data);
    }
    
    public void DoScoreStoreInfo(String data)
    {
    	Native_CallScoreStoreInfo(data);
    }
    
    public void DoScoreStoreBuy(String data, int count)
    {
    	Native_CallScoreStoreBuy(data,  count);
    }
    
    public void consumeCash(String data, int cost, int bossid){
    	Native_CallConsumeCash(data, cost, bossid);
    }
    
    public void DoOpenAd()
    {
    	// Closing first means native code gets the close notification before the ad request.
    	RemoveViewContainer();
    	
    	Native_CallOpenAd();
    }
    
    public void addPlayTimes(String data, int times, int bossid){
    	Native_CallAddPlayTimes(data, times, bossid);
    }
	
	public static AndroidViewContainerManager instance() { return sMgr; }
	public void Initialize()
	{
		
	}
}
