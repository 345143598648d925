package com.selnorio.peiqiandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selnorio.peiqiandroid";
  public static final String BUILD_TYPE = "prd";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 144;
  public static final String VERSION_NAME = "1.4.4";
}
