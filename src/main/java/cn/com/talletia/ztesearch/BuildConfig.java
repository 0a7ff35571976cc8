package cn.com.talletia.ztesearch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.ztesearch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final String HOST_PROD = "https://api-prod.example:443/";
  public static final String HOST_TEST = "https://api-test.example/";
  public static final boolean ShowId = false;
  public static final String libraryVersion = "1.0.0";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
