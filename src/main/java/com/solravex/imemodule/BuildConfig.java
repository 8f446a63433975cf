package com.solravex.imemodule;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.solravex.imemodule";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "offline";
    public static final Boolean offline = Boolean.parseBoolean("true");
    public static final String versionName = "20250619.15";
    public static final String AppBuildTime = "2024-09-13 17:15:05 +0800";
    public static final String AppCommitHead = "bb7cc4ad690aad90593c829c4ae46b0a7f8c43b3";
}
