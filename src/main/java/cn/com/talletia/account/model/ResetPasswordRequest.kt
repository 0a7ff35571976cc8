/*
 * Holds a password-reset request, with the current and new password as separate security strings
 * and the other fields defaulted.
 */
package cn.com.talletia.account.model

data class ResetPasswordRequest(
    val algorithm: String = "rsa",
    val appId: String = defaultAppId,
    val securityStr: String,
    val newPasswordSecurityStr: String,
    val versionName: String = "v1.0.0",
    val tenantId: String? = defaultTenant
) {
    companion object {
        /**
         * Nullable, so callers may pass null to omit the tenant.
         */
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
