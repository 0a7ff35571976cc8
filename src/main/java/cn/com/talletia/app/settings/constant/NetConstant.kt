/*
 * Builds full page URLs by joining a server base address with fixed fragment paths, and holds the
 * header key names for the account ID and token.
 */
package cn.com.talletia.app.settings.constant

/**
 * 网络数据常量包含：
 * 全局URL路径、headers常量
 */
object NetConstant {

    /**
     * 服务器地址信息
     */
   private const val SERVER_GENERAL_INFO_PROD = "https://portal.example"
    private const val SERVER_GENERAL_INFO_TEST = "https://uat.portal.example"
    /**
     * 获取通用问题 的path
     */
    const val commonProblem = "/zte-isrm-sunshineprocurement-fe/#/commonProblem"

    /**
     * 企业信息的path
     */
    const val enterpriseInfo = "/zte-isrm-sunshineprocurement-fe/#/enterpriseInformation"

    /**
     * 获取通用问题 的fullPath
     */
     val commonProblemUrl get() = baseGeneralInfoUrl + commonProblem

    /**
     * 企业信息的fullPath
     */
     val enterInfoUrl get() = baseGeneralInfoUrl + enterpriseInfo

    /**
     * This is a getter rather than a constant, so commonProblemUrl and enterInfoUrl are rebuilt on
     * each read; it returns the production address.
     */
    val baseGeneralInfoUrl get() =

        SERVER_GENERAL_INFO_PROD

    /**
     * headers:常量表示使用该常量作为某个请求 headers 中的key
     *
     */
    //用户账号id
    const val HEADER_EMP_NO = "X_Emp_No"
    //用户token
    const val HEADER_TOKEN = "X_Auth_Value"

}
