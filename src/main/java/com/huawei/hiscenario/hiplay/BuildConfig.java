package com.huawei.hiscenario.hiplay;

/**
 * 通用的编译配置类
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hiscenario.hiplay";
    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "11.1.45.150";

    public static final String BUILDTIME = "202412181840";
}
