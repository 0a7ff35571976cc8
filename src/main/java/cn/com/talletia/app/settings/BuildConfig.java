package cn.com.talletia.app.settings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.com.talletia.app.settings";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from build type: release
    /**
     * 注销账户 生产环境
     */
    public static final String DELETE_ACCOUNT_RELEASE = "https://account.prod.example/uc/10001/destroy?source=10003";
    /**
     * 注销账户 SaaS区测试环境
     */
    public static final String DELETE_ACCOUNT_TEST = "https://account.test.example/uc/10001/destroy?source=10003";
    /**
     * 生产地址
     */
    public static final String HOST_PROD = "https://api.prod.example:443/";
    /**
     * 测试地址
     */
    public static final String HOST_TEST = "https://saas.test.example/";
    /**
     * 生产环境租户码
     */
    public static final String TENANT_ID_PROD = "2";
    /**
     * 测试环境租户码
     */
    public static final String TENANT_ID_TEST = "6";
    /**
     * 生产环境 应用id
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * 测试环境 应用id
     */
    public static final String APP_ID_TEST = "YOUR_TEST_APP_ID";
    /**
     * 注册APP查询的版本号
     */
    public static final String versionCodeExt = "10209";
    /**
     * 构建时，代码仓库最新的commitId
     */
    public static final String GIT_VERSION_HASH = "0b1c389";
}
