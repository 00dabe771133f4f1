package com.daltevo.askwind;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.daltevo.askwind";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ch_360";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "3.8.4";
  // Fields from product flavor: ch_360
  public static final String CHANNEL = "360";
}
