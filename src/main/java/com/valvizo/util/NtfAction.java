/*
 * Builds the PendingIntent that a notification opens, choosing by the notification's type. Type 1
 * launches the game package mapped to the notification's SKU id and falls back to a plain intent.
 * Type 0 uses a plain intent. Type 2 opens the notification's URL. The class is a lazily created
 * singleton and relies on NtfUtil holding the running service as its Context.
 */
package com.valvizo.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class NtfAction
{
	private NtfAction()
	{
		
	}
	/**
	 * Any type other than 0, 1 or 2 returns null. Type 1 falls back to the plain-text intent when
	 * GetGamePending returns null.
	 */
	public PendingIntent GetUserOptAction(ValviZoNotificationAbstract pcna)
	{
		PendingIntent contentIntent = null;  
        int Type = pcna.getNtType();
		switch(Type)
		{
		case 1: // jump to the game package
			{
				contentIntent =  GetGamePending(pcna);
				if(contentIntent==null)
				{
					contentIntent  = GetTextPending();
				}
				break;
			}
		case 0: // plain text
			{
				contentIntent  = GetTextPending();
				break;
			}
		case 2: // hyperlink
			{
				String UrlStr = pcna.getUrl();
				contentIntent = GetUriPending(UrlStr);
				break;
			}
			default:
				break;
		}
		return contentIntent;
	}
	private PendingIntent GetTextPending()
	{
		Intent intent = new Intent();  
        // An empty intent with request code 0 and no flags, so every plain-text notification
        // shares the same PendingIntent.
        return PendingIntent.getActivity(NtfUtil.GetPCPService(), 0, intent, 0);
	}
	private PendingIntent GetGamePending(ValviZoNotificationAbstract pcna)
	{
		PendingIntent contentIntent =null;  
		PackageManager pm = NtfUtil.GetPCPService().getPackageManager();
		// Returns null, and so the text fallback, unless the SKU id was registered through
		// PCPLocalGameMgr.AddPackId.
		String PakcName = PCPLocalGameMgr.Instance().GetPackage(pcna.GetSkuId());
		if(PakcName==null)
		{
			return contentIntent;
		}
		// getLaunchIntentForPackage gives null when the package is not installed or has no
		// launcher activity.
		Intent intent = pm.getLaunchIntentForPackage(PakcName);
		if(intent==null)
		{
			return contentIntent;
		}
		// Without a URL the launched game receives the service key/value pair; with one it
		// receives the URL under the reward key instead.
		String UrlStr = pcna.getUrl();
		if(UrlStr==null)
		{
			intent.putExtra(ValviZoPushNotificationService.getSrvkey(), ValviZoPushNotificationService.getSrvValue());
		}
		else
		{
			intent.putExtra(ValviZoPushNotificationService.getSrvRwdKey(),UrlStr);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The launch intents differ only in their extras: each notification id gets its own
		// PendingIntent, and a repost under the same id updates it to the new extras.
        contentIntent = PendingIntent.getActivity(NtfUtil.GetPCPService(), pcna.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
	}
	private PendingIntent GetUriPending(String UrlStr)
	{
		Uri contentUri = Uri.parse(UrlStr);
		Intent intent = new Intent(Intent.ACTION_VIEW, contentUri); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(NtfUtil.GetPCPService(), 0, intent, 0);
	}
	public static NtfAction s_NtfAction=null;
	/**
	 * Created on the first call and reused after that.
	 */
	public static NtfAction Instance()
	{
		if(s_NtfAction==null)
		{
			s_NtfAction = new NtfAction();
		}
		return s_NtfAction;
	}
}
