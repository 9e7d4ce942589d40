/*
 * Fixed constants that describe this library build and its host application; every field is a
 * static final literal, so nothing here is computed at runtime.
 */
package com.huawei.wisefunction.engine;

public final class BuildInfo {
    public static final boolean DEBUG = false;

    public static final String libraryPackageName = "com.huawei.wisefunction.engine";

    @Deprecated
    public static final String packageName = "com.huawei.wisefunction.engine";

    public static final String buildType = "release";

    public static final String buildFlavor = "";

    public static final int versionCode = 1031103;

    public static final String versionName = "1.0.31.103";

    public static final String buildTime = "2024/11/12 22:00:00";

    public static final String hostPackageName = "com.huawei.smarthome";

    public static final String hostVersionName = "11.0.5.300";
}
