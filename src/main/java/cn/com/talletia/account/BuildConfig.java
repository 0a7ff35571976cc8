package cn.com.talletia.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talletia.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BASE_URI = "https://gateway.example:443/";
  public static final String BASE_TEST_URI = "https://staging.example/";
  public static final String UAC_URL = "https://auth.example/";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_ID_PROD = "YOUR_APP_ID_PROD";
  public static final String APP_ID_TEST = "YOUR_APP_ID_TEST";
  public static final String TENANT_ID_PROD = "2";
  public static final String TENANT_ID_TEST = "6";
  public static final String SYSTEM_NO = "YOUR_APP_ID_PROD";
  public static final String METHOD_FETCH_SMS = "uacmobile/uac/account/sendSms.serv";
  public static final String METHOD_VERIFY_SMS = "uacmobile/uac/account/verifySms.serv";
  public static final String METHOD_RESET_PWD = "uacmobile/uac/account/resetPwd.serv";
  public static final String METHOD_GET_MOBILE = "uacmobile/uac/account/getMobile.serv";
}
