package com.qualatec.twgame.callback;

import java.util.Map;

/**
 * 活动奖励配置回调
 */
public interface ActiveCallback {

    /**
     * @param map 活动id和活动状态
     * @return 游戏保存的活动条数
     */
    int response(Map<Integer, Integer> map);
}
