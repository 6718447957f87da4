/*
 * Holds process-wide configuration as public static fields that other classes read and write
 * directly. These cover the partner, app, device and channel identifiers copied into ad logs,
 * integer ad-position ids grouped by game, banner layout flags and native-ad status codes. The
 * user id and debug flag sit behind accessors. Most fields are not final, so any caller can
 * reassign them at run time, and a reader sees whatever was last set.
 */
package com.qualatec.twgame.Param;

/**
 * @Description: 常量参数
 */
public class GameConstant {

    //3元素协议
    public static String SdkVerno = ""; //sdk版本号
    /**
     * TId also prefixes every log row number that UploadLogs builds.
     */
    public static String TId = "";//合作方标识ID
    public static String AppId = "";//游戏应用ID


    public static String AdpId = "";//广告位标识ID

    public static String DevId = ""; // 设备唯一标识，可以是mac、android设备id、cpu序列号或者是其他唯一标识

    /**
     * UploadLogs copies this value into the type query parameter of each ad log.
     */
    public static String Type = "2";// 游戏类型,1-国内，2-海外有效
    //ddk 游戏 广告位
    public static int NATIVE_BANNER_SELECT_LEVEL_DDZ = 37;
    /**
     * The integer position ids in this class, from this group down to
     * VIDOEPOSITION_10TIMES_GOLD_7B, use each value from 1 to 68 exactly once. A new position
     * therefore needs 69 or above to stay distinct, and since none are final, that only holds
     * until something reassigns one.
     */
    public static int NATIVE_BANNER_GAME_BEGIN_DDZ = 38;
    public static int NATIVE_BANNER_GAME_INTERFACED_DDZ = 39;
    public static int VIDOEPOSITION_CHALLENGE_TIME_DDZ = 33;
    public static int VIDOEPOSITION_GAME_INTERFACED_DDZ = 34;
    public static int VIDOEPOSITION_GAME_RESULT_DDZ = 32;
    public static int VIDOEPOSITION_MAIN_DDZ = 35;
    public static int NATIVE_BANNER_SELECT_WORD_DDZ = 40;
    //招商部广告 广告位
    public static int NATIVE_BANNER_GAME_RESULT_DDZ = 36;
    //pvz 游戏 海外 广告位
    public static int NATIVE_BANNER_H5GAME_LR_PVZ = 18;
    /**
     * The PVZ ids are not contiguous: 15 to 18, 21, 26 and 57 to 62.
     */
    public static int NATIVE_BANNER_FIGHTING_PVZ = 17;
    public static int NATIVE_BANNER_FIGHT_RESULT_PVZ = 16;
    public static int NATIVE_BANNER_FIGHT_Begin_PVZ = 15;
    public static int NATIVE_BANNER_H5GAME_R_PVZ = 21;
    public static int VIDOEPOSITION_DOUBLE_GOLD_PVZ = 57;
    public static int NATIVE_BANNER_FLOAT_CHEST_PVZ = 26;
    public static int VIDOEPOSITION_CHEST_EXTRACT_PVZ = 58;
    public static int NATIVE_BANNER_GALAXY_INTERFACE_PVZ = 61;
    public static int VIDOEPOSITION_FIGHT_BEGIN_PVZ = 60;
    public static int VIDOEPOSITION_PLANT_EXPLORATION_PVZ = 59;
    public static int NATIVE_BANNER_CHALLENGER_RESULT_PVZ = 62;

    //按钮资源广告位
    public static int NATIVEVIEWPOSITION_FLASH = 5;
    /**
     * These two button-resource ids, 5 and 6, sit between the screen ids 1 to 4 and the video ids
     * that start at 7.
     */
    public static int NATIVEVIEWPOSITION_GAME = 6;

    //视频广告位
    public static int VIDOEPOSITION_AD = 7;
    public static int VIDOEPOSITION_INDEX_B = 8;
    public static int VIDOEPOSITION_START_GAME_B = 9;
    public static int VIDOEPOSITION_LEVEL_REWARD_B = 13;
    public static int VIDOEPOSITION_LEVELEND_RESULT_B = 10;
    public static int VIDOEPOSITION_SUCCESS_RESULT_B = 11;
    public static int VIDOEPOSITION_CHANGE_LEVEL_B = 12;
    public static int VIDOEPOSITION_INSUFFICIENT_REWARD_B = 14;
    //弹幕游戏视频广告位
    public static int VIDOEPOSITION_START_GUNSIGHT_6B=23;
    /**
     * The 6B group spans two ranges, 22 to 25 and 41 to 49, and its native ids continue at 50 to
     * 53.
     */
    public static int SCREENVIEWPOSITION_RESULT_LEVEL_6B=22;
    public static int BANNERPOSITION_MAIN_INTERFACED_6B=41;
    public static int BANNERPOSITION_LEVEL_SELECT_6B=42;
    public static int BANNERPOSITION_GAME_INTERFACED_6B=43;
    public static int BANNERPOSITION_VICTORY_6B=44;
    public static int VIDOEPOSITION_FREE_REWARD_6B=24;
    public static int VIDOEPOSITION_FREE_SHOCK_6B=25;
    public static int VIDOEPOSITION_RANDOM_PROPS_6B=45;
    public static int VIDOEPOSITION_DEATH_RESURRECTION_6B=46;
    public static int VIDOEPOSITION_THREE_REWARD_6B=47;
    public static int VIDOEPOSITION_NEXT_LEVEL_6B=48;
    public static int VIDOEPOSITION_DOUBLE_POINTS_6B=49;

