package cn.com.talletia.app.ztesso.http

/**
 * 三方帐号登录参数: the same fields as ThirdPartSignUpRequest; securityStr carries the code.
 */
data class ThirdPartLoginRequest(
        val thirdParty:String = ThirdPartSignUpRequest.defaultThirdParty,
        val appId:String = ThirdPartSignUpRequest.defaultAppId,
        val thirdPartyAppId:String = "WECHAT_APP_ID",
        val tenantId:String? = ThirdPartSignUpRequest.defaultTenant,
        val securityStr:String,
        val deviceId:String?,
        val os:Int = 2,
        val versionName:String = "v1.0.0",
        val algorithm:String = "rsa"
)
