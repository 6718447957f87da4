package com.valvizo.util;

/**
 * One server time rule: from "period" ms since the user's last action, fetch every "target" ms.
 */
class TimePeriodTarget
{
	long period = 0;
	long target = 0;
}
