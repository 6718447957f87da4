/*
 * Android service that owns a ValviZoNotificationManager and serves IRemoteService calls through
 * its binder. onStartCommand picks the debug or release configuration, starts the manager and
 * returns START_STICKY. It reads the choice from the intent extras and saves it to shared
 * preferences; a start without extras, such as a sticky restart with a null intent, reuses the
 * saved choice. Binder calls go to the manager; before the first onStartCommand sets the manager,
 * they return false or do nothing.
 */
package com.valvizo.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Date;

public class ValviZoDaemonService extends Service
{
	public String targetClassName;
	public String targetPackageName;
	public ValviZoNotificationConfigManger valvizoNotificationConfig;
	public NotificationManager systemNotificationManager;
    public ValviZoNotificationManager valvizoNotificationManager;
	
	
	/**
	 * Reported by the GetServiceVerion binder call, widened from int to float.
	 */
	private int s_version = 2;
	
	private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {
		@Override
		public boolean sendNotification(int type, int notificationId) throws RemoteException 
		{
			return sendNotificationImpl(type, notificationId);
		}

		@Override
		public boolean setCoinReamins(int notificationId, int coinRemains) throws RemoteException 
		{
			return setCoinRemainsImpl(notificationId, coinRemains);
		}
		@Override
		public boolean setCoinSettings(int notificationId, int coinMax,
				int coinRate) throws RemoteException {
			return setCoinSettingsImpl(notificationId, coinMax, coinRate);
		}

		@Override
		public float GetServiceVerion() throws RemoteException
		{
			return GetServiceVesion();

		}
		
		@Override
		public void StopService() throws RemoteException
		{
			ValviZoDaemonService.this.stopSelf();
		}
		
		@Override
		public void SetUserLastOpt() throws RemoteException
		{
			// The manager is null until onStartCommand has run.
			if( ValviZoDaemonService.this.valvizoNotificationManager == null )
			{
				return ;
			}
			ValviZoDaemonService.this.valvizoNotificationManager.UpdateSkedualTime(null);

		}

		@Override
		public void SetSkuUserLastOpt(String sku) throws RemoteException 
		{
			// Saved before the manager check, so the last-operation record is written even when no
			// manager exists yet.
			NtfUtil.SaveUserLastOpt();
			
			Integer gameId = PCPLocalGameMgr.Instance().GetGameId(sku);
			// No per-game update happens when GetGameId returns null for the sku.
			if( null != gameId )
			{
				UserOpt.Instance().UpateUserOpt( gameId );
			}
			
			if( ValviZoDaemonService.this.valvizoNotificationManager == null )
			{
				return ;
			}
			ValviZoDaemonService.this.valvizoNotificationManager.UpdateSkedualTime(sku);

		}

	};
	
	public int GetServiceVesion()
	{
		return s_version;
	}
	
	/**
	 * This and the two coin methods below report only whether onStartCommand has created the
	 * manager: true once it has, false before.
	 */
	public boolean sendNotificationImpl(int type, int notificationId)
	{
		if (this.valvizoNotificationManager == null)
		{
			return false;
		}
		return true;
	}
	 
	
	
	public boolean setCoinRemainsImpl(int notificationId, int coinRemains)
	{
		if (this.valvizoNotificationManager == null)
		{
			return false;
		}
		return true;
	}
	
	public boolean setCoinSettingsImpl(int notificationId, int coinMax, int coinRate)
	{
		if (this.valvizoNotificationManager == null)
		{
			return false;
		}
		return true;
	}
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		if( this.valvizoNotificationManager == null)
		{
			return ;
		}
		NtfUtil.SaveLogServer( "service onCreate" );
	}
	
	@Override
	public void onStart( Intent intent, int startId )
	{
		NtfUtil.SaveLogServer( "service onStart" );
		super.onStart( intent, startId );
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}
	
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		
		super.onUnbind(intent);
		// Returning true asks the system to call onRebind when clients bind again later.
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Notifications are stopped only if a manager was ever created.
		if( this.valvizoNotificationManager == null)
		{
			return ;
		}
		this.stopNotifications();
		
		
	}
	@Override
	public void onRebind(Intent intent)
	{
		
	}
	public void stopNotifications()
	{
		if( this.valvizoNotificationManager == null)
		{
			return ;
		}
		
		this.valvizoNotificationManager.stopNotifications();
	}

	public void saveNotifications()
	{
		
	}
	
	
	private boolean IsDebugVerion()
	{
		// Reads the "ver" key that SaveVersion writes; if the key was never saved, "none" comes
		// back and the release configuration is chosen.
		String svr = this.getSharedPreferences(ValviZoNotificationConfigManger.configFileName ,Context.MODE_PRIVATE )
		.getString("ver", "none");
		if( svr.equals("none") )
		{
			return false;
		}
		return ( svr.equals(ValviZoNotificationConfigManger.Debug) ) ;
	}
	
	
	private void SaveVersion( String vsn )
	{
		SharedPreferences.Editor ed = this.getSharedPreferences(ValviZoNotificationConfigManger.configFileName, Context.MODE_PRIVATE).edit();
		ed.putString("ver", vsn);
		// commit writes synchronously, so the choice is on disk before the manager is started
		// below.
		ed.commit();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Publishes this instance through NtfUtil's static field before any other NtfUtil call in
		// this method.
		NtfUtil.mPcpService = this;
		// A sticky restart by the system passes a null intent, which is handled like a start
		// without extras.
		Bundle bundle = ( intent != null ) ? intent.getExtras() : null ;
		
		if( bundle == null )
		{
			boolean bDebug =  IsDebugVerion();
			NtfUtil.SetVerion( bDebug );
			this.valvizoNotificationManager = ValviZoNotificationManager.getInstance(this);
			if ( bDebug )
			{
				this.valvizoNotificationManager.SetDebugVersionConfig();
			}
			else
			{
				this.valvizoNotificationManager.SetReleaseVersionConfig();
			}
		}
		else
		{
			this.valvizoNotificationManager = ValviZoNotificationManager.getInstance(this);
			
			// getInt gives 0 when "version" is missing; 0 equals neither Debug_Version (2) nor
			// Release_Version (1), so only the error log runs, nothing is saved and the manager
			// still starts.
			int vsn = bundle.getInt( "version" );
			String pck = bundle.getString( "pck" );
			
			if( pck != null )
			{
				String strDate = NtfUtil.GetDateStr( new Date() );
				// The key is "lstStartTime_" followed by the package name, so each calling package
				// has its own start time.
				NtfUtil.SaveDatalocal( ValviZoNotificationConfigManger.LastStartTime + pck , strDate );
			}
			// Called even when pck is null.
			this.valvizoNotificationManager.OnUserStartGameEvent(pck);
			
			boolean bDebug = ( vsn == ValviZoNotificationConfigManger.Debug_Version );
			
			NtfUtil.SetVerion(  bDebug );
			
			if ( bDebug )
			{
				this.valvizoNotificationManager.SetDebugVersionConfig();
				SaveVersion( ValviZoNotificationConfigManger.Debug );
			}
			else if ( vsn == ValviZoNotificationConfigManger.Release_Version )
			{
				this.valvizoNotificationManager.SetReleaseVersionConfig();
				SaveVersion( ValviZoNotificationConfigManger.Release );
			}
			else
			{
				Log.e("+++ errror ", "what you pass value = " + vsn );
			}
		}
		
		// Runs on every start command, whichever branch chose the configuration.
		this.valvizoNotificationManager.StartValvizoService();
		return START_STICKY;

    }
	
	
	
}
