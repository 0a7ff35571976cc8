/*
 * Contract that other modules use to reach account state and actions; AccountServerImpl implements
 * it and registers it for ARouter. It covers current-user lookup, LiveData streams, token and
 * encryption helpers, login and renewal, tourist credentials, logout and re-login checks.
 */
package cn.com.talletia.account

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.framework.base.templates.BaseApplication

interface IAccountServer: IBaseServiceInterface {
    fun check(ctx:Context)
    /**
     * readCacheIfEmpty defaults to false, so callers get only the in-memory value unless they ask
     * for the local fallback.
     */
    fun getCurrentUserId(readCacheIfEmpty:Boolean = false):String?
    fun getCurrentAccount(readCacheIfEmpty:Boolean = false):Account?
    fun liveCurrentAccount():LiveData<Account>
    fun liveAccountStatus():LiveData<AccountStatus>


    fun getSSOToken(ctx:Context):String?
    fun getEncPassWord():String?
    fun encrypt(data:String?):String
    fun decrypt(data:String?):String

    fun login(ctx:Context,userNo:String,password:String)
    fun ssoRenewal(ctx:Context)
    /**
     * Passed to the three-argument checkAndReLogin; success carries the token and user number, and
     * httpError takes no details.
     */
    interface ReLoginCallback{
        fun failure(code: String?, msg: String?)
        fun error(throwable: Throwable?)
        fun httpError()
        fun success(token:String?, userNo: String)
    }

    fun getTenantId(): String?

    /**是否是游客账号*/
    abstract fun isTourist():Boolean
    /**获取游客账号的登陆名也就是用户账号*/
    abstract fun getTouristName():String
    /**获取游客账号的密码*/
    abstract  fun getTouristPwd():String

    /**
     * 退出登录
     */
    fun logout(ctx:Context = BaseApplication.instance,reason:LoginReason= LoginReason.NORMAL):Boolean

    fun judgeFirstLogin(ctx:Context)
    fun checkAndReLogin(ctx:Context)
    fun checkAndReLogin(ctx:Context,expired:Boolean,callback:ReLoginCallback?)
    fun getAccountStatus(): AccountStatus?
}
