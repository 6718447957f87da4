/*
 * Holds one achievement as a mutable bean: an id, a name, an explanation, the number of reaches
 * needed to unlock it, a type and a reach value. Each field has a getter and a setter, and
 * toString prints all six fields.
 */
package com.qualatec.twOfflineSdk.bean;

public class AchievementBean {

    /**
     * 成就id
     */
    private String achievementId;
    /**
     * 成就名称
     */
    private String achievementName;
    /**
     * 成就说明
     */
    private String achievementExplain;
    /**
     * 达成多少次解锁
     */
    private int reachNumLimit;

    /**
     * This is an integer category; the code here gives none of its values a meaning.
     */
    private int type;

    private double reachValue;


    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getAchievementExplain() {
        return achievementExplain;
    }

    public void setAchievementExplain(String achievementExplain) {
        this.achievementExplain = achievementExplain;
    }

    public int getReachNumLimit() {
        return reachNumLimit;
    }

    public void setReachNumLimit(int reachNumLimit) {
        this.reachNumLimit = reachNumLimit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getReachValue() {
        return reachValue;
    }

    public void setReachValue(double reachValue) {
        this.reachValue = reachValue;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and numbers are printed bare. For example, a
        // null name shows as achievementName='null'.
        return "AchievementBean{" +
                "achievementId='" + achievementId + '\'' +
                ", achievementName='" + achievementName + '\'' +
                ", achievementExplain='" + achievementExplain + '\'' +
                ", reachNumLimit=" + reachNumLimit +
                ", type=" + type +
                ", reachValue=" + reachValue +
                '}';
    }
}
