/*
 * Carries a third-party sign-up request: callers must supply securityStr and deviceId, and every
 * other field takes a fixed literal or a companion default.
 */
package cn.com.talletia.app.ztesso.http

data class ThirdPartSignUpRequest(
        val thirdParty:String = defaultThirdParty,
        val appId:String = Companion.defaultAppId,
        val thirdPartyAppId:String = "WECHAT_APP_ID",
        val tenantId:String? = defaultTenant,
        val securityStr:String,
        val deviceId:String?,
        val os:Int = 2,
        val versionName:String = "v1.0.0",
        val algorithm:String = "rsa"
) {
    companion object {
        const val defaultThirdParty = "wechat"
        /**
         * Yields "2" on every read, because the literal being tested is never empty.
         */
        val defaultTenant get()= if ("2".isEmpty()) null else "2"
        val defaultAppId get()="A00006"
    }

}
