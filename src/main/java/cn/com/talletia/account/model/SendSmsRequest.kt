/*
 * Holds an SMS-send request: callers supply only the security string, while algorithm, app id,
 * business type 1, version and tenant take defaults.
 */
package cn.com.talletia.account.model

data class SendSmsRequest(
    val algorithm: String = "rsa",
    val appId: String = defaultAppId,
    val businessType: Int = 1,
    val securityStr: String,
    val versionName: String = "v1.0.0",
    val tenantId: String? = defaultTenant
){
    companion object {
        val defaultTenant: String?
            get() = if ("2".isEmpty()) {
                null
            } else {
                "2"
            }
        val defaultAppId: String
            get() = "A00006"
    }
}
