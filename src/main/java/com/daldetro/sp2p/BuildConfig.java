package com.daldetro.sp2p;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.daldetro.sp2p";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_qq_open";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "2.0.1";
}
