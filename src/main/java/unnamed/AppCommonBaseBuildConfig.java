package unnamed;

/**
 * AppConfig class
 *
 */
public final class AppCommonBaseBuildConfig {
    /**
     * debug mode
     */
    public static final boolean DEBUG = false;
    /**
     * base package name
     */
    public static final String APP_BASE_PACKAGE = "com.huawei.iotplatform.appcommon.base";
    /**
     * build type
     */
    public static final String BUILD_TYPE = "release";
    /**
     * Compile-time constant, so other classes inline the value 100 when built.
     */
    public static final int MAX_COUNT = 100;
}
