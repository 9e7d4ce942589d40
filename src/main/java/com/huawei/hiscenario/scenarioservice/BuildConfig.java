package com.huawei.hiscenario.scenarioservice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hiscenario.scenarioservice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "proxy";
  public static final String BUILDTIME = "202412181602";
}
