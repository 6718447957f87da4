package com.valvizo.events.RewardEvent;

import com.valvizo.events.EventFactory;
import com.valvizo.events.IEventTick;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationConfigManger;

public class SendUserRewardEventsFactory implements EventFactory {

	/**
	 * Reloads the cached "I3" answer, then restores the last fetch time and the fetch interval.
	 */
	@Override
	public IEventTick CreteEvent() {
		SendUserRewardEvents rewardEvents = new SendUserRewardEvents();
		rewardEvents.FillTimeStrageData(NtfUtil.GetLocalString(ValviZoNotificationConfigManger.RewardData));
		rewardEvents.InitWithDisTime();
		return rewardEvents;
	}
}
