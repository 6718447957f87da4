package com.tw.FenreVex;

import com.heepay.plugin.R;

public class PayKey {
	
	public static String GoodName = "GoodName";
	
	public static String GoodPrice = "goodPrice";
	
	public static String GoodAmount = "goodAmount";
	
	public static String GoodId = "goodId";
	
	public static String GoodDescribe = "goodDescribe";
	
	public static String ActivityCode = "activityCode";
	
	public static String ActivityId = "activityId";
	
	public static String GameRoleId = "gameRoleId";
	
	public static String GameBak = "gameBak";
	
	/**
	 * These request codes are switch labels in HttpAsyncTask, so each must stay a compile-time
	 * constant with a distinct value; an unmatched code yields a null result.
	 */
	public static final int SendLoginKey = R.anim.abc_fade_in;
	
	public static final int SendUserInfoKey = R.attr.actionBarDivider;
	
	public static final int GetOrderKey = R.bool.abc_action_bar_embed_tabs;
	
	public static final int QueryResultrKey = com.valvizo.pvz2cthdbk.R.color.TextColorBlack;
	
	public static String OrderKey = "OrderKey";
	
	public static String OrderSerial = "OrderSerial";

}
