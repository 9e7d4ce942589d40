/*
 * Compile-time build settings: debug flag off, a package name and the release build type.
 */
package unnamed;

public final class AppConstants
{
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.huawei.hiai.pdk";

    public static final String BUILD_TYPE = "release";
}
