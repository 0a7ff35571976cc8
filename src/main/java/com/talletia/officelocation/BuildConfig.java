package com.talletia.officelocation;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talletia.officelocation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_PROD_POSITION_URL = "https://position.example/api/";
  public static final String BASE_PROD_URL = "https://device.example/";
  public static final String BASE_TEST_POSITION_URL = "http://position-test.example:8888/api/";
  public static final String BASE_TEST_URL = "http://device-test.example:80/";
}
