package com.qualatec.twgame.Param;

/**
 * 游戏设置
 */
public class GameSetting {
}
