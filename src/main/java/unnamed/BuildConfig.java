package unnamed;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.huawei.ailife.open";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
