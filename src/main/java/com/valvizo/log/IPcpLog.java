/*
 * Receiver for log lines; each implementer chooses where a line goes.
 */
package com.valvizo.log;

public interface IPcpLog {

	public void log(String log);
}
