package com.zennerel.extension.hg6kwpay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.zennerel.extension.hg6kwpay";
  public static final String BUILD_TYPE = "debug";
}
