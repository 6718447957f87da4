package com.valvizo.events;

/**
 * One scheduled job of the notification worker. ValviZoNotificationThread ticks every registered
 * event each round and passes user actions on to all of them.
 */
public interface IEventTick {

	public void Tick();

	public void UpdateUserOpt();

	public void UpdateSkuUserOpt(String skuId);

	public void OnUserStartGameEvent(String game);
}
