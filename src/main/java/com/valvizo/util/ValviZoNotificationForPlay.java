package com.valvizo.util;

/**
 * Notification that invites the user to play; type 16 in the XML config.
 */
public class ValviZoNotificationForPlay extends ValviZoNotificationAbstract
{
	public ValviZoNotificationForPlay
	(
		int id, 
		String title,
		String text, 
		long interval,
		int action
	)
	{
		super(id, title, text, interval, action);
		type = 16;
	}
}
