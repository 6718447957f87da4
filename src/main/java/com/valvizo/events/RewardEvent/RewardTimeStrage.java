/*
 * Keeps one product's rewards in a list and picks the reward whose delay band contains a given
 * elapsed time. Rewards are appended from JSON and must be sorted with SortRewarDistime before
 * GetReadyReward, because its band search assumes ascending delays.
 */
package com.valvizo.events.RewardEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardTimeStrage {

	private ArrayList<Reward> m_Rewardlist = null;
	
	public RewardTimeStrage()
	{
		m_Rewardlist = new ArrayList<Reward>();
	}
	
	public void LoadData(JSONArray jsonReward)
	{
		int length = jsonReward.length();
		try {
			for(int i=0; i<length; i++)
			{				
				JSONObject joRwd = (JSONObject) jsonReward.get(i);
				Reward reward = new Reward();
				reward.setContent("");
				// Here "dis" is taken as already in milliseconds, unlike the hour count that
				// AddRewardJsonObj reads.
				reward.setDisTime( (joRwd.getLong("dis")));
				
				m_Rewardlist.add(reward);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		Collections.sort(m_Rewardlist,new RewardDisCompard());
	}
	
	private Date ParseDate(String Date)
	{
		Date curDay;
		// Both "none" and a string that does not parse yield the epoch (time 0).
		if(Date.equals("none"))
		{
			curDay = new Date();
			curDay.setTime(0);
			return curDay;
		}
		SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"   );
		try {
			curDay = sdf.parse(Date);
		} catch (Exception e) {
			e.printStackTrace();
			curDay = new Date();
			curDay.setTime(0);
		}
		return curDay;
	}
	
	public void AddRewardJsonObj(JSONObject joRwd)
	{
		Reward reward = new Reward();
		try {
			reward.setType(Integer.parseInt(joRwd.getString("t")));
			reward.setUrl(joRwd.getString("u"));
			reward.setTile(joRwd.getString("i"));
			reward.setContent(joRwd.getString("c"));
			// server sends hours
			reward.setDisTime(Long.parseLong(joRwd.getString("r")) * 60 * 60 * 1000);
			reward.setSkuId(Integer.parseInt(joRwd.getString("s")));
			reward.setId(Integer.parseInt(joRwd.getString("p")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The reward is added even after a JSONException, keeping only the fields set before it; a
		// non-numeric string makes parseInt throw NumberFormatException, which this catch does not
		// handle.
		m_Rewardlist.add(reward);
	}
	
	public void SortRewarDistime()
	{
		Collections.sort(m_Rewardlist,new RewardDisCompard());
	}
	
	public Reward GetReadyReward(long idDisTime)
	{
		int index = 0;
		// Finds the band [delay i, delay i+1) that contains idDisTime; with delays of 1h, 3h and
		// 6h, an input of 4h returns the 3h reward.
		for(index = 0; index < m_Rewardlist.size() - 1; index ++)
		{
			if(idDisTime >= m_Rewardlist.get(index).getDisTime() 
					&& idDisTime < m_Rewardlist.get(index +1).getDisTime())
			{
				return m_Rewardlist.get(index);
			}
		}
		
		// When no band matches, an input below the first delay returns null; otherwise index has
		// reached the last element, so 7h returns the 6h reward. An empty list makes get(0) throw.
		if(idDisTime < m_Rewardlist.get(0).getDisTime())
			return null;
		
		return m_Rewardlist.get(index);
	}
	
	public ArrayList<Reward> GetRewardList()
	{
		return m_Rewardlist;
	}
	
}
