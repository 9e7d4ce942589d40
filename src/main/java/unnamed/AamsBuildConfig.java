/*
 * Build-time constants for a release build: debug off, the package identifier, the build type and
 * the numeric and dotted version.
 */
package unnamed;

public final class AamsBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.audiodevicekit.aamsdk";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 40003176;
    public static final String VERSION_NAME = "4.0.3.176";
}
