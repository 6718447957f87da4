/*
 * Holds an application's name, filled from JSON and read through one getter.
 */
package com.qualatec.sdk.orm.model;

/**
 * 应用信息
 */
public class AppInfo {

    private String appName;

    public String getAppName() {
        return appName;
    }
}
