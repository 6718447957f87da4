package com.tw.FenreVex;

/**
 * 此类是管理第三方框架所用到的常量
 */
public class PayKey {
	
	
	
	//=======================充值界面所用常量===========================================
	//获取商品信息返回的KEY
	public static final int GetOrderKey = 3;
	//订单查询返回的KEY
	public static final int QueryResultrKey = 4;
	
	//=======================登陆界面所用常量===========================================
	//登陆返回的KEY
	public static final int SendLoginKey = 1;
	//用户中心KEY
	public static final int SendUserInfoKey = 2;
	
	
	
	
	
	
	
	
	//=====================通知上层处理的信息，需要时相同=============================
	/**
	 * 如果Demo中和你的项目中使用的不同，
	 * 那么此处只需要修改获取到的值相同就好
	 */
	
	//存储 订单号的常量
	public static String OrderKey = "OrderKey";
	//接入SDK订单号的常量
	public static String OrderSerial = "OrderSerial";
	//存储 商品Id的的常量
	public static String GoodId = "goodId";
	//存储 存储Callback信息的常量
	public static String GameBak = "gameBak";
	//存储 商品数量的常量
	public static String GoodAmount = "goodAmount";
	//存储 商品价格的常量
	public static String GoodPrice = "goodPrice";
	//存储 商品描述的常量
	public static String GoodDescribe = "goodDescribe";
	//存储 商品名称的常量
	public static String GoodName = "GoodName";
	//存储 角色id的常量
	public static String GameRoleId = "gameRoleId";
	//存储 活动id的常量
	public static String ActivityId = "activityId";
	//存储 活动码的常量
	public static String ActivityCode = "activityCode";
	
}
