/*
 * Builds a new GLobaleNtfMgr on each call and seeds it with two locally stored strings, the last
 * fetch time and the maximum notification index, both read through NtfUtil under keys from
 * ValviZoNotificationConfigManger.
 */
package com.valvizo.events;

import com.valvizo.notifications.GLobaleNtfMgr;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationConfigManger;

public class GlobalNtfEventFactory implements EventFactory {

	/**
	 * Restores the last fetch time and the highest notification index seen.
	 */
	@Override
	public IEventTick CreteEvent() {
		GLobaleNtfMgr globaleNtfMgr = new GLobaleNtfMgr();
		globaleNtfMgr.SetLastGetNtfcTime(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.lastGetNotificatonTime));
		globaleNtfMgr.SetMaxNotIndex(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.MaxNotifIndex));
		return globaleNtfMgr;
	}
}
