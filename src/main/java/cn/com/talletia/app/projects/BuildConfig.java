package cn.com.talletia.app.projects;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.projects";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  /**
   * 生产地址
   */
  public static final String HOST_PROD = "https://api.prod.example:443/";
  /**
   * 测试地址
   */
  public static final String HOST_TEST = "https://saas.test.example/";
}
