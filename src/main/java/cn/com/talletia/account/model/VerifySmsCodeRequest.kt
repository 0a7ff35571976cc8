/*
 * Holds the request for verifying an SMS code: only securityStr must be supplied, and every other
 * field has a default.
 */
package cn.com.talletia.account.model

data class VerifySmsCodeRequest (
        val algorithm: String = "rsa",
        val appId: String = defaultAppId,
        val businessType: Int = 1,
        val securityStr: String,
        val versionName: String = "v1.0.0"
) {
    companion object {
        val defaultAppId = "YOUR_APP_ID"

    }
}
