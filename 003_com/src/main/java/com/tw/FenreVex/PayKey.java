package com.tw.FenreVex;

import com.qualatec.test.R;

/**
 * Keys shared between the caller and the pay tool. The string keys name Intent extras.
 */
public class PayKey {

    public static String GameBak="gameBak"; // //商品信息
    public static String GoodId = "goodId"; // //商品ID
    public static String GoodName = "GoodName"; // //商品名称
    public static String GoodDescribe="goodDescribe"; // //商品描述
    public static String GoodAmount="goodAmount"; // //商品个数
    public static String GoodPrice="goodPrice"; // //商品支付总价
    public static String ActivityId="activityId"; // //活动ID
    public static String ActivityCode="activityCode"; ////活动代码
    public static String GameRoleId="gameRoleId"; // //角色ID
    public static String OrderKey = "OrderKey";  // //订单key
    public static String OrderSerial="OrderSerial";  // //订单号
    /**
     * These int keys are generated resource ids, so their numbers can change on any rebuild. Refer
     * to them only through these constants.
     */
    public static final int  SendLoginKey =R.anim.abc_fade_in; // //发送登陆服务器验证key
    public static final int  GetOrderKey =R.bool.abc_action_bar_embed_tabs; //获取订单key
    public static final int QueryResultrKey=R.color.abc_background_cache_hint_selector_material_dark; // //发送查询支付结果key
    public static final int  SendUserInfoKey =R.attr.actionBarDivider; //向服务器发送用户行为记录


}
