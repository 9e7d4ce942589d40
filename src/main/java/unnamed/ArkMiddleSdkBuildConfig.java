/*
 * Fixed build settings held as compile-time constants: a release build with debugging off, plus
 * its flavor and version values.
 */
package unnamed;

public final class ArkMiddleSdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.hwddmp.arkmiddlesdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "nearby";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
