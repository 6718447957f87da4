/*
 * Keeps a map from SKU ids to package names, filled through AddPackId, and a list of installed
 * packages found by scanning the device. GetLocalIdArray rescans, then reports each scanned
 * package that has an SKU id, with its version, as a JSON array. The lookups in GetGameId and
 * GetPackage depend on AddPackId having run first. The class is a lazily created singleton.
 */
package com.valvizo.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCPLocalGameMgr
{
	private Map<Integer, String> IdMapPackage = null;
	private List<LocalPackageInfo> valvizoGameList = null;
	private PCPLocalGameMgr()
	{
		valvizoGameList = new ArrayList<LocalPackageInfo>();
		IdMapPackage = new HashMap<Integer,String>();
	}
	public static PCPLocalGameMgr m_PcpLocalGameMgr=null;
	public static PCPLocalGameMgr Instance()
	{
		if(m_PcpLocalGameMgr==null)
		{
			m_PcpLocalGameMgr = new PCPLocalGameMgr();
		}
		return m_PcpLocalGameMgr;
	}
	/**
	 * Scans map entries for an exact, case-sensitive value match and returns that key. If several
	 * ids share a package, which one is returned depends on HashMap order. No match gives null.
	 */
	public Integer GetGameId(String Package)
	{
		Iterator iter = IdMapPackage.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>)iter.next();
			if(entry.getValue().equals(Package))
			{
				return entry.getKey();
			}
		}
		return null;
	}
	/**
	 * A repeated SkuId replaces the package stored for it earlier.
	 */
	public void AddPackId(int SkuId,String Package)
	{
		IdMapPackage.put(new Integer(SkuId),Package);
	}
	/**
	 * Order follows HashMap iteration, which is unspecified.
	 */
	public ArrayList<Integer> GetSkuIdList()
	{
		ArrayList<Integer> m_skuList = new ArrayList<Integer>();
		Iterator entries = IdMapPackage.entrySet().iterator();	
		while(entries.hasNext())
		{
			Map.Entry entry = (Map.Entry) entries.next();	
			int Key = (Integer) entry.getKey();	
			m_skuList.add(new Integer(Key));
		}
		return m_skuList;
	}
	public void ClearIdMap()
	{
		IdMapPackage.clear();
	}
	public String GetPackage(Integer SkuId)
	{
		return IdMapPackage.get(SkuId);
	}
	/**
	 * Matches case-insensitively, unlike GetGameId.
	 */
	public boolean IsPackgeExist(String Package)
	{
		boolean bRt=false;
		for(int i=0;i<valvizoGameList.size();i++)
		{
			LocalPackageInfo lpi = valvizoGameList.get(i);
			if(lpi==null)
			{
				continue;
			}
			else
			{
				if(lpi.getPackageName().equalsIgnoreCase(Package))
				{
					bRt = true;
					break;
				}
			}
		}
		return bRt;
	}
	/**
	 * Clears then refills the list, keeping only the installed entry whose name equals the app's
	 * own package.
	 */
	public void GetExistValvizoGame()
	{
		if(valvizoGameList==null)
		{
			return;
		}
		valvizoGameList.clear();
		PackageManager pm = NtfUtil.GetPCPService().getPackageManager();
		List<PackageInfo> pakageinfos = pm.getInstalledPackages(0);
		String TestPak = NtfUtil.GetPakcName();
		for(int i=0;i<pakageinfos.size();i++)
		{
			PackageInfo pi = pakageinfos.get(i);
			if(pi.packageName.equals(TestPak))
			{
				LocalPackageInfo lpi = new LocalPackageInfo();
				lpi.setPackageName(pi.packageName);
				lpi.setVersion(pi.versionName);
				valvizoGameList.add(lpi);
			}
		}
	}
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to GetGameListCount()-1.
	 */
	public LocalPackageInfo Get(int Index)
	{
		return valvizoGameList.get(Index);
	}
	public int GetGameListCount()
	{
		return valvizoGameList.size();
	}
	/**
	 * Example: after AddPackId(7, own package) on an install whose versionName is "1.0", the
	 * result is [{"s":7,"v":"1.0"}]. Scanned packages without an SKU id are skipped.
	 */
	public JSONArray GetLocalIdArray()
	{
		GetExistValvizoGame();
		JSONArray jsArr = new JSONArray();
		for(int i=0;i<valvizoGameList.size();i++)
		{
			JSONObject gameJson = new JSONObject();
			LocalPackageInfo lpi = valvizoGameList.get(i);
			if(lpi==null)
			{
				continue;
			}
			else
			{
				Integer IdInt = GetGameId(lpi.getPackageName());
				if(IdInt==null)
				{
					continue;
				}
				try
				{
					gameJson.put("s",IdInt.intValue());
					gameJson.put("v",lpi.getVersion());
					jsArr.put(gameJson);
				}
				catch (JSONException e1)
				{
					// A JSONException drops only this entry; the loop continues with the rest.
					e1.printStackTrace();
				}
			}
		}
		return jsArr;
	}
}
