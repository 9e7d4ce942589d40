/*
 * Holds compile-time build constants: package name, debug flag switched off, and build type.
 */
package unnamed;

public final class AppCommonBuildConfig {
    public static final String APP_PACKAGE = "com.huawei.iotplatform.appcommon";
    public static final boolean DEBUG_ENABLED = false;

    public static final String BUILD_TYPE = "release";
}
