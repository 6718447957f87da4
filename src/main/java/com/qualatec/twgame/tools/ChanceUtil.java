/*
 * Returns true when a Math.random() draw in [0, 1) is at most per / 100.0, so any per of 100 or
 * more always wins.
 */
package com.qualatec.twgame.tools;

/**
 * 随机数
 */

public class ChanceUtil {
    public static boolean PercentageRandom(int per) {
        double draw;
        boolean result = false;
        draw = Math.random();
        if (draw < 0 || draw > per / 100.0) {
        } else {
            result = true;
        }
        return result;
    }
}
