package com.valvizo.events;

/**
 * Builds one event for the worker, with the times and indexes it saved restored.
 */
public interface EventFactory {

	public IEventTick CreteEvent();
}
