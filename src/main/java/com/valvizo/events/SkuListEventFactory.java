package com.valvizo.events;

import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationConfigManger;

public class SkuListEventFactory implements EventFactory {

	/**
	 * Restores the last fetch time and the SKU to package map from the cached "I2" answer.
	 */
	@Override
	public IEventTick CreteEvent() {
		SkuListMgr skuListMgr = new SkuListMgr();
		skuListMgr.SetLastGetSkuListTime(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.lastGetSkuListTime));
		skuListMgr.FillSkuList(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.skuList));
		return skuListMgr;
	}
}
