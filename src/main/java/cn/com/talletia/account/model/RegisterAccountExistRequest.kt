/*
 * Holds an account-existence check request; only securityStr must be supplied, and appId comes
 * from getDefaultAppId().
 */
package cn.com.talletia.account.model

data class RegisterAccountExistRequest(
    val algorithm: String = "rsa",
    val appId: String = getDefaultAppId(),
    val securityStr : String,
    val versionName: String = "v1.0.0"
){
    companion object{
        fun getDefaultAppId() :String
        = "A00006"
    }
}
