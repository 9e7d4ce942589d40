/*
 * Fixed build flags: a release build with debugging turned off.
 */
package unnamed;

public final class HomeHubKitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.smarthome.homehub.kit";
  public static final String BUILD_TYPE = "release";
}
