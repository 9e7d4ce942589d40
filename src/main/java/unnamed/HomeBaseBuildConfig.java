/*
 * Holds compile-time build constants: debugging off, a package name and a release build type.
 */
package unnamed;

public final class HomeBaseBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.iotplatform.appcommon.homebase";
    public static final String BUILD_TYPE = "release";
}
