package com.jalvono.statement;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG = BuildConfig.DEBUG;
  public static final boolean IS_SHARE_TO_UMENG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalvono.statement";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihu360";
  public static final int VERSION_CODE = 10003;
  public static final String VERSION_NAME = "1.0.3";
  public static final String SEARCH_IN_WEBSITE = "https://www.baidu.com/s?word=";
  public static final boolean IS_BUILD_FOR_HUAWEI = false;
  public static final boolean IS_BUILD_FOR_GOOGLE_PLAY = false;
}
