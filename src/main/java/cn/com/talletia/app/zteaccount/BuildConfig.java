package cn.com.talletia.app.zteaccount;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.zteaccount";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  /**
   * =============================icenter对接用户账号地址=====================
   */    public static final String HOST_TEST = "https://api-test.company.example/";

  public static final String HOST_PROD = "https://api-prod.company.example:443/";

  public static final String BASE_URL_PREFIX = "/zte-icenter-frame-bff/";

  /**
   * ===============================iChannel易捷邦==============================
   */    public static final String HOST_TEST_CHANNEL = "https://partner-test.company.example/crm-channel-bff";

  public static final String HOST_PROD_CHANNEL = "https://partner.company.example/crm-channel-bff";
}
