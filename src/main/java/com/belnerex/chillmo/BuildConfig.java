package com.belnerex.chillmo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnerex.chillmo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chillmo";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.1.1";
  // Fields from build type: release
  public static final String HTTP_PASS = "";
  public static final boolean BETA_API = false;
  public static final boolean REPORT_CRASHES = true;
  public static final String HTTP_USER = "";
}
