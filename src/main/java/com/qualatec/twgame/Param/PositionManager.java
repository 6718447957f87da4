/*
 * Builds and queries the ad-position table. parsePosition merges the aggregation config with an
 * A/B test response into one PositionVo per position key, stored in the static positionVoMap, and
 * takes the active map from the response. calcDsp and isShow each draw a fresh random number per
 * call, one to choose a DSP by cumulative weight and the other to decide whether a position shows
 * at all. Readers of getPositionVoMap see entries only after parsePosition has run with a
 * successful response.
 */
package com.qualatec.twgame.Param;

import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AbTestVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PositionManager {

    /**
     * Keyed by position id string; parsePosition adds or replaces entries but never removes keys
     * that are missing from a later config.
     */
    private static Map<String, PositionVo> positionVoMap;
    private static Map<Integer, Integer> activeMap;

    /**
     * 聚合广告配置表
     *
     * @return
     */
    public static Map<String, PositionVo> getPositionVoMap() {
        return positionVoMap;
    }

    public static void setPositionVoMap(Map<String, PositionVo> positionVoMap) {
        PositionManager.positionVoMap = positionVoMap;
    }

    /**
     * 活动数据表
     *
     * @return
     */
    public static Map<Integer, Integer> getActiveMap() {
        return activeMap;
    }

    public static void setActiveMap(Map<Integer, Integer> activeMap) {
        PositionManager.activeMap = activeMap;
    }

    /**
     * 解析 配置
     *
     * @param aggregationAdvertisingConfig
     * @param abTestResponseVo
     */
    public static void parsePosition(AggregationAdvertisingConfig aggregationAdvertisingConfig, AbTestResponseVo abTestResponseVo) {
        // Creating the maps lazily lets the first call start from null, while later calls keep the
        // earlier entries.
        if (positionVoMap == null) {
            positionVoMap = new HashMap<>();
        }
        if (activeMap == null) {
            activeMap = new HashMap<>();
        }
        if (abTestResponseVo.getActive() != null && !abTestResponseVo.getActive().equals("")) {
            // The response's map replaces activeMap outright instead of merging with it.
            activeMap = abTestResponseVo.getActive();//设置active
        } else {
            LogUtils.i("没有配置活动数据");
        }
        // Only code "0" with non-empty data fills the table; any other response leaves
        // positionVoMap unchanged, even though activeMap may already have been replaced above.
        if (abTestResponseVo.getCode().equals("0")) {//返回正确
            if (abTestResponseVo.getData().size() != 0) {
                Set<String> keySet = aggregationAdvertisingConfig.getPosition().keySet();
                for (String k : keySet) {//遍历所有的广告位
                    PositionVo positionVo = new PositionVo();
                    positionVo.setTw_pid(k);
                    positionVo.setDsps(aggregationAdvertisingConfig.getPosition().get(k));
                    //设置播放延时时间
                    if (aggregationAdvertisingConfig.getDisplaytimeconfig().getPsets() != null) {
                        for (Psets psets : aggregationAdvertisingConfig.getDisplaytimeconfig().getPsets()) {
                            parsePsets(psets);//例如"1,20,22"拆分为pidList
                            if (psets.getPidList() != null && psets.getPidList().contains(k)) {
                                positionVo.setDisplayTime(psets.getDisplaytime());
                                positionVo.setPsets(psets);
                                break;
                            } else {
                                positionVo.setDisplayTime(aggregationAdvertisingConfig.getDisplaytimeconfig().getDefaultTime());
                            }
                        }
                    } else {//直接设置默认值
                        positionVo.setDisplayTime(aggregationAdvertisingConfig.getDisplaytimeconfig().getDefaultTime());
                    }
                    // Every A/B entry whose tw_pid contains k is applied in turn, so when several
                    // match, the last one's efftime, exptime, bid and rate win; when none match,
                    // those fields stay unset.
                    for (AbTestVo abTestVo : abTestResponseVo.getData()) {
                        if (abTestVo.getTw_pid().contains(k)) {
                            positionVo.setEfftime(abTestVo.getEfftime());
                            positionVo.setExptime(abTestVo.getExptime());
                            positionVo.setBid(abTestVo.getBid());
                            positionVo.setRate(abTestVo.getRate());
                        }
                    }
                    positionVoMap.put(k, positionVo);
                }
            }
        }
    }

    /**
     * Splits tw_pids on commas into pidList. When isStrValid rejects the string, any earlier
     * pidList is left as it was.
     */
    private static void parsePsets(Psets psets) {
        if (StringUtils.isStrValid(psets.getTw_pids())) {
            psets.setPidList(Arrays.asList(psets.getTw_pids().split(",")));
        }
    }

    /**
     * 计算展示DSP
     *
     * @param positionVo
     */
    public static void calcDsp(PositionVo positionVo) {
        // nextInt(99) draws 0 to 98. Rates are added in list order, and the first DSP whose
        // running total exceeds the draw wins: with rates 30, 50 and 20, a draw of 45 fails at 30,
        // passes at 80 and picks the second. If no total exceeds the draw, setDsp is not called
        // and the previous DSP stays. A non-numeric rate throws NumberFormatException out of the
        // method.
        Random random = new Random();
        int randomInt = random.nextInt(99);
        LogUtils.i("calcDsp randomInt:" + randomInt);
        LogUtils.i("Dsp平台个数为：" + positionVo.getDsps().size());
        int rate = 0;
        for (DspVo dspVo : positionVo.getDsps()) {
            rate = rate + Integer.parseInt(dspVo.getRate());
            if (randomInt < rate) {
                LogUtils.i("calcDsp true rate:" + rate + ",展示的广告平台是:" + dspVo.getDsp_id());
                positionVo.setDsp(dspVo);
                break;
            }
        }

    }

    /**
     * 计算是否显示
     *
     * @param positionVo
     * @return
     */
    public static boolean isShow(PositionVo positionVo) {
        Random random = new Random();
        int randomInt = random.nextInt(99);
        LogUtils.i("isShow randomInt:" + randomInt);
        boolean isShow = false;
        int rate = 0;
        try {
            // A rate that fails to parse is logged and left at 0, and because the draw is never
            // below 0, the position is then hidden.
            rate = Integer.parseInt(positionVo.getRate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The draw lies in 0 to 98, so rate 40 shows for 40 of the 99 possible values, and any
        // rate of 99 or more always shows.
        if (randomInt < rate) {
            LogUtils.i("isShow true rate:" + rate);
            isShow = true;
        } else {
            LogUtils.i("isShow false rate:" + rate);
        }
        return isShow;
    }

}
