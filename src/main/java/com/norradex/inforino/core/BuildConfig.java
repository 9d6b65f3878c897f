package com.norradex.inforino.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.norradex.inforino.core";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String GitHash = "de4f02c37";
  public static final long Timestamp = 1759948256l;
  public static final String VERSION_NAME = "3.0.0";
  public static final long VERSION_CODE = 3000l;
}
