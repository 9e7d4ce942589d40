/*
 * Fixed build constants for a release, non-debug build; as compile-time constants, their values
 * are inlined into code that uses them.
 */
package unnamed;

/**
 * The fixed build constant class
 *
 */
public final class KfsBuildConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.wisesecurity.kfs";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10000354;
    public static final String VERSION_NAME = "1.0.0.354";
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.huawei.wisesecurity.kfs";
}
