package cn.com.talletia.app.ztesso

import android.content.Context

/**
 * The ways into an SSO session: by SMS code, by password, by a third party's code (with sign-up of
 * a new account), and the SMS code itself.
 */
interface IFeatureLogin {

    /** 验证码登录, 结果通过 liveSsoLogin 发布 */
    fun ssoLoginByCode(ctx: Context, mobile: String, msgCode: String)

    /** 密码登录, 结果通过 liveSsoLogin 发布 */
    fun ssoLoginByPwd(ctx: Context, loginName: String, password: String)

    /** 三方帐号登录, 帐号未关联时 notExistCallback 收到 secretKey */
    fun ssoLoginByThird(ctx: Context, thirdParty: String, thirtyPartyAppId: String, code: String,
                        callback: SSOCallback?, notExistCallback: (secretKey: String) -> Unit)

    /** 三方帐号注册 */
    fun ssoThirdSignUp(ctx: Context, thirdParty: String, thirtyPartyAppId: String, phone: String,
                       validCode: String, securityKey: String, callback: SSOCallback?)

    /** 发送短信验证码 */
    fun sendMsgCode(ctx: Context, mobile: String, callback: SSOCallback?)
}
