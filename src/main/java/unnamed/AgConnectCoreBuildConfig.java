/*
 * Compile-time constants for a release, non-debug library build: package name, version name and
 * version code -1.
 */
package unnamed;

public final class AgConnectCoreBuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.agconnect.core";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "1.9.1.303";
}
