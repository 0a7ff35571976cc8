package cn.com.talletia.app.ztesso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.ztesso";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  /**
   * =====================icenter项目对应的appId==========================
   */    public static final String APP_ID = "YOUR_APP_ID";

  public static final String APP_ID_TEST = "YOUR_TEST_APP_ID";

  /**
   * =====================安卓用户第一时间访问时，请求用户信息==========================
   */    public static final String TENANT_ID_TEST = "6";

  public static final String TENANT_ID_PROD = "2";

  public static final String HOST_TEST = "https://api-test.company.example/";

  public static final String HOST_PROD = "https://api-prod.company.example:443/";

  public static final String MAIN_APP = "true";

  /**
   * =====================EMM单点SDK请求地址==========================
   */    public static final String EMM_SSO_SERVER_LIST_ROOT = "emp/zte-itp-emp-config/deploy/list";

  public static final String EMM_SSO_BASE_REQUEST_ROOT = "emp/zte-itp-emp-sso/";
}
