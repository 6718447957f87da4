/*
 * Orders TimePeriodTarget entries by ascending period, so TimeStrategy can search its sorted
 * brackets; any other type fails the cast.
 */
package com.valvizo.util;

import java.util.Comparator;

/**
 * Orders TimePeriodTarget entries by ascending period.
 */
class SortByPeriod implements Comparator<Object> {
	public int compare(Object o1, Object o2)
	{
		TimePeriodTarget e1 = (TimePeriodTarget)o1;
		TimePeriodTarget e2 = (TimePeriodTarget) o2;
         // Long.compare avoids the overflow that subtracting two large periods could cause.
         return Long.compare(e1.period, e2.period);
    }
}
