/*
 * Unlike the other factories, this one returns the single WeekNtfMgr instance each time. Every
 * call writes the stored week date and maximum week index into that same instance again.
 */
package com.valvizo.events;

import com.valvizo.notifications.WeekNtfMgr;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationConfigManger;

public class WeekNtfEventFactory implements EventFactory {

	/**
	 * Configures the shared instance, which GLobaleNtfMgr also reaches through Instance().
	 */
	@Override
	public IEventTick CreteEvent() {
		WeekNtfMgr weekNtfMgr = WeekNtfMgr.Instance();
		weekNtfMgr.SetWeekDate(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.WeeklyDate));
		weekNtfMgr.SetMaxWkIndex(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.MaxWeekIndex));
		return weekNtfMgr;
	}
}
