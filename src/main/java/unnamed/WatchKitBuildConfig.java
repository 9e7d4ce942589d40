/*
 * Fixed build values: a release build with DEBUG off, its package name and version code.
 */
package unnamed;

public final class WatchKitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.huawei.watch.kit";
  public static final int VERSION_CODE = 30000306;
  public static final String BUILD_TYPE = "release";
}
