package cn.com.talletia.app.ztesearch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.app.ztesearch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  /**
   * ===============联系人列表在线搜索获取请求地址(在员工档案和icenter组织架构二选一)=============
   */    public static final String HOST_TEST = "https://api-test.company.example/";

  public static final String HOST_PROD = "https://api-prod.company.example:443/";
}
