package com.vallatec.lianyin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.vallatec.lianyin";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 10131;
  public static final String VERSION_NAME = "1.3.1";
  // Fields from build type: debug
  public static final boolean LOG_DEBUG = true;
}
