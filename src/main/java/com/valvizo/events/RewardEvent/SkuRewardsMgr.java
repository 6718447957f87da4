/*
 * A single manager, created on first use, that holds one SkuReward per product id. A server reward
 * array is grouped into these entries by its "s" id, and a target reward is chosen for each local
 * product from the UserOpt distance for that product.
 */
package com.valvizo.events.RewardEvent;

import com.valvizo.util.PCPLocalGameMgr;
import com.valvizo.util.UserOpt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuRewardsMgr {

	
	public static SkuRewardsMgr sSkuRwMgr = null;
	private ArrayList<SkuReward> mSkuRewards = null;
	
	public static SkuRewardsMgr  Instance() 
	{
		if(sSkuRwMgr == null)
			sSkuRwMgr = new SkuRewardsMgr();
		
		return sSkuRwMgr;
	}
	
	private SkuRewardsMgr()
	{
		mSkuRewards = new ArrayList<SkuReward>();
	}
	
	public void AddSkuReward(JSONArray skur) 
	{
		// Each call replaces the previous products; entries with "s" values of 5, 7 and 5 give two
		// products, and the first holds two rewards.
		mSkuRewards.clear();
		for(int i = 0; i < skur.length(); i++)
		{
			try 
			{
				JSONObject joReward = (JSONObject) skur.get(i);
					
				int skuId = Integer.parseInt(joReward.getString("s"));
				SkuReward skorw = GetSkuReward(skuId);
				if(skorw == null)
				{
					skorw = new SkuReward(skuId);
					mSkuRewards.add(skorw);
				}
				skorw.AddReward(joReward);
			} catch (JSONException e) 
			{
				
				e.printStackTrace();
			}
		
		
		}
	}
	
	public ArrayList<Reward> GetTargetRewards()
	{
		ArrayList<Reward> targetRewards = new ArrayList<Reward>();
		
		SkuReward strd = null;
		
		for(Integer id : PCPLocalGameMgr.Instance().GetSkuIdList())
		{
			strd = GetSkuReward(id);
			// A product adds nothing if it has no schedule or if its distance is below its first
			// delay.
			long optDis = UserOpt.Instance().GetSkuOptDis(id);

			if(strd != null)
			{
				Reward rw = strd.GetTargetReward(optDis);
				if(rw != null)
					targetRewards.add(rw);
			}
		}	
		return targetRewards;
	}
	
	public void SortTimeStrate()
	{
		
		for(SkuReward skr : mSkuRewards)
		{
			skr.SortTimeStrage();
		}
		
	}
	
	
	public SkuReward GetSkuReward(int skuId)
	{
		// Linear search by id; null means the product has no schedule.
		SkuReward skur = null;
		
		for(SkuReward skuReward : mSkuRewards)
		{
			
			if(skuReward.GetSkuId() == skuId)
			{
				skur = skuReward;
				break;
			}
		}
		
		return skur;
	}
	
	public ArrayList<SkuReward> GetSkuRewardList()
	{
		return mSkuRewards;
	}
}
