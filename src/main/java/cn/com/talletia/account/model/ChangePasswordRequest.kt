/*
 * Password-change request pairing old and new password strings; the other fields have defaults.
 */
package cn.com.talletia.account.model

/**
 * 修改密码请求
 */
data class ChangePasswordRequest(
    val algorithm: String="rsa",
    val appId: String= getDefaultAppId(),
    val oldPasswordSecurityStr: String,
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
