/*
 * Holds the weekly notification entries that GLobaleNtfMgr passes in from the server's "wnl"
 * array, plays them and tracks the highest weekly index seen. The index is reset to 0 whenever the
 * calendar day differs from the stored day. That check runs on each Tick and each
 * GetMaxWeeklyIndex call, and the new day is persisted as "wkDate". One shared instance is reached
 * through Instance(). SetWeekDate must run before either check, because OperByDate reads the
 * stored date.
 */
package com.valvizo.notifications;

import com.valvizo.events.IEventTick;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationAbstract;
import com.valvizo.util.ValviZoNotificationForPlay;
import com.valvizo.util.ValviZoNotificationThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekNtfMgr extends NtfMgr implements IEventTick{

	private Date mWeekDate = null;
	private long maxWeeklyIndex = 0;
	private  ArrayList<ValviZoNotificationAbstract> _notificationList = null;
    /**
     * The constructor also sets this, so the most recently constructed instance is the one
     * Instance() returns.
     */
    public static WeekNtfMgr mWeekNtfMgr = null;
    
    public static WeekNtfMgr Instance(){
    	if( mWeekNtfMgr == null)
    		mWeekNtfMgr = new WeekNtfMgr();
    	return mWeekNtfMgr;
    }
 
    public WeekNtfMgr(){
    	mWeekNtfMgr = this;
    	_notificationList = new ArrayList<ValviZoNotificationAbstract>();
    }
    
	@Override
	public void Tick() {
		OperByDate();
	}
	
	public void FillData(JSONArray weeknotficationList){
		ClearNotificationList();
		for( int i=0;i< weeknotficationList.length(); ++i){
			try {
				JSONObject json_data = (JSONObject)weeknotficationList.get(i);
				ValviZoNotificationForPlay valviZoNtf = new ValviZoNotificationForPlay(1,json_data.getString("i"),json_data.getString("c"),-1,3);
				int skuId = Integer.parseInt(json_data.getString("s"));
				valviZoNtf.SetSkuId(skuId);
				int ntfcType = Integer.parseInt( json_data.getString("t"));
				valviZoNtf.setNtType(ntfcType);
				String url = json_data.getString("u");
				valviZoNtf.setUrl(url);
				int p =  Integer.parseInt(json_data.getString("p"));
				// Each new maximum is persisted right away, so entries read before a malformed one
				// still count.
				if( p > maxWeeklyIndex ){
					maxWeeklyIndex = p;
					NtfUtil.SaveDatalocal("maxWkIndex", Long.toString(maxWeeklyIndex));
				}
				valviZoNtf.setId( p );
				_notificationList.add( valviZoNtf );
			} catch (JSONException e) {
				// A malformed entry aborts the whole call: nothing is played, though the list
				// keeps the entries already parsed until the next FillData clears it.
				e.printStackTrace();
				return ;
			}
		}
		sendNotificationList();
	}
	
	
	private void sendNotificationList(){
		for( ValviZoNotificationAbstract pcna : _notificationList){
			ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(pcna);
		}
	}
	
	
	public long  GetMaxWeeklyIndex(){

		OperByDate();
		
		return maxWeeklyIndex;
	}
	
	private void OperByDate(){
		
		Date nextperiod = new Date();
		Calendar curCal = Calendar.getInstance();
		curCal.setTime(nextperiod );
		
		// Year times 1000 plus day of year gives one number per day; day 45 of year Y becomes
		// Y*1000+45, and no two days share a number because a day of year is at most 366.
		int curday = curCal.get(Calendar.YEAR) * 1000 + curCal.get(Calendar.DAY_OF_YEAR);
		curCal.setTime(mWeekDate);
		
		int sdkday = curCal.get(Calendar.YEAR) * 1000 + curCal.get( Calendar.DAY_OF_YEAR );
		
		// The whole date (year and day of the year) is compared.
		if(  curday != sdkday   ){
			// After this reset the next server request reports "w" as 0.
			maxWeeklyIndex = 0;
			
			String notificationStrtime = NtfUtil.GetDateStr(nextperiod);
			mWeekDate = nextperiod;
			NtfUtil.SaveDatalocal("wkDate",notificationStrtime);
			
			NtfUtil.SaveLogServer( NtfUtil.GetWifiMac() + " today is pass");
		}
		
		
	}
	
	
	private void ClearNotificationList(){
		this._notificationList.clear();
	}
	
	public void SetWeekDate( String wktime){
		// A missing date becomes now and is saved; an unparsable one becomes now without being
		// saved.
		if( wktime.equals("none")){
			mWeekDate = new Date();
			NtfUtil.SaveDatalocal("wkDate",NtfUtil.GetDateStr(mWeekDate));
			return;
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         
         try {
                  mWeekDate = format.parse(wktime);
         } catch (Exception e) {
                  e.printStackTrace();
                  mWeekDate = new Date();
         }
		
	}
	
	
	public void SetMaxWkIndex( String wkIndex){ 
		if( wkIndex.equals("none")){
			maxWeeklyIndex = 0;
			return;
		}
		try {
			maxWeeklyIndex = Integer.parseInt(wkIndex);
		} catch (NumberFormatException e) {
			maxWeeklyIndex = 0;
			e.printStackTrace();
		}
	}

	@Override
	public void OnUserStartGameEvent(String game) {
	}

	/**
	 * Server data reaches this class only through the JSONArray overload.
	 */
	@Override
	public void FillData(String netdata) {
	}

	@Override
	public void UpdateSkuUserOpt(String skuId) {
			
	}
	
	@Override
	public void UpdateUserOpt() {
	}
}
