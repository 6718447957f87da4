package com.valvizo.util;

import java.util.Date;

/**
 * Time of the user's last action in one SKU's game, and the ms elapsed since then.
 */
public class SkuUserOpt
{
	Date dOptDate = null;
	int nSkuId = -1;
	long ndisTime = 0;
}
