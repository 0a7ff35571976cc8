package cn.com.talletia.app.ztesso.http

/**
 * Names of the SSO module's stored data.
 */
object HttpConstant {
    /** SSO数据文件名, 也是其MMKV文件名 */
    const val SSOFileName = "sso_msg_data"

    fun getSSOFileName() = SSOFileName
}
