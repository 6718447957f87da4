/*
 * Polls the notification server on a timer and shows what it returns. Tick checks whether the
 * fetch interval has passed since the last fetch. If it has, a request is built from the stored
 * indexes and the local SKU list and fetched through PCPNetWork. The reply is parsed into
 * notifications that are played one by one, its "wnl" and "tml" arrays go to WeekNtfMgr and
 * TimeStrategy, and the interval is then recomputed from how long ago the user last acted.
 * SetLastGetNtfcTime must run before the first Tick, since the timeout check reads that date.
 */
package com.valvizo.notifications;

import android.os.Build;
import android.util.Log;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLobaleNtfMgr extends NtfMgr implements IEventTick {


	private Map<String, String> params =null;
	
	
	private int intKey = 0;
	
	private int maxNotfIndex = 0;
	
	/**
	 * Wait between fetches; 0 makes the next timeout check succeed at once.
	 */
	private long  mGetNtfDisTime = 0;//ms
	
	
	private ArrayList<ValviZoNotificationAbstract> _notificationList = null;
	
	
	/**
	 * Time of the last fetch, persisted as "lstNtfcTime"; null until SetLastGetNtfcTime runs.
	 */
	private Date mLastGetNtfcTime = null;
	
	public GLobaleNtfMgr(){
		super();
		_notificationList = new ArrayList<ValviZoNotificationAbstract>();
		params = new HashMap<String, String>();
	}
	
	
	@Override
	public void OnUserStartGameEvent(String game) {
	}
	
	@Override
	public void FillData(String netdata) {
		// An empty reply (no URL set, or no data) leaves the current list and indexes untouched.
		if( netdata.length() == 0)
			return;
		
		// The list is cleared before parsing, so a reply with a nonzero "r" or a JSON error leaves
		// nothing queued.
		ClearNotificationList();
		
		try{
			JSONObject jsownData = new JSONObject(netdata);
			
			int r = jsownData.getInt("r");
			if( r != 0)
				return;
			
			JSONObject jsonData = jsownData.getJSONObject("d");
			
			if( intKey > 128){
				intKey = 0;
			}
			
		 	// Parsing stops at the first malformed entry; entries before it are still kept and
		 	// played.
		 	int maxindex = SaveNotificationList( jsonData.getJSONArray("nl"));
		 	
		 	// The stored index only moves upward, is persisted as "maxNtfIndex" and is sent back
		 	// as "l" in the next request.
		 	if( maxNotfIndex < maxindex ){
		 		maxNotfIndex = maxindex;
		 		NtfUtil.SaveDatalocal("maxNtfIndex",Integer.toString(maxNotfIndex));
		 	}
		 	
		 	
		 	if( jsonData.has("wnl")){
		 		WeekNtfMgr.Instance().FillData(jsonData.getJSONArray("wnl"));
		 	}
		 	
		 	if( jsonData.has("tml")){
		 		TimeStrategy.Instance().LoadServerTimeStrage(jsonData.getJSONArray("tml"));
		 	}
		 	
		 	
		 	// The weekly entries were already played inside WeekNtfMgr.FillData, so only the "nl"
		 	// entries are sent here.
		 	sendNotificationList();
		}catch( JSONException ex){
			ex.printStackTrace();
			return ;
		}
	}

	
	private int SaveNotificationList(JSONArray jsonArray)  {
		int maxNtfcIndex = 0;
		for( int i=0; i < jsonArray.length(); ++i){
			try{
				JSONObject json_data = (JSONObject)jsonArray.get(i);
				ValviZoNotificationForPlay valviZoNtf = new ValviZoNotificationForPlay(0,json_data.getString("i"),json_data.getString("c"),-1,3);
				int skuId = Integer.parseInt(json_data.getString("s"));
				valviZoNtf.SetSkuId(skuId);
				int ntfcType = Integer.parseInt( json_data.getString("t"));
				valviZoNtf.setNtType(ntfcType);
				String url = json_data.getString("u");
				valviZoNtf.setUrl(url);
				// "p" is both the notification id and the value compared for the maximum; entries
				// with p 4, 9 and 7 return 9.
				int p =  Integer.parseInt(json_data.getString("p"));
				if( p > maxNtfcIndex ){
					maxNtfcIndex = p;
				}
				valviZoNtf.setId( p );
				_notificationList.add( valviZoNtf );
			}catch( JSONException ex){
				ex.printStackTrace();
				return maxNtfcIndex;
			}
			
		}

		return maxNtfcIndex;
	}



	@Override
	public void UpdateSkuUserOpt(String skuId) {
		
	}
	
	
	
	@Override
	public void Tick() {

		if( IsGetNotificationTimeOut() ){
			GetServerNotificatonList();
		}
	}

	public void SetMaxNotIndex( String notindex){
		
		// Both "none" and a non-numeric value reset the index to 0, so the next request reports
		// "l" as 0.
		if( notindex.equals("none")){
			maxNotfIndex = 0;
			return;
		}
		
		try{
			maxNotfIndex = Integer.parseInt(notindex);
		}catch( NumberFormatException ex){
			maxNotfIndex = 0;
			ex.printStackTrace();
		}
		
	}
	
	private void sendNotificationList(){
		for( ValviZoNotificationAbstract pcna : _notificationList){
			ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(pcna);
		}
	}
	private void ClearNotificationList(){
		this._notificationList.clear();
	}
	
	
	public void SetNtfDisTime( long disTime){
		mGetNtfDisTime = disTime;
	}
	

	public void SetLastGetNtfcTime( String strTime){
		
		// A missing or unparsable time becomes the epoch, which makes the elapsed time huge, so
		// the first check fetches immediately.
		if( strTime.equals("none")){
			mLastGetNtfcTime = new Date();
			mLastGetNtfcTime.setTime( 0 );
			return;
		}
		
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         
         try {
                  mLastGetNtfcTime = format.parse(strTime);
         } catch (Exception e) {
                  e.printStackTrace();
                  mLastGetNtfcTime = new Date();
                  mLastGetNtfcTime.setTime(0);
         }
		
	}
	
	
	private boolean IsGetNotificationTimeOut(){
		
		Date nowtime = new Date();
		// Elapsed milliseconds since the last fetch; a last fetch 10000 ms ago against an interval
		// of 8000 ms returns true.
		long dis = nowtime.getTime() - mLastGetNtfcTime.getTime();

	    Log.d("++++++++", "IsGetNotificationTimeOut = " + dis + " dis = "+ mGetNtfDisTime );
		if( dis >= mGetNtfDisTime ){
			// An interval of 0 fires once and is replaced by the release default, which
			// GetServerNotificatonList then recomputes anyway.
			if( mGetNtfDisTime == 0 ){
				SetNtfDisTime( ValviZoNotificationConfigManger.Release_GetNtfList_DisTime );
			}
			// The fetch time is stamped before the request runs, so a failed fetch still waits a
			// full interval.
			mLastGetNtfcTime = nowtime;
			NtfUtil.SaveDatalocal("lstNtfcTime",NtfUtil.GetDateStr( nowtime));
			return true;
		}
		return false;
	}
	
	private void GetServerNotificatonList(){
		FillData( GetNotificationList());
		// Runs after FillData, so it sees any "tml" data that FillData has just passed to
		// TimeStrategy.
		SetSkedulDisTime();
		NtfUtil.SaveLogServer("mac="+NtfUtil.GetWifiMac() + "  getnotificationlist  locaTime= " +NtfUtil.GetLocalTime());
	}
	
	public void SetSkedulDisTime(){
		String optime =  NtfUtil.GetUserlastOpt();
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        // With no recorded user action, the interval becomes 0 so the next Tick fetches again, the
        // SKU list is refreshed and the current time is saved as the last action.
        if( optime.equals("none")){
        	 Date lastOperatime = new Date();
        	 SetNtfDisTime(  0);
 			 PCPLocalGameMgr.Instance().GetSkuIdList();
 			 NtfUtil.SaveUserLastOpt();
        	 return;
        }
        
        Date lastOperatime = null;
        
        try {
        	lastOperatime = format.parse(optime);
        } catch (Exception e) {
            e.printStackTrace();
            lastOperatime = new Date();
            SetNtfDisTime(  0);
        }
        
        
        Date nowtime = new Date();
        long dis = nowtime.getTime() - lastOperatime.getTime();
        
        // The strategy maps the time since the last user action to a wait, and any result below
        // the release default is raised to it.
        long SkeduTime = TimeStrategy.Instance().GetNotficationSkedulTime(dis);
        if( SkeduTime<ValviZoNotificationConfigManger.Release_GetNtfList_DisTime )
        	SkeduTime = ValviZoNotificationConfigManger.Release_GetNtfList_DisTime;
        
        SetNtfDisTime( SkeduTime );
        NtfUtil.SaveLogServer("mac="+NtfUtil.GetWifiMac() + "SetSkedulDisTime = " + SkeduTime);
	}
	
	@Override
	public void UpdateUserOpt() {
		// A fresh user action resets the interval to the strategy's wait for zero elapsed time,
		// with the same floor as SetSkedulDisTime.
		long StgTime = TimeStrategy.Instance().GetNotficationSkedulTime(0);
		if( StgTime < ValviZoNotificationConfigManger.Release_GetNtfList_DisTime )
			StgTime = ValviZoNotificationConfigManger.Release_GetNtfList_DisTime;
		SetNtfDisTime( StgTime );
	}
	
	
	private String GetNotificationList(){
		
		String data = PCPNetWork.GetNetData(GetNotiReqParams());
		// Only non-empty replies overwrite the saved "skedul" copy.
		if( data.length()  > 0)
			NtfUtil.SaveDatalocal("skedul",data);

		return data;
	}
	
	private Map<String, String> GetNotiReqParams(){

		String strVersion = android.os.Build.VERSION.SDK;
		// The shared map is cleared and refilled on each call, so a map returned earlier changes
		// too.
		params.clear();
		params.put("req", "I1");
		params.put("m", NtfUtil.GetUUId());
        //++   sdk version
		params.put("v", strVersion);
		params.put("l", String.valueOf(maxNotfIndex));
		
		// GetMaxWeeklyIndex may first reset the weekly index to 0 when the day has changed.
		params.put("w", String.valueOf(WeekNtfMgr.Instance().GetMaxWeeklyIndex() ) );
		
		params.put("e", "2");
		
		JSONArray skulist = PCPLocalGameMgr.Instance().GetLocalIdArray();
		params.put("s", skulist.toString());
		params.put("c","[]");
				return params;
	}
	
}
