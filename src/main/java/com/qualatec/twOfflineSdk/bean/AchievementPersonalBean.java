/*
 * Summarizes a user's achievement progress: an unlocked count, a total count, a percentage, and
 * the achievements the user set up along with their count. The fields are independent. Nothing
 * here derives percentage from the counts or keeps setupNum equal to the list size, so whoever
 * fills the bean must keep them consistent.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.List;

public class AchievementPersonalBean {
    /**
     * 实际达到的成就成就数量
     */
    private int unlockedNum;
    /**
     * 总的成就数量
     */
    private int achievementTotal;

    /**
     * 解锁成就进度百分比
     */
    private double percentage;
    /**
     * 用户设置的成就数量
     */
    private int setupNum;

    /**
     * 用户设置的成就
     */
    private List<AchievementBean> setupAchievement;

    public int getUnlockedNum() {
        return unlockedNum;
    }

    public void setUnlockedNum(int unlockedNum) {
        this.unlockedNum = unlockedNum;
    }

    public int getAchievementTotal() {
        return achievementTotal;
    }

    public void setAchievementTotal(int achievementTotal) {
        this.achievementTotal = achievementTotal;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show through this bean.
     */
    public List<AchievementBean> getSetupAchievement() {
        return setupAchievement;
    }

    public void setSetupAchievement(List<AchievementBean> setupAchievement) {
        this.setupAchievement = setupAchievement;
    }

    public int getSetupNum() {
        return setupNum;
    }

    public void setSetupNum(int setupNum) {
        this.setupNum = setupNum;
    }

    @Override
    public String toString() {
        // setupAchievement is printed through List.toString, which prints each AchievementBean
        // with its own toString.
        return "AchievementPersonalBean{" +
                "unlockedNum=" + unlockedNum +
                ", achievementTotal=" + achievementTotal +
                ", percentage=" + percentage +
                ", setupAchievement=" + setupAchievement +
                ", setupNum=" + setupNum +
                '}';
    }
}
