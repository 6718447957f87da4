/*
 * Base record for a notification: id, title, text, an interval in milliseconds and the time it was
 * last sent. The next send time is derived from the last send time plus the interval.
 */
package com.valvizo.util;

public abstract class ValviZoNotificationAbstract
{
	protected int id;
	protected String title;
	protected String text;
	protected long interval;
	/**
	 * Package-private, so the config handler can set it directly; -1 means never sent.
	 */
	long lastSendTime = -1;
	public	int action;
	/**
	 * Stays -1 unless a subclass sets it (the coin notification uses 32); kept apart from ntType.
	 */
	protected int type = -1;

	

	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String toString()
	{
		
		return "";
	}
	
	public ValviZoNotificationAbstract( int id,
	String title,
	String text,
	long interval,
	int action
	)
	{
		this.id = id;
		this.title = title;
		this.text = text;
		this.interval = interval;
		this.action = action;
	}
	
	protected String url = null;
	
	public String getUrl()
	{
		 return this.url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	protected int ntType = -1;
	
	public int getNtType()
	{
		return this.ntType;
	}
	
	public void setNtType(int type)
	{
		this.ntType = type;
	}
	
	protected int skuId = -1;
	
	public void SetSkuId( int skuId )
	{
		this.skuId = skuId;
	}
	public int GetSkuId()
	{
		return this.skuId;
	}
		
	public long getNextSendTime()
	{
		// The first call with no send time records now, so the first send is one interval away.
		// For example, interval 3,600,000 at time T gives T + 3,600,000, and later calls return
		// the same value until updateNextSendTime.
		if( lastSendTime < 0 )
		{
			lastSendTime = System.currentTimeMillis();
		}
		return ( lastSendTime + this.interval );
	}
	
	public void updateNextSendTime()
	{
		this.lastSendTime = System.currentTimeMillis();
	}
	/**
	 * Copies only the values that from actually has: non-null strings and positive numbers. id,
	 * url, ntType and skuId are never copied.
	 */
	public static void updateNotification(ValviZoNotificationAbstract target, ValviZoNotificationAbstract from)
	{
		if (from.title != null)
		{
			target.title = from.title;
		}
		if (from.text != null)
		{
			target.text = from.text;
		}
		if (from.interval > 0)
		{
			target.interval = from.interval;
		}
		if ( from.type > 0 ) target.type = from.type;
		if ( from.action > 0 ) target.action = from.action;
		if ( from.lastSendTime > 0 ) target.lastSendTime = from.lastSendTime;
	}
	public String statusToHtml()
	{
		return null;
	}
	

}
