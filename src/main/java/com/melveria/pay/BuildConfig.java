package com.melveria.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melveria.pay";
  public static final String BUILD_TYPE = "release";
}
