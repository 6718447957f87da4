package com.valvizo.pvz2cthddev;

public class TalkingGameHelper 
{
	public static String strUUID_;
	
	
	
	public static void setTDGAAccount(final String strUUID) {
		strUUID_ = strUUID;
	}
	
	public static void setTDGAGameServer(final String strGameServer) {
		// android don't need
	}
	
	public static void TDGAsetLevel(final int nLevel) {
		// android don't need
	}
	
	public static void beginLevel(final String strLevelLabel) {
		// android don't need
	}
	
	public static void completeLevel(final String strLevelLabel) {
		// android don't need
	}
	
	public static void failLevel(final String strLevelLabel, final String cause) {
		// android don't need
	}
	
	public static void onReward(final double dCoin, final String strLabel) {
		// android don't need
	}
	//获得虚拟币
	public static void getGold(final String strOrderID, final double dCoin) {
		// android don't need
	}
	
	//消费虚拟币
	public static void useGold(final String strItem, final double dCoin) {
		// android don't need
	}
	//消费道具
	public static void onSpendItem(final String strItem, final int count) {
		// android don't need
	}
	//消费虚拟币买道具
	public static void onSpendGem(final String strItem, final int count, final double dGem) {
		// android don't need
	}
	//消费真实货币
	public static void onPay(final String strOrderID, final String strItem, final double nAmount, final double dGem, final String strCompanyOrderID) {
		// android don't need
	}
	
	public static void onPaySuccess(final String strOrderID) {
		// android don't need
	}
	
	public static void stayPointGold(final String strPointLabel) {
		// android don't need
	}
}
