/*
 * Fixed build flags: debugging is off, the build type is release, and the package name is a
 * constant.
 */
package unnamed;

/**
 * security constants
 *
 */
public final class SecurityConstants {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.iotplatform.security.pin";
    public static final String BUILD_TYPE = "release";
}
