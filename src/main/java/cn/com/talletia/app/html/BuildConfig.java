package cn.com.talletia.app.html;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "cn.com.talletia.app.html";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "channel";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String BASE_URL = "https://gateway.example:443/";

  public static final String BASE_TEST_URL = "https://gateway.example:443/";

  public static final String SERVICE_NAME = "frame-console/";
}
