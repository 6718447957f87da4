/*
 * Public int constants that callbacks receive to report the outcome of order queries,
 * achievements, game-moment actions, payment, login, initialisation, account logout and order
 * checks. The values are plain ints rather than an enum, and no two constants here share a value,
 * so a handler can switch on them without ambiguity.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 响应码类
 */
@SuppressWarnings("ALL")
public class ReturnCode {

    // 查询订单
    public static final int QUERY_ORDER_SUCCESS = 0;
    /**
     * Codes 0 to 4 form the order-query group, and 0 is its only success value.
     */
    public static final int QUERY_ORDER_FAILED = 1;
    public static final int QUERY_ORDER_INIT_FAILED = 2;
    public static final int QUERY_ORDER_NO_NETWORK = 3;
    public static final int QUERY_ORDER_QUERY_FAILED = 4;

    // 查询所有成就
    public static final int QUERY_ALL_ACHIEVEMENTERY_SUCCESS = 7;
    public static final int QUERY_ALL_ACHIEVEMENTERY_FAILED = 8;

    // 设置成就
    public static final int SET_ACHIEVEMENT_SUCCESS = 5;
    public static final int SET_ACHIEVEMENT_FAILED = 6;

    // 打开游戏圈
    public static final int OPEN_GAME_Moment_SUCCESS = 9;
    public static final int OPEN_GAME_Moment_FAILED = 10;

    // 打开指定游戏圈页面
    public static final int OPEN_Moment_Scene_SUCCESS = 11;
    public static final int OPEN_Moment_Scene_FAILED = 12;

    // 游戏圈内发布帖子
    public static final int MOMENT_PUBLISH_SUCCESS = 13;
    public static final int MOMENT_PUBLISH_FAILED = 14;

    // 游戏圈内关闭
    public static final int MOMENT_CLOSE_SUCCESS = 15;
    public static final int MOMENT_CLOSE_FAILED = 16;

    /**
     * 支付相关
     */
    public static final int PAY_MSG_FAILURE = 1000;     // 支付失败
    public static final int PAY_MSG_CANCEL = 2000;      // 用户支付取消
    /**
     * Success (9999) and item delivery (8888) are separate values, so a payment handler has to
     * check for each of them.
     */
    public static final int PAY_MSG_SUCCESS = 9999;      // 支付成功
    public static final int PAY_MSG_CONSUME = 8888;      // 发放道具

    /**
     * 登陆相关
     */
    public static final int LOGIN_MSG_SUCCESS = 3000;// 登录成功
    public static final int LOGIN_MSG_FAILURE = 3001;// 登录失败
    public static final int LOGIN_MSG_CANCEL = 3002; // 登陆取消
    public static final int LOGIN_MSG_GUEST = 3006;  // 游客登录成功

    /**
     * 初始化相关
     */
    public static final int INIT_MSG_SUCCESS = 4000;  // 初始化成功
    public static final int INIT_MSG_FAILURE = 4001;  // 初始化失败

    /**
     * 账号注销相关
     */
    public static final int DESTORY_MSG_SUCCESS = 5000;   // 账号注销成功
    public static final int DESTORY_MSG_CANCEL = 5001;

    /**
     * 查询订单
     */
    public static final int CHECK_ORDER_SUCCESS = 6000; // 查询订单成功
    /**
     * The 6000 pair is a second order-check result set, separate from the QUERY_ORDER codes 0 to
     * 4.
     */
    public static final int CHECK_ORDER_FAILED = 6001;
}
