/*
 * Declares the single sign-on service contract: a LiveData stream of SSOResult states for login,
 * lookups of the access token, user info and tenant id, session checks, renewal and re-login,
 * logout with a LoginReason that defaults to NORMAL, string encrypt and decrypt helpers, and a
 * first-login check.
 */
package cn.com.talletia.app.ztesso

import android.content.Context
import androidx.lifecycle.LiveData
import cn.com.talletia.framework.base.IBaseServiceInterface

interface SSOInterface: IBaseServiceInterface, IFeatureLogin {

    /**
     * Observers get SSOResult values here; since SSOResult is sealed, a when over Loading,
     * Success, Failure, Error, HttpError and Idle can be exhaustive.
     */
    fun liveSsoLogin() : LiveData<SSOResult>

    /**
     * 获取AccessToken
     */
    fun getSSOToken(context: Context) : LiveData<String>?

    /**
     * 获取用户信息
     */
    fun getSSOUserInfo(context: Context) : SSOUserInfoModel?


    /**
     * 获取当前AccessToken对应的租户id
     */
    fun getTenantId(context: Context): String?


    /**
     * ssoCheck
     */
    fun ssoCheck(context: Context)

    /**
     * 退出登录
     */
    fun ssoLogout(context: Context, reason: LoginReason = LoginReason.NORMAL) : Boolean

    /**
     * 检查AccessToken是否过期，如果过期则重新获取。
     */
    fun ssoRenewal(context: Context)

    /**
     * 在未登录的情况下重新登录,或者检查AccessToken是否失效，如果AccessToken过期了，需要重新获取。
     */
    fun checkAndReLogin(context: Context)

    /**
     * 在未登录的情况下重新登录,或者检查AccessToken是否失效，如果AccessToken过期了，需要重新获取。
     */
    fun checkAndReLogin(context: Context, expired: Boolean, callBack: SSOCallback?)

    /**
     * 加密的密码
     */
    fun getEncPassword(): String?

    /**
     * @param data ：需要进行加密的数据
     */
    fun encrypt(data : String?) : String

    /**
     * @param data ：需要进行解密的数据
     */
    fun decrypt(data: String?) : String

    /**
     * @param context ：上下文
     * 判断是否首次登陆
     */
    fun judgeFirstLogin(context: Context)
}
