/*
 * Password-check request carrying only the new password string; algorithm, appId and versionName
 * have defaults.
 */
package cn.com.talletia.account.model

/**
 * 校验密码请求
 */
data class CheckPwdRequest(
    val algorithm: String="rsa",
    val appId: String= getDefaultAppId(),
    val newPasswordSecurityStr: String,
    val versionName: String="v1.0.0"
){
    companion object {
        /**
         * Evaluated as appId's default whenever a caller omits it.
         */
        fun getDefaultAppId()="YOUR_APP_ID"
    }
}
