package cn.com.talletia.rn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.rn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String APP_ID = "";
  public static final String APP_ID_TEST = "";
  public static final boolean HAS_MESSAGE = true;
  public static final boolean IS_IEPMS = false;
  public static final String FETCH_KEY = "YOUR_FETCH_KEY";
  public static final String SPEED_KEY = "";
}
