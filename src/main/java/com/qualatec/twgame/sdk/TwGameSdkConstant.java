/*
 * Holds the string constants that identify channels: fully qualified proxy class names, ad type
 * codes and numeric channel ids kept as strings. Every field is public static and not final, so
 * any code can reassign one and all later readers see the change. Ids are strings, so they must be
 * compared with equals, not as numbers.
 */
package com.qualatec.twgame.sdk;

public class TwGameSdkConstant {
    /**
     * Each *_CLASS value must match its class's package and simple name exactly, letter case
     * included; several package segments here start with a capital letter.
     */
    public static String TWGAME_TW_CLASS = "com.qualatec.twgame.tw.TWProxy";
    public static String TWGAME_YUMI_CLASS = "com.qualatec.twgame.yumi.YumiProxy";   //渔米
    public static String TWGAME_YODO1_CLASS = "com.qualatec.twgame.yodo1.YoDo1Proxy";   //游道1
    public static String TWGAME_OPPO_CLASS = "com.qualatec.twgame.oppo.OppoProxy";   //OPPO
    public static String TWGAME_VIVO_CLASS = "com.qualatec.twgame.vivo.VivoProxy";   //VIVO
    public static String TWGAME_XM_CLASS = "com.qualatec.twgame.xm.XiaoMiProxy";   //小米
    public static String TWGAME_360_CLASS = "com.qualatec.twgame.qiho.QHProxy";//360
    /**
     * TWGAME_BD_CLASS and TWGAME_NEWBD_CLASS both name a class called BDProxy, in different
     * packages, and go with channel ids "7" and "37". Only the full string tells them apart.
     */
    public static String TWGAME_BD_CLASS = "com.qualatec.twgame.bd.BDProxy";   //百度
    public static String TWGAME_ADVIEW_CLASS = "com.qualatec.twgame.adview.AdViewProxy";   //ADVIEW
    public static String TWGAME_HEMEDIA_CLASS = "com.qualatec.twgame.hemedia.HeMediaProxy";   //和媒体
    public static String TWGAME_ANZHI_CLASS = "com.qualatec.twgame.anzhi.AnZhiProxy";    //安智
    public static String TWGAME_JINSHANYUN_CLASS = "com.qualatec.twgame.JinShanYun.JinShanYunProxy";   //金山云
    public static String TWGAME_UC_CLASS = "com.qualatec.twgame.uc.UCProxy";   //UC
    public static String TWGAME_MTG_CLASS = "com.qualatec.twgame.mtg.MtgProxy";   //MTG
    public static String TWGAME_ANZHI_VEDIO_CLASS = "com.qualatec.twgame.anzhivideo.AnZhiVedioProxy";   //安智视频
    public static String TWGAME_DYDANDLM_VEDIO_CLASS = "com.qualatec.twgame.dydlm.DYDLMProxy";   //多游多联盟
    /**
     * Pairs with the channel id TWGAME_4399 ("20") even though the two constant names differ.
     */
    public static String TWGAME_4399_VEDIO_CLASS = "com.qualatec.twgame.tw4399.TW4399Proxy";   //4399
    /**
     * Of TWGAME_LEND_CLASS and TWGAME_SX_CLASS, only SX has a channel id in this class ("40").
     */
    public static String TWGAME_LEND_CLASS = "com.qualatec.twgame.lend.LendProxy";
    public static String TWGAME_SX_CLASS = "com.qualatec.twgame.sx.SXProxy";
    public static String TWGAME_DOUYIN_CLASS = "com.qualatec.twgame.douyin.DouYinProxy";   //抖音
    public static String TWGAME_JINLI_CLASS = "com.qualatec.twgame.jinli.TWJinLiProxy";   //金立
    /**
     * Some proxies live directly in com.qualatec.twgame instead of a sub-package. Keep each name
     * exactly as written or the string will not match the class.
     */
    public static String TWGAME_233_CLASS = "com.qualatec.twgame.LeYuanProxy"; //乐元
    public static String TWGAME_HUAWEI_CLASS = "com.qualatec.twgame.hw.HWProxy"; //华为
    /**
     * Lives directly in com.qualatec.twgame, like LeYuanProxy, HonorProxy and SingModProxy.
     */
    public static String TWGAME_MMY_CLASS = "com.qualatec.twgame.MMYProxy";
    public static String TWGAME_HONOR_CLASS = "com.qualatec.twgame.HonorProxy"; //荣耀
    public static String TWGAME_SIG_CLASS = "com.qualatec.twgame.SingModProxy";
    public static String TWGAME_MZ_CLASS = "com.qualatec.twgame.mz.MZProxy"; //魅族
    public static String TWGAME_CHUANSHANJIA_CLASS = "com.qualatec.twgame.chuanshanjia.ChuanShanJiaProxy"; //穿山甲
    public static String TWGAME_TopOn_CLASS = "com.qualatec.twgame.TopOn.TopOnProxy"; //TopOn
    public static String TWGAME_LEDOU_CLASS = "com.qualatec.twgame.LeDou.LeDouProxy"; //乐斗
    public static String TWGAME_GDT_CLASS = "com.qualatec.twgame.gdt.GDTProxy"; //广点通
    public static String TWGAME_BBX_CLASS = "com.qualatec.twgame.bbx.BBXProxy";
    public static String TWGAME_TAPTAP_CLASS = "com.qualatec.twgame.taptap.TapTapProxy"; //taptap

