/*
 * Orders rewards by ascending delay; on a tie it moves the first reward's delay three minutes
 * later and ranks it after the other, so sorting can change the rewards' delays.
 */
package com.valvizo.events.RewardEvent;

import java.util.Comparator;

class RewardDisCompard implements Comparator<Object>
{

	@Override
	public int compare(Object first, Object second) {
		Reward cp1 = (Reward)first;
		Reward cp2 = (Reward)second;
		if(cp1.getDisTime() > cp2.getDisTime())
			return 1;
		else if(cp1.getDisTime() == cp2.getDisTime())
		{	
			// 3 min
			cp1.setDisTime(cp1.getDisTime() + 3*60*1000);
			return 1;
		}
		else 
			return -1;
	}
	
}
