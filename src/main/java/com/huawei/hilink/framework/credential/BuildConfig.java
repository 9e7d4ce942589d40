package com.huawei.hilink.framework.credential;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final boolean IS_BETA_VERSION = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hilink.framework.credential";
}
