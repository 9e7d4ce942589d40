/*
 * Fixed build constants: debugging off, release build type and the application identifier.
 */
package unnamed;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.dynamicanimation";
    public static final String BUILD_TYPE = "release";
}
