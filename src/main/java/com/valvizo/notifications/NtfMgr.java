package com.valvizo.notifications;

/**
 * Base of the notification list managers: each fills its list from the server's answer.
 */
public abstract class NtfMgr {

	public NtfMgr(){
	}

	public abstract void FillData(String netdata);
}
