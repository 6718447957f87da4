package com.qualatec.twgame.sdk;

/**
 * Channel ids, proxy class names and ad type codes. All fields are public static and not final, so
 * any code can reassign them at runtime.
 */
public class TwGameSdkConstant {
    /**
     * 推送策略渠道ID
     */
    public static String TWGAME_YUMI = "1";//玉米推
    public static String TWGAME_ADVIEW = "2";
    public static String TWGAME_TW = "3";//直接投放，自有广告API接入
    public static String TWGAME_YODO1 = "4";//友多米msp
    public static String TWGAME_OPPO = "5";//OPPO
    public static String TWGAME_VIVO = "6"; //VIVO
    public static String TWGAME_BD = "7"; //百度Msp 广告联盟
    public static String TWGAME_XM = "8"; //xiaomi
    public static String TWGAME_360 = "9"; // 360
    public static String TWGAME_UC = "10"; //UC
    public static String TWGAME_HEMEDIA = "11"; //和煦传媒
    public static String TWGAME_ANZHI = "12";//安致图片
    public static String TWGAME_JINSHANYUN = "13";//金山云
    /**
     * Channel ids are strings and not contiguous: 16-19, 24-27 and 29-32 are unused.
     */
    public static String TWGAME_MTG = "14";
    public static String TWGAME_ANZHI_VEDIO = "15";//安致视频
    public static String TWGAME_4399 = "20";//4399
    public static String TWGAME_DYDANDLM_VEDIO = "21";
    public static String TWGAME_DOUYIN = "22";
    public static String TWGAME_JINLI = "23";
    public static String TWGAME_HUAWEI = "28";
    public static String TWGAME_TOPON = "33";//TopOn  广告聚合平台
    public static String TWGAME_LEDOU = "34";//乐斗  广告聚合平台
    public static String TWGAME_GDT = "35";//广点通   ####广点通直接接入使用####
    public static String TWGAME_BBX = "36"; // 倍播信  广告联盟平台
    public static String TWGAME_NEWBD = "37"; // 百度手机联盟
    public static String TWGAME_CHUANSHANJIA="38"; //穿山甲


    /**
     * Proxy classes are named by full class name in plain text. Moving or renaming a proxy such as
     * BBXProxy needs this string updated, since the compiler cannot check it.
     */
    public static String TWGAME_YUMI_CLASS = "com.qualatec.twgame.yumi.YumiProxy";//玉米
    public static String TWGAME_ADVIEW_CLASS = "com.qualatec.twgame.adview.AdViewProxy";
    public static String TWGAME_TW_CLASS = "com.qualatec.twgame.tw.TWProxy";
    public static String TWGAME_YODO1_CLASS = "com.qualatec.twgame.yodo1.YoDo1Proxy";
    /**
     * LEND has a class constant but no matching channel id above.
     */
    public static String TWGAME_LEND_CLASS = "com.qualatec.twgame.lend.LendProxy";
    public static String TWGAME_OPPO_CLASS = "com.qualatec.twgame.Oppo.OppoProxy";// oppo
    public static String TWGAME_VIVO_CLASS = "com.qualatec.twgame.vivo.VivoProxy";//vivo
    public static String TWGAME_BD_CLASS = "com.qualatec.twgame.bd.BDProxy";// 百度
    public static String TWGAME_XM_CLASS = "com.qualatec.twgame.xm.XiaoMiProxy";//小米
    public static String TWGAME_360_CLASS = "com.qualatec.twgame.qiho.QHProxy";//360
    public static String TWGAME_UC_CLASS = "com.qualatec.twgame.uc.UCProxy";
    public static String TWGAME_HEMEDIA_CLASS = "com.qualatec.twgame.hemedia.HeMediaProxy";
    public static String TWGAME_ANZHI_CLASS = "com.qualatec.twgame.anzhi.AnZhiProxy";//安致
    public static String TWGAME_JINSHANYUN_CLASS = "com.qualatec.twgame.JinShanYun.JinShanYunProxy";//金山
    public static String TWGAME_MTG_CLASS = "com.qualatec.twgame.mtg.MtgProxy";//mtg
    public static String TWGAME_ANZHI_VEDIO_CLASS = "com.qualatec.twgame.anzhivideo.AnZhiVedioProxy";//安致视频
    public static String TWGAME_DYDANDLM_VEDIO_CLASS = "com.qualatec.twgame.dydlm.DYDLMProxy";
    /**
     * The 4399 class constant carries a _VEDIO suffix that its id constant TWGAME_4399 does not.
     */
    public static String TWGAME_4399_VEDIO_CLASS = "com.qualatec.twgame.tw4399.TW4399Proxy";//4399
    public static String TWGAME_DOUYIN_CLASS = "com.qualatec.twgame.douyin.DouYinProxy";
    public static String TWGAME_JINLI_CLASS = "com.qualatec.twgame.jinli.TWJinLiProxy";//金立
    public static String TWGAME_HUAWEI_CLASS = "com.qualatec.twgame.hw.HWProxy";//华为
    public static String TWGAME_TopOn_CLASS = "com.qualatec.twgame.TopOn.TopOnProxy";//TopOn
    public static String TWGAME_LEDOU_CLASS = "com.qualatec.twgame.LeDou.LeDouProxy";//乐斗
    public static String TWGAME_GDT_CLASS = "com.qualatec.twgame.gdt.GDTProxy";//广点通
    public static String TWGAME_BBX_CLASS = "com.qualatec.twgame.bbx.BBXProxy";//倍播信
    /**
     * This shares the simple name BDProxy with TWGAME_BD_CLASS, so only the package tells the two
     * apart.
     */
    public static String TWGAME_NEWBD_CLASS = "com.qualatec.twgame.newbaidu.BDProxy"; // 百度手机联盟
    public static String TWGAME_CHUANSHANJIA_CLASS = "com.qualatec.twgame.chuanshanjia.ChuanShanJiaProxy"; // 穿山甲


    /**
     * Ad type codes are strings and not in order: video 1, screen 2, native 3, banner 8, splash 9.
     */
    public static String ADTYPE_NATIVE = "3";//native广告
    public static String ADTYPE_SCREEN = "2";//插屏广告
    public static String ADTYPE_VIDEO = "1";//激励视频
    public static String ADTYPE_SPLASH = "9";//开屏
    public static String ADTYPE_BANNER = "8";//Banner
}
