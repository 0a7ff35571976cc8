package cn.com.talletia.android.sign;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.android.sign";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  /**
   * 公共配置
   */
  public static final String BASE_URI = "https://uac.corp.example:443/";//基础网址
  public static final String BASE_URI_UAC = "https://uac.corp.example/";//Uac站点网址
  public static final String BASE_URI_BAO = "https://portal-api.corp.example/";
  public static final String BASE_URI_YUN = "https://api.cloud.example:443/";
  public static final String URL_PATH = "uaccommonmng";//BaseUrl的path
}
