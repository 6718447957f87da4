package com.valvizo.pvz2cthdtw;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valvizo.pvz2cthdbk";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1097;
    public static final String VERSION_NAME = "1.0.1";
}
