package cn.com.talletia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.com.talletia.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    /**
    * custom property business config
    */
    public static  final String HOST_PROD = "https://api-prod.corp.example:443/";
    public static  final String HOST_TEST = "https://saas-test.corp.example/";
    public static  final String APP_ID = "A00006";
}
