/*
 * Keeps a process-wide list of period/target pairs loaded from a server JSON array and picks a
 * notification interval from how long ago the user last acted. Loading replaces the list, turns
 * both fields from hours into milliseconds and sorts it with SortByPeriod. The lookup compares
 * neighbouring entries, so it assumes the list ascends by period. Reward and SKU intervals come
 * from config values instead, the reward one with random minutes added.
 */
package com.valvizo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeStrategy
{
	public static TimeStrategy m_sTimeStrategy = null;
	
	ArrayList<TimePeriodTarget> mTimePerTargetList = null;
	
	
	private TimeStrategy()
	{
		mTimePerTargetList = new ArrayList<TimePeriodTarget>();
	}
	
	public static TimeStrategy Instance()
	{
		if (m_sTimeStrategy==null)
		{
			m_sTimeStrategy = new TimeStrategy();
		}
		return m_sTimeStrategy;	
	}
	
	/**
	 * A null array keeps the previous list. On a JSON error the entries read before the failure
	 * stay, and the method returns before sorting.
	 */
	public void LoadServerTimeStrage(JSONArray jsonArray)
	{
		if (jsonArray == null)
		{
			return;
		}
		
		mTimePerTargetList.clear();
		try
		{
			for (int n = 0; n<jsonArray.length(); n++)
			{
				JSONObject  obj = (JSONObject) jsonArray.get(n);
				TimePeriodTarget pt = new TimePeriodTarget();
				pt.period  = obj.getInt("l");
				// Both values arrive in hours, so 2 becomes 7,200,000 ms.
				pt.period*= 60*60*1000; 
				
				pt.target = obj.getInt("d");
				pt.target *= 3600000;
				
				mTimePerTargetList.add(pt);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		Collections.sort(mTimePerTargetList, new SortByPeriod());
	}
	
	public long GetRewardSkudualTime()
	{
		int rand  = new Random().nextInt(20);
		// nextInt(20) is already 0..19, so the modulo changes nothing and the offset is 10..29
		// minutes; for example, rand 5 becomes 15, adding 900,000 ms.
		rand = rand%20+10;
		NtfUtil.SaveLogServer("#####  rand = "+rand);
		return ValviZoNotificationConfigManger.Get_RewardStrage_DisTime+rand*60*1000;
	}
	
	public long GetNotficationSkedulTime(long timeSinceUserLastOpt)
	{
		// Finds the bracket left.period <= t < right.period. With periods of 0h, 24h and 72h, t =
		// 30h returns the 24h entry's target.
		for(int n = 0; n<mTimePerTargetList.size()-1; n++)
		{
			TimePeriodTarget left = mTimePerTargetList.get(n);
			TimePeriodTarget right = mTimePerTargetList.get(n+1);
			if (left.period<=timeSinceUserLastOpt&&timeSinceUserLastOpt<right.period)
			{
				return left.target;
			}
		}
		// The loop matches nothing when t is below the first period, at or above the last period,
		// or when there are fewer than two entries. All of these use the last target, or the
		// config default when the list is empty.
		if(mTimePerTargetList.size()==0)
		{
			return ValviZoNotificationConfigManger.Release_GetNtfList_DisTime;
		}
		else
		{
				return mTimePerTargetList.get(mTimePerTargetList.size()-1).target;
		}
	}
	
	public long GetSkuSkeduTime()
	{
		return ValviZoNotificationConfigManger.Release_GetSkuList_DisTime;
	}
}
