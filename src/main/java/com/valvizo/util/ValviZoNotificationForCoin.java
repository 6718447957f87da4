/*
 * Coin notification, type 32, whose interval is the time until the coins refill: (max − remains) /
 * rate minutes, in milliseconds. Changing the remaining coins or the settings recomputes the
 * interval. A send empties the coins instead of recording a send time.
 */
package com.valvizo.util;

public class ValviZoNotificationForCoin extends ValviZoNotificationAbstract
{
	public int _coinRemains;
	public int _coinIncraseRatePerMinute;
	public int _coinMax;
	public ValviZoNotificationForCoin
	(
		int id, 
		String title,
		String text, 
		long interval,
		int action
	)
	{
		super(id, title, text, interval, action);
		// Defaults of 0 of 100 coins at 1 per minute give 100 minutes, 6,000,000 ms, set by
		// resetInterval below.
		_coinRemains = 0;
		_coinIncraseRatePerMinute = 1;
		_coinMax = 100;
		type = 32;
		this.resetInterval();
	}
	
	public void resetCoinRemains(int coinRemains)
	{
		this._coinRemains = coinRemains;
		resetInterval();
	}
	
	public void resetCoinSettings(int coinMax, int coinRate)
	{
		// Only a positive rate or maximum replaces the current one (the config's -1 means not given).
		if (coinRate > 0)
		{
			_coinIncraseRatePerMinute = coinRate;
		}
		if (coinMax > 0)
		{
			_coinMax = coinMax;
		}
		resetInterval();
	}
	
	@Override
	public void updateNextSendTime()
	{
		// lastSendTime is left unchanged, and interval keeps its old value until a reset call
		// recomputes it.
		this._coinRemains = 0;
	}
	
	public void resetInterval()
	{
		// The division is integer and happens before multiplying. For example, max 100, remains 35
		// and rate 3 give 65 / 3 = 21 minutes, or 1,260,000 ms, and the remainder is dropped. The
		// rate cannot become 0 here, because resetCoinSettings accepts only positive rates.
		this.interval = 60 * 1000L *
		( 
			    (_coinMax - _coinRemains)
				/
				(_coinIncraseRatePerMinute)
		);
	}
	
	public static void updateNotification(ValviZoNotificationAbstract target, ValviZoNotificationAbstract from)
	{
		// Both must be type 32 so that the casts below are valid.
		if (target.type != 32) return;
		if (from.type != 32) return;
		
		ValviZoNotificationAbstract.updateNotification(target, from);
		
		ValviZoNotificationForCoin coinTarget = (ValviZoNotificationForCoin)target;
		ValviZoNotificationForCoin coinFrom = (ValviZoNotificationForCoin)from;
		
		// The remaining coins are copied only when the target's count is positive; interval is not
		// recomputed here.
		if (coinTarget._coinRemains > 0)
		{
			coinTarget._coinRemains = coinFrom._coinRemains;
		}
	}
	
	@Override
	public String statusToHtml()
	{
		return null;
	}
	
}
