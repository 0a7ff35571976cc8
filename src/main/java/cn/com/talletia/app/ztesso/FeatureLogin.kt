package cn.com.talletia.app.ztesso

import android.content.Context

import cn.com.talletia.app.ztesso.manager.MsgCodeServerManager
import cn.com.talletia.app.ztesso.manager.SSOManager
import cn.com.talletia.app.ztesso.manager.SSOManagerServices

/**
 * The logins of the SSO service: each request goes to the SSO server through MsgCodeServerManager,
 * and its outcome is published as an SSOResult (the account module observes it) and handed to the
 * caller's callback.
 */
abstract class FeatureLogin : IFeatureLogin {

    override fun ssoLoginByCode(ctx: Context, mobile: String, msgCode: String) {
        SSOManager.postSSOResult(SSOResult.Loading)
        MsgCodeServerManager.ssoLoginByCode(ctx, mobile, msgCode, publishing(SSOManager, ctx, null))
    }

    override fun ssoLoginByPwd(ctx: Context, loginName: String, password: String) {
        SSOManager.postSSOResult(SSOResult.Loading)
        MsgCodeServerManager.ssoLoginByPwd(ctx, loginName, password, publishing(SSOManager, ctx, null))
    }

    override fun ssoLoginByThird(ctx: Context, thirdParty: String, thirtyPartyAppId: String, code: String,
                                 callback: SSOCallback?, notExistCallback: (secretKey: String) -> Unit) {
        MsgCodeServerManager.ssoLoginByThird(ctx, thirdParty, thirtyPartyAppId, code,
            publishing(SSOManager, ctx, callback), notExistCallback)
    }

    override fun ssoThirdSignUp(ctx: Context, thirdParty: String, thirtyPartyAppId: String, phone: String,
                                validCode: String, securityKey: String, callback: SSOCallback?) {
        MsgCodeServerManager.ssoThirdSignUp(ctx, thirdParty, thirtyPartyAppId, phone, validCode, securityKey,
            publishing(SSOManager, ctx, callback))
    }
}

/**
 * A callback that publishes each outcome through the manager, then hands it on to [callback].
 */
private fun publishing(manager: SSOManager, ctx: Context, callback: SSOCallback?,
                       resultCallback: SSOManager.SsoResultCallback? = null) = object : SSOCallback {
    override fun success(token: String?, userNo: String) {
        manager.postCallback(resultCallback, SSOResult.Success(token, manager.getNewSSOUserInfo(ctx)))
        callback?.success(token, userNo)
    }

    override fun failure(code: String?, msg: String?) {
        manager.postCallback(resultCallback, SSOResult.Failure(code, msg))
        callback?.failure(code, msg)
    }

    override fun error(th: Throwable?) {
        manager.postCallback(resultCallback, SSOResult.Error(th))
        callback?.error(th)
    }

    override fun httpError() {
        manager.postCallback(resultCallback, SSOResult.HttpError())
        callback?.httpError()
    }
}

/**
 * 发送短信验证码
 */
fun sendMsgCode(manager: SSOManagerServices, ctx: Context, mobile: String, callback: SSOCallback?) =
    MsgCodeServerManager.sendMsgCode(ctx, mobile, callback)

/**
 * 校验令牌: the cached token of [userNo] is checked by the server (and renewed when it is no
 * longer valid).
 */
fun ssoCheckTo(ctx: Context, userNo: String, token: String?, tenantId: String?, callback: SSOCallback?) =
    MsgCodeServerManager.ssoCheck(ctx, userNo, token, tenantId, callback)

/**
 * 续约: a new token for [userNo] from the stored secret key; the outcome is published and handed
 * to [resultCallback].
 */
fun ssoRenewTo(manager: SSOManager, ctx: Context, userNo: String, resultCallback: SSOManager.SsoResultCallback?) =
    MsgCodeServerManager.ssoRenewal(ctx, userNo, manager.getTenantId(ctx),
        publishing(manager, ctx, null, resultCallback))

/**
 * 续约失败: logs in again with the stored account and password; a changed password ends the
 * session (MsgCodeServerManager.ssoReLogin).
 */
fun renewalFailure(manager: SSOManager, ctx: Context, loginAccName: String?) =
    MsgCodeServerManager.ssoReLogin(ctx, publishing(manager, ctx, null))
