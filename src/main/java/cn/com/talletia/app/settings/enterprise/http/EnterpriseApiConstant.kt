package cn.com.talletia.app.settings.enterprise.http

/**
 * 企业接口常量定义
 */
object EnterpriseApiConstant {

    /** 企业相关服务的基础地址（test环境）*/
    const val MSG_CODE_BASE_SERVER: String           = "https://enterprise-staging.example/"
    /** 企业相关服务的基础地址（生产环境）*/
    const val MSG_CODE_BASE_SERVER_PROD: String      = "https://enterprise-api.example:443/"
    /** 应用源ID */
    const val EMP_SAASLOGIN: String                 = "YOUR_SAAS_LOGIN_APP_ID"
    /** 平台 */
    const val PLATFORM                              = 2

    /** 切换当前租户 */
    const val TENANT_SETCURRENTTENANT               = "/tenant/setcurrenttenant"
    // 查询租户列表
    const val TENANT_GETTENANTLIST                  = "/tenant/gettenantlist"


    /**
     * The production address, or the server that the system property "tenant.server" names.
     * Retrofit needs a base URL that ends in a slash, so both addresses keep one.
     */
    val baseServerURI: String
        get() = System.getProperty("tenant.server") ?: MSG_CODE_BASE_SERVER_PROD

}
