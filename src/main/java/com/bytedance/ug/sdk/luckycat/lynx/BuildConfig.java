package com.bytedance.ug.sdk.luckycat.lynx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ug.sdk.luckycat.lynx";
  /**
   * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.ug.sdk.luckycat.lynx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final int LUCKYCAT_VERSION_CODE = 610000;
  public static final String LUCKYCAT_VERSION_NAME = "6.1.0-rc.0-dylite";
}