    public static String TWGAME_NEWBD_CLASS = "com.qualatec.twgame.newbaidu.BDProxy"; //百度

    /**
     * Ad type codes are not contiguous and share values with channel ids ("8" is also TWGAME_XM,
     * and "1", "2", "3" are channel ids too). A code only has meaning together with the set it
     * came from.
     */
    public static String ADTYPE_VIDEO = "1";    //视频
    public static String ADTYPE_SCREEN = "2";   //插屏
    public static String ADTYPE_NATIVE = "3";   //原生
    public static String ADTYPE_BANNER = "8";   //横幅
    public static String ADTYPE_SPLASH = "9";   //开屏

    /**
     * Channel ids are distinct but neither contiguous nor in declaration order. "3" comes first,
     * "20" comes after "21", and the block from 40 down to 34 runs descending. Values such as 16
     * to 19, 24 to 27, 29 to 32 and 43 are unused.
     */
    public static String TWGAME_TW = "3";
    public static String TWGAME_YUMI = "1";  //渔米渠道号
    public static String TWGAME_ADVIEW = "2";  //ADVIEW渠道号
    public static String TWGAME_YODO1 = "4";  //游道1渠道号
    public static String TWGAME_OPPO = "5";  //OPPO渠道号
    public static String TWGAME_VIVO = "6";  //VIVO渠道号
    public static String TWGAME_BD = "7";  //百度渠道号
    public static String TWGAME_XM = "8";  //小米渠道号
    public static String TWGAME_360 = "9";  //奇虎360渠道号
    public static String TWGAME_UC = "10";  //UC渠道号
    public static String TWGAME_HEMEDIA = "11";  //和媒体渠道号
    public static String TWGAME_ANZHI = "12";  //安智渠道号
    public static String TWGAME_JINSHANYUN = "13";  //金山云渠道号
    public static String TWGAME_MTG = "14";  //MTG渠道号
    public static String TWGAME_ANZHI_VEDIO = "15";  //安智视频渠道号
    public static String TWGAME_DYDANDLM_VEDIO = "21";  //多游多联盟渠道号
    public static String TWGAME_4399 = "20";  //4399渠道号
    public static String TWGAME_DOUYIN = "22";  //抖音渠道号
    public static String TWGAME_JINLI = "23";  //金立渠道号
    public static String TWGAME_233 = "41";  //乐元
    public static String TWGAME_TOPON = "33";

    public static String TWGAME_SX = "40";
    public static String TWGAME_MZ = "39";
    public static String TWGAME_CHUANSHANJIA = "38";
    public static String TWGAME_NEWBD = "37";
    public static String TWGAME_BBX = "36";
    public static String TWGAME_GDT = "35";
    public static String TWGAME_LEDOU = "34";
    public static String TWGAME_HUAWEI = "28";
    public static String TWGAME_TAPTAP = "44";
    public static String TWGAME_HONOR = "46";
    public static String TWGAME_SIG = "45";
    public static String TWGAME_MMY = "42";
}
