/*
 * Ties one product id to its reward schedule and to the time the user last used that product;
 * sorting and band lookup are passed on to its RewardTimeStrage.
 */
package com.valvizo.events.RewardEvent;

import com.valvizo.util.NtfUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class SkuReward 
{
	private int mSkuId;				
	private Date  mLastOptTime = null;
	private RewardTimeStrage mRewardStrage = null;
	
	
	public SkuReward(int skuId)
	{
		mSkuId = skuId;
		mRewardStrage = new RewardTimeStrage();
	}
	public void AddReward(JSONObject joReward)
	{
		mRewardStrage.AddRewardJsonObj(joReward);
	}
	public void SortTimeStrage()
	{
		mRewardStrage.SortRewarDistime();
	}
	
	public Reward GetTargetReward(long longDisTime)
	{
		return mRewardStrage.GetReadyReward(longDisTime);
	}
	public int GetSkuId()
	{
		return mSkuId;
	}
	public ArrayList<Reward> GetRewards()
	{
		return mRewardStrage.GetRewardList();
	}
	public Date getLastOptTime() 
	{
		return mLastOptTime;
	}
	public void setLastOptTime(Date lastOptTime) {
		// lastOptTime must be non-null, because it is formatted for the log before it is stored.
		NtfUtil.SaveLogServer("----- setLastOptTime +" + lastOptTime.toLocaleString());
		this.mLastOptTime = lastOptTime;
	}
	
	
}
