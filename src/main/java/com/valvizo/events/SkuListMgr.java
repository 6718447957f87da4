/*
 * On each Tick, once the refresh interval has elapsed, fetches the SKU list from the server,
 * caches the raw response under "skus" and parses it. Parsing rebuilds PCPLocalGameMgr's
 * id-to-package map for installed packages and can reload TimeStrategy. State lives in
 * mLastGetSkuListTime and mGetSkuDisTime. SetLastGetSkuListTime must run before the first Tick,
 * which dereferences the last time.
 */
package com.valvizo.events;

import com.valvizo.network.PCPNetWork;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.PCPLocalGameMgr;
import com.valvizo.util.TimeStrategy;
import com.valvizo.util.ValviZoNotificationConfigManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuListMgr implements IEventTick{
	
	/**
	 * Reused request map, cleared and refilled by GetConfigXmlParams before each request.
	 */
	private Map<String, String>  params = null;

	public SkuListMgr(){
		params = new HashMap<String, String>();
	}
	
	/**
	 * Null until SetLastGetSkuListTime runs.
	 */
	private Date mLastGetSkuListTime = null;
	/**
	 * Interval in milliseconds, compared with a Date difference. At zero, the first Tick always
	 * fetches.
	 */
	private long mGetSkuDisTime = 0;	
	
	@Override
	public void Tick(){
		
		if(IsGetSkuTimeOut()){
			GetServerBaserInfo();
			// After each fetch, the TimeStrategy value replaces the default interval set inside
			// IsGetSkuTimeOut.
			RestSkuDisTime(TimeStrategy.Instance().GetSkuSkeduTime());				
		}		
	}
	
	public void SetSkuDisTime(){
		RestSkuDisTime(TimeStrategy.Instance().GetSkuSkeduTime());
	}
	public void SetLastGetSkuListTime(String strLastSkuTime){
		// "none" or an unparsable string sets the time to the epoch, so the next Tick fetches at
		// once.
		if(strLastSkuTime.equals("none")){
			mLastGetSkuListTime = new Date();
			mLastGetSkuListTime.setTime(0);
			return;
		}	
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
	    Date datetime;
		
		try {
			datetime = sdf.parse(strLastSkuTime);
			
			mLastGetSkuListTime = datetime;
						
		} catch (Exception e) {
			e.printStackTrace();
			mLastGetSkuListTime = new Date();
			mLastGetSkuListTime.setTime(0);
		}		
	}
	
	private boolean IsGetSkuTimeOut(){
		long lDis = 0;
		Date dtNow = new Date();
		
		lDis = dtNow.getTime() - mLastGetSkuListTime.getTime();
		
		// Example: last fetch at 10:00:00 with an interval of 3600000. At 10:59:59 lDis is 3599000
		// and nothing happens; at 11:00:00 lDis equals the interval and a fetch is due.
		if(lDis >= mGetSkuDisTime){
			NtfUtil.SaveLogServer("mac=" + NtfUtil.GetWifiMac()
					+ "  GetSkuTimeOut  locaTime= " + NtfUtil.GetDateStr(dtNow));
			NtfUtil.SaveDatalocal("lstSkuTime", NtfUtil.GetDateStr(dtNow));
			if(mGetSkuDisTime == 0L){
				mGetSkuDisTime = ValviZoNotificationConfigManger.Release_GetSkuList_DisTime;
			}
			
			// The time is stamped before the fetch, so a failed fetch still waits a full interval
			// before the next try.
			mLastGetSkuListTime = dtNow;
			return true;
		}
		else{
			return false;
		}
	}
	
	private void RestSkuDisTime(long gameLimitTime) {

		mGetSkuDisTime = gameLimitTime;
	}
	
	public void SetSkuTime(long skuTime) {

		mGetSkuDisTime = skuTime;
	}

	private void GetServerBaserInfo(){
		String skuXmls = GetGameConfig();		
		
		FillSkuList(skuXmls);		
		
		NtfUtil.SaveLogServer("mac=" + NtfUtil.GetWifiMac()
				+ "  getskuList locaTime= " + NtfUtil.GetLocalTime());
	}
		
	
	private String GetGameConfig(){
		String strGameConfig = "";
		
		Map<String, String>  mapConfig = this.GetConfigXmlParams();
		
		strGameConfig = PCPNetWork.GetNetData(mapConfig);
		
		// Only a non-empty response overwrites the locally saved copy.
		if(strGameConfig.length() > 0){
			NtfUtil.SaveDatalocal("skus", strGameConfig);
		}
				
		return strGameConfig;
	}
	
	public void FillSkuList(String skuXmls){
		if(skuXmls==null){
			return;
		}
		
		if(skuXmls.length() == 0){
			return;
		}
		
		if(skuXmls.equals("none")){
			return;
		}
		
		JSONObject skuList = null;
		try {
			skuList = new JSONObject(skuXmls);
			int code = skuList.getInt("r");
			// A nonzero "r" stops here, leaving the existing id map untouched.
			if(code != 0){
				return;
			}
			
			JSONObject data = skuList.getJSONObject("d");
			
			// The map is cleared before "sl" is read, so a missing "sl" throws JSONException and
			// leaves the map empty.
			PCPLocalGameMgr.Instance().ClearIdMap();
			
			if(data.has("tml")) {
				JSONArray timestrategyJson = data.getJSONArray("tml");
				TimeStrategy.Instance().LoadServerTimeStrage(timestrategyJson);
			}

			JSONArray  sl = data.getJSONArray("sl");
			PCPLocalGameMgr.Instance().GetExistValvizoGame();
			
			for(int i = 0; i < sl.length(); ++i){				
				JSONObject jsonSku = (JSONObject)sl.get(i);
				int skuId = Integer.parseInt(jsonSku.getString("si"));
				String packName = jsonSku.getString("pn");
				// Only SKUs whose package is installed are mapped.
				if(PCPLocalGameMgr.Instance().IsPackgeExist(packName)){
					PCPLocalGameMgr.Instance().AddPackId(skuId, packName);
				}
			}	
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	private Map<String, String> GetConfigXmlParams(){
		params.clear();
		params.put("req", "I2");
		
		return params;
	}
	
	@Override
	public void UpdateUserOpt() {
		// A user action resets the interval to the current TimeStrategy value without changing the
		// last fetch time.
		RestSkuDisTime(TimeStrategy.Instance().GetSkuSkeduTime());
	}

	@Override
	public void UpdateSkuUserOpt(String pakeName) {
		
	}

	@Override
	public void OnUserStartGameEvent(String pakeName) {
		
	}	

}
