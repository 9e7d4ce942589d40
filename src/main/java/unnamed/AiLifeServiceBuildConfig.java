/*
 * Build constants for a release build with no flavor and debug turned off; code can read them to
 * branch on debug mode or to report the application id and version.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class AiLifeServiceBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.ailife.service";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.ailife.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 130001320;
  public static final String VERSION_NAME = "13.0.1.320";
}
