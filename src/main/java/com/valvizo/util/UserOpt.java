/*
 * Tracks, for each SKU id that PCPLocalGameMgr reports, when the user last acted. Each time is
 * kept as a local string under "ulstOpt" plus the id and mirrored as a Date in memory. The
 * singleton reads the stored strings once, when it is built. UpateUserOpt then updates the stored
 * value and the in-memory value together. GetOptArray and GetSkuOptDis turn those dates into
 * elapsed milliseconds.
 */
package com.valvizo.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserOpt
{
	public static UserOpt sUserOpt = null;
	
	private ArrayList<SkuUserOpt> vSkuUserOpts = null;
	
	private UserOpt()  
	{
		vSkuUserOpts = new ArrayList<SkuUserOpt>();
		Init();
	}
	
	public static UserOpt Instance()
	{
		if (sUserOpt==null)
		{
			sUserOpt = new UserOpt();
		}
		return sUserOpt;
	}
	
	/**
	 * "none" means nothing was stored yet, so the current time is saved and used. During Init the
	 * entry is not in the list yet, so UpateUserOpt only logs "no this skuId" after writing local
	 * storage. A parse failure also yields now, but nothing is saved.
	 */
	private Date ParserDate(int skuId, String dataS)
	{
		Date date = null;
		if (dataS.equals("none"))
		{
			UpateUserOpt(skuId);
			date = new Date();
		}
		else
		{
			SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				date = myFmt.parse(dataS);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				date = new Date();
			}	
		}
		return date;
	}
	
	private void Init()
	{
		ArrayList<Integer> skuArray = PCPLocalGameMgr.Instance().GetSkuIdList();
		for(Integer skuId : skuArray)
		{
			String dateS = NtfUtil.GetLocalString("ulstOpt"+skuId);
			SkuUserOpt opt = new SkuUserOpt();
			opt.dOptDate = ParserDate(skuId, dateS);
			
			opt.nSkuId = skuId;
			vSkuUserOpts.add(opt);
			
			NtfUtil.SaveLogServer("----- skuId = "+skuId+" optdate = "+opt.dOptDate.toString());
		}
	}
	
	public void UpateUserOpt(int skuId)
	{
		NtfUtil.SaveDatalocal("ulstOpt"+skuId, NtfUtil.GetLocalTime());
		
		SkuUserOpt opt = GetSkuUserOpt(skuId);
		if(opt!=null)
		{
			opt.dOptDate = new Date();
		}
		else
		{
			NtfUtil.SaveLogServer("UpateUserOpt  no this skuId = "+skuId);
		}
	}
	
	public ArrayList<SkuUserOpt> GetOptArray()
	{
		Date now  = new Date();
		for (SkuUserOpt opt : vSkuUserOpts)
		{
			// Refreshes ndisTime in place on the shared objects and returns the live list, not a
			// copy.
			opt.ndisTime = now.getTime() - opt.dOptDate.getTime();
		}
		return vSkuUserOpts;
	}
	
	public long GetSkuOptDis(int skuId)
	{
		for (SkuUserOpt opt : vSkuUserOpts)
		{
			if(opt.nSkuId == skuId)
			{
				Date now = new Date();
				return now.getTime() - opt.dOptDate.getTime();
			}
		}
		NtfUtil.SaveLogServer("error ++++++++++++ GetSkuOptDis ");
		// An unknown id gives 0, the same value as an action made this instant.
		return 0;
	}

	public SkuUserOpt GetSkuUserOpt(int skuId)
	{
		for (SkuUserOpt opt : vSkuUserOpts)
		{
			if (opt.nSkuId == skuId)
			{
				return opt;
			}
		}
		return null;
	}
}