    //原生广告位
    public static int NATIVE_BANNERPOSITION_MAIN_INTERFACED_6B=50;
    public static int NATIVE_BANNERPOSITION_LEVEL_SELECT_6B=51;
    public static int NATIVE_BANNERPOSITION_GAME_INTERFACED_6B=52;
    public static int NATIVE_BANNERPOSITION_VICTORY_6B=53;
    /**
     * The DF ids form one contiguous run from 27 to 31.
     */
    public static int NATIVE_AD_PAUSE_DF=27;
    public static int NATIVE_AD_RESULT_DF=28;
    public static int VIDOEPOSITION_LUCK_JACKPOT_DF=29;
    public static int VIDOEPOSITION_DOUBLE_GOLD_DF=30;
    public static int VIDOEPOSITION_FREE_RESURRECTION_DF=31;
    //7B 游戏广告位
    public static int VIDOEPOSITION_MATCH_TICKET_7B=54;
    public static int VIDOEPOSITION_NEXT_LEVEL_7B=55;
    public static int NATIVE_LEVEL_FINISH_7B=56;
    /**
     * The SCREENVIEWPOSITION ids take the lowest values, 1 to 4.
     */
    public static int SCREENVIEWPOSITION_PAUSE=1;
    public static int SCREENVIEWPOSITION_RESULT=2;
    public static int SCREENVIEWPOSITION_INIT=3;
    public static int SCREENVIEWPOSITION_EXIT=4;

    /**
     * These two flash ids, 19 and 20, fall between PVZ ids 18 and 21.
     */
    public static int FLASH_DAOYOUDAO=19;
    public static int FLASH_LANMEI= 20;
    /**
     * Together with the two lines after VIDOEPOSITION_GOLD_GRANDSLAM_7B, this block holds the
     * highest ids, 63 to 68.
     */
    public static int VIDOEPOSITION_FREE_CONDOR_7B=65; //插屏，加送大力神-视频
    public static int VIDOEPOSITION_RANDOM_GEM_7B=66; //插屏，随机宝石-视频
    public static int VIDOEPOSITION_RANDOM_GIFT_7B=67; //插屏，随机礼包-视频
    public static int VIDOEPOSITION_GOLD_GRANDSLAM_7B=68;//插屏，金币大满贯-视频
    public static int VIDOEPOSITION_OBTAIN_SHOCK_7B=63;//插屏，获得4级大力神-视频
    public static int VIDOEPOSITION_10TIMES_GOLD_7B=64;//插屏，加送大力神-视频

    //banner广告展示方位
    public static final int BANNER_GRAVITY_TOP = 1;
    /**
     * Unlike the position ids, the gravity and centring values are final and cannot be reassigned.
     */
    public static final int BANNER_GRAVITY_BOOTOM = 2;
    //banner是否垂直居中
    public static final boolean BANNER_CENTER_HORIZONTAL = true;
    public static final boolean BANNER_NO_CENTER_HORIZONTAL = false;


    //原生广告数据状态码
    public static String NATIVEDATA_CODE_TRUE = "1";
    /**
     * The status codes are strings, so comparisons against them must use equals rather than ==.
     */
    public static String NATIVEDATA_CODE_FALSE = "2";
    //曝光上报状态
    public static final int NATIVE_ONEXPOSURED = 1;
    //点击上报状态
    public static final int NATIVE_ONCLICK = 2;

    /**
     * 渠道号
     */
    public static String CId = "";

    /**
     * areaCode 用户的中国行政区域代码，到村级；如请求头无则不填写，海外游戏选择国家英文代码
     */
    public static String AreaCode = "";

    /**
     * 0：MDSDK 1，移动:CMCC 2，电信:CT 3 ，联通:CU 4 ，自定义:CUSTOM 不获取：NoOne
     */
    public static String Mobileoper = "";

    public static String TwVersionCode = "";//统一版本

    /**
     * Starts as an empty string until setUserId is called, and is reached only through the
     * accessors below.
     */
    private static String USER_ID= "";
    /**
     * As an uninitialized static boolean, this starts false until setDebugMode is called.
     */
    private static boolean DEBUG_MODE;//调试模式

    public static String getUserId() {
        return USER_ID;
    }

    public static void setUserId(String userId) {
        USER_ID = userId;
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static void setDebugMode(boolean debugMode) {
        DEBUG_MODE = debugMode;
    }

    /**
     * Public and mutable like the other flags, and starts false.
     */
    public static boolean IS_NATIVE = false;
}
