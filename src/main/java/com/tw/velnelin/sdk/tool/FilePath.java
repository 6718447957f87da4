/*
 * Paths are built once when the class loads, e.g. <storage root>/twsdk/user2.txt.
 */
package com.tw.velnelin.sdk.tool;

import android.os.Environment;

/**
 * SD卡上的文件路径
 */
public class FilePath {

    public static final String SDK_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/twsdk/";

    //渠道用户信息记录
    public static final String User_Path2 = SDK_Path + "user2.txt";
}
