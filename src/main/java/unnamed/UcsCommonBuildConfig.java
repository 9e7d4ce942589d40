/*
 * Fixed build constants: release type, debugging off.
 */
package unnamed;

public final class UcsCommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wisesecurity.ucs.common";
  public static final String BUILD_TYPE = "release";
}
