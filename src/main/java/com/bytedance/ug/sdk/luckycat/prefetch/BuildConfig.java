package com.bytedance.ug.sdk.luckycat.prefetch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);

  // This field is deprecated.
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.ug.sdk.luckycat.prefetch";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  // Custom fields from build-scripts.
  public static final int LUCKYCAT_VERSION_CODE = 501016;

  public static final String LUCKYCAT_VERSION_NAME = "5.0.1-rc.16";

  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ug.sdk.luckycat.prefetch";
}
