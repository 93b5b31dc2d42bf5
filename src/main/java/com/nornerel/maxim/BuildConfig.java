package com.nornerel.maxim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nornerel.maxim";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.0.16";
  public static final String BILLING = "https://account.billing.example/api/v1";
  public static final boolean DEMO = false;
  public static final boolean FAST_TEST = false;
  public static final boolean LOG = false;
  public static final String SERVER = "https://portal.app.example/api";
  public static final String SIP_SERVER = "intercom.app.example:5860";
  public static final String TRIAL_SERVER = "https://trial.app.example/api";
  public static final String TRUMP_SERVER = "https://www.app.example/";
  public static final String APP_PREFIX = "maxim";
}
