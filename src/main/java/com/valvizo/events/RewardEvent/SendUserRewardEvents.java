/*
 * Drives reward notifications on each tick. It fetches the reward schedule from the server at
 * intervals, restores each reward's send records from local storage, and sends a notification once
 * the user has been away from a product longer than a reward's delay. SkuRewardsMgr groups the
 * server rewards by product and supplies the target rewards. InitWithDisTime must run before the
 * first Tick, because it sets the last fetch time and the fetch interval that Tick compares.
 */
package com.valvizo.events.RewardEvent;

import android.os.Build;

import com.valvizo.events.IEventTick;
import com.valvizo.network.PCPNetWork;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.PCPLocalGameMgr;
import com.valvizo.util.ValviZoNotificationAbstract;
import com.valvizo.util.ValviZoNotificationConfigManger;
import com.valvizo.util.ValviZoNotificationForPlay;
import com.valvizo.util.ValviZoNotificationThread;
import com.valvizo.util.TimeStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendUserRewardEvents implements IEventTick {

	/**
	 * Copy of the stored "rwdskd" flag: 1 after a successful server reply, 0 after an error or an
	 * empty reply.
	 */
	private int  nRwdSkd = -1;
	
	private Map<String,String> params = null;
	private Date  mLastGetRewardTime = null;
	private ArrayList<Reward> mTargetRewards = null;
	/**
	 * Milliseconds that must pass after mLastGetRewardTime before the next fetch.
	 */
	private long  mGetServerSkedulTime = 0;
	
	public SendUserRewardEvents()
	{
		params = new HashMap<String,String>();
	}
	
	public void Tick() {
		CheckGetRewardStrage();	
		CheckSendNtf();	
	}
	
	
	private void CheckGetRewardStrage()
	{
		Date date = new Date();
		// When no fetch time is stored, the last fetch time is the epoch, so the difference is the
		// whole current time and the first tick fetches at once.
		if (date.getTime() - mLastGetRewardTime.getTime() > mGetServerSkedulTime) 
		{
			
			String strJsonRswdStrage = GetServerRewardStrageTime();
			if(strJsonRswdStrage.length() == 0)
					NtfUtil.SaveLocalInt("rwdskd", 0);
			
			FillServerDate(strJsonRswdStrage);
			
			
			// The fetch time and the raw reply are stored before InitWithDisTime runs, because it
			// reads "lstRwdTime" back into mLastGetRewardTime and picks the next interval from the
			// new flag.
			NtfUtil.SaveDatalocal("lstRwdTime", NtfUtil.GetDateStr(date));
			NtfUtil.SaveDatalocal("rwdData", strJsonRswdStrage);
			InitWithDisTime();
			NtfUtil.SaveLogServer("mac="+NtfUtil.GetWifiMac()+"  CheckGetRewardStrage  locaTime= " + NtfUtil.GetLocalTime());
		}
	}
	
	public void FillLocaDateSkuRewardLastSendTime()
	{
		ArrayList<SkuReward> rewards = SkuRewardsMgr.Instance().GetSkuRewardList();
		
		for(SkuReward skRwd : rewards)
		{
			ArrayList<Reward> rds = skRwd.GetRewards();
			for(Reward rd : rds)
			{
				SetLastSendDate(rd);
				SetRewardSendRecord(rd);
			}
		}
	}
	
	public void SetRewardSendRecord(Reward rwd)
	{
		// The key is the sku id and the reward id written together, so sku 12 with reward 3 gives
		// "123"; a stored -1 is treated as no record and replaced by 0.
		String strRecKey = "" + rwd.getSkuId()+rwd.getId();		
		int ntSend = NtfUtil.GetLocalInt(strRecKey);
		if(ntSend == -1) 
		{
				NtfUtil.SaveLocalInt(strRecKey, 0);
				rwd.setnSend(0);
		}else 
			rwd.setnSend(ntSend);
	}
	
	
	
	
	
	private String GetServerRewardStrageTime() 
	{
		params.clear();
		
		String sdk = Build.VERSION.SDK;
		
		params.put("req", "I3");
		params.put("m", NtfUtil.GetUUId());
		params.put("v", sdk);
		JSONArray localId = PCPLocalGameMgr.Instance().GetLocalIdArray();
		params.put("s", localId.toString());		
		
		return PCPNetWork.GetNetData(params);
		
	}
	
	private void FillServerDate(String json) 
	{
		
		try 
		{
			JSONObject jobj = new JSONObject(json);
			int r = jobj.getInt("r");
			if(r != 0)
			{
				// server reported an error, stop reward scheduling
				NtfUtil.SaveLocalInt("rwdskd", 0);
				return;
			}
			
			// The flag is set before the reward list is parsed, so a JSONException further on sets
			// it back to 0 in the catch.
			NtfUtil.SaveLocalInt("rwdskd", 1);
			
			JSONObject dataObj = jobj.getJSONObject("d");
			JSONArray rwdarys = dataObj.getJSONArray("rnl");
			
			
			// AddSkuReward replaces every product, so the send dates and records must be applied
			// again after each fetch.
			SkuRewardsMgr.Instance().AddSkuReward(rwdarys);
			SkuRewardsMgr.Instance().SortTimeStrate();
			
			// restore each reward's stored last send time and send record
			FillLocaDateSkuRewardLastSendTime();
		
		} catch (JSONException e) 
		{
			NtfUtil.SaveLocalInt("rwdskd", 0);
			e.printStackTrace();
		}
		
	}
	
	private void CheckSendNtf()
	{
		mTargetRewards = SkuRewardsMgr.Instance().GetTargetRewards();
		
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The whole date (year and day of the year) is compared.
		int dateDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
		
		for(Reward rw : mTargetRewards)
		{
			
			SkuReward skrwd = SkuRewardsMgr.Instance().GetSkuReward(rw.getSkuId());
			if(skrwd ==null)
			{
				NtfUtil.SaveLogServer(" error skuRwad == null");
				continue;
			}
			
			// A reward is skipped while its product has no last use time; SetSkusLastOptDate or
			// UpdateSkuUserOpt sets it.
			Date lastopt = skrwd.getLastOptTime();
			if(lastopt == null)
			{
				NtfUtil.SaveLogServer("====skrwd.getLastOptTime()   ===== null");
				continue;
			}
	
			// How long the user has been away from the product: a last use 5 hours ago against a
			// 3-hour delay makes the reward due.
			long dis = date.getTime() - skrwd.getLastOptTime().getTime();
			
			// setTime needs the reward's last send date to be non-null, and
			// FillLocaDateSkuRewardLastSendTime sets it.
			c.setTime(rw.getLstSendDate());
			
			// DAY_OF_YEAR is at most 366, so year*1000 plus the day is unique per day; for
			// example, day 45 of year Y gives Y*1000+45.
			int sendDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
			if((dis > rw.getDisTime() ))
			{	
				// send at most once a day, unless never sent
				if(sendDay != dateDay || rw.getnSend() == 0)
				{
					ValviZoNotificationAbstract pca = new ValviZoNotificationForPlay(0,
							                           rw.getTile(), rw.getContent(), -1L, 3);
								
					pca.setNtType(rw.getType());
					pca.setUrl(rw.getUrl());
					pca.setId(rw.getId());
					pca.SetSkuId(rw.getSkuId());
					
					ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(pca);
					
					// The send time and the record 1 are stored under the sku-plus-id keys that
					// SetLastSendDate and SetRewardSendRecord read after a restart.
					NtfUtil.SaveDatalocal("lstSendRwdTime" + skrwd.GetSkuId()+rw.getId(), NtfUtil.GetDateStr(date));
					
					NtfUtil.SaveLocalInt("" + skrwd.GetSkuId()+rw.getId(), 1);
					
					rw.setnSend(1);
					rw.setLstSendDate(date);
				}
			}
		}
		
		ResetUserTargetReward();
		
	}
	public void FillTimeStrageData(String json)
	{
		
		NtfUtil.SaveLogServer("######### get local RewardStrageTime = " + json);
		
		if(json.equals("none")) return;
		
		FillServerDate(json);
	}
	
	
	// restores stored timing data and picks the interval for the next server fetch
	public void InitWithDisTime()
	{
			String lastRwdTime = NtfUtil.GetLocalString("lstRwdTime");
			
			SetSkusLastOptDate();
			
			// This must come before the else branch below, which subtracts mLastGetRewardTime.
			SetLastGetRewardDate(lastRwdTime);
			
			mTargetRewards = SkuRewardsMgr.Instance().GetTargetRewards();

			setnRwdSkd(NtfUtil.GetLocalInt("rwdskd"));
			// With a working schedule the interval comes straight from TimeStrategy; otherwise it
			// depends on how long ago the last fetch was.
			if(getnRwdSkd() == 1)
			{
				mGetServerSkedulTime = TimeStrategy.Instance().GetRewardSkudualTime();
				
				NtfUtil.SaveLogServer(" g&&&&&  get reward skedual = " + mGetServerSkedulTime);
               
			}else
			{
				  Date date = new Date();
				  mGetServerSkedulTime = TimeStrategy.Instance().GetNotficationSkedulTime(date.getTime() - mLastGetRewardTime.getTime());
					 
				  // at least 8 hours
				  if(mGetServerSkedulTime < ValviZoNotificationConfigManger.Release_GetNtfList_DisTime)
						  mGetServerSkedulTime = ValviZoNotificationConfigManger.Release_GetNtfList_DisTime;
			}
	}
	
	
	public void ResetUserTargetReward()
	{
		mTargetRewards = SkuRewardsMgr.Instance().GetTargetRewards();
	}
	
	public void SetSkusLastOptDate()
	{
		ArrayList<SkuReward> skurds = SkuRewardsMgr.Instance().GetSkuRewardList();
		NtfUtil.SaveLogServer("******  SetSkusLastOptDate size = " + skurds.size());
		for(SkuReward skuRw : skurds)
		{
			String date = NtfUtil.GetLocalString("ulstOpt" + skuRw.GetSkuId());
			// "none" or a date that fails to parse starts the product's away time at now, so none
			// of its rewards is due until its delay has passed.
			if(date.equals("none"))
			{
			
				skuRw.setLastOptTime(new Date());
			}
			else
			{
			
				SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"   );
				try {
					skuRw.setLastOptTime( sdf.parse(date));
				} catch (Exception e) {
					e.printStackTrace();
					skuRw.setLastOptTime(new Date());
				}
			
			}
		}
	}
	
	private void SetLastSendDate(Reward rw)
	{
		String date = NtfUtil.GetLocalString("lstSendRwdTime" + rw.getSkuId()+rw.getId());
		NtfUtil.SaveLogServer("get local date = " + date);
		// A missing or unparsable send date becomes now and is stored, so the reward counts as
		// sent today until the day changes, unless its record is still 0.
		if(date.equals("none"))
		{
			Date dte = new Date();
			rw.setLstSendDate(dte);
			NtfUtil.SaveDatalocal("lstSendRwdTime" + rw.getSkuId() + rw.getId(), NtfUtil.GetDateStr(dte));
		}
		else
		{
			SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"   );
			try {
				rw.setLstSendDate( sdf.parse(date));
			} catch (Exception e) {
				e.printStackTrace();
				Date dte = new Date();
				rw.setLstSendDate(dte);
				NtfUtil.SaveDatalocal("lstSendRwdTime" + rw.getSkuId() + rw.getId(), NtfUtil.GetDateStr(dte));
			}
		}
	}
	
	public void SetLastGetRewardDate(String Date)
	{
		
		// "none" gives the epoch, so the next check fetches at once; an unparsable value gives
		// now, which puts the fetch off by a full interval.
		if(Date.equals("none"))
		{
			mLastGetRewardTime = new Date();
			mLastGetRewardTime.setTime(0);
		}else
		{
			SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"   );
			try {
				mLastGetRewardTime = sdf.parse(Date);
			} catch (Exception e) {
				e.printStackTrace();
				mLastGetRewardTime = new Date();
			}

		}
	}
	


	public void UpdateSkuUserOpt(String skuName) {
		
		
		Integer  skuId = PCPLocalGameMgr.Instance().GetGameId(skuName);

		if(skuId == null) 
		{
			   NtfUtil.SaveLogServer("pakcName = " + skuName + "not found");
			
			return;
		}
		SkuReward skr = SkuRewardsMgr.Instance().GetSkuReward(skuId);
		if(skr != null)
		{
			// Restarts the away time that CheckSendNtf measures for this product, then selects the
			// target rewards again.
			skr.setLastOptTime(new Date());
			
			//user opt set new target rewards
			mTargetRewards = SkuRewardsMgr.Instance().GetTargetRewards();
		}else
		{
			  NtfUtil.SaveLogServer(" pckName = " + skuName + " not found");
		}
	}
	
	
	public void OnUserStartGameEvent(String pkName)
	{
	}
	public void UpdateUserOpt()
	{
	}

	public int getnRwdSkd() {
		return nRwdSkd;
	}

	public void setnRwdSkd(int nRwdSkd) {
		this.nRwdSkd = nRwdSkd;
	}
}
