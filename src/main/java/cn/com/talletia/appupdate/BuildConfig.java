package cn.com.talletia.appupdate;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.talletia.appupdate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String HOST_PROD = "https://api-prod.example:443/";
  public static final String HOST_TEST = "https://api-test.example/";
  public static final boolean CHECK_DIRECTLY = false;
  public static final boolean CHECK_PERSONAL = true;
  public static final String TENANT_ID_PROD = "2";
  public static final String TENANT_ID_TEST = "6";
}
