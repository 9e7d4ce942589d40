package unnamed;

/**
 * Build configuration constants for the application.
 */
public final class DeviceManagerBuildConfig {
    /**
     * Compile-time constants are inlined, so code that reads them must be recompiled after a
     * change.
     */
    public static final boolean DEBUG = false;
    public static final String APP_PACKAGE = "com.huawei.iotplatform.appcommon.devicemanager";
    public static final String BUILD_TYPE = "release";
}
