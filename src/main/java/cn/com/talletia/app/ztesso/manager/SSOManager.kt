/*
 * Holds SSO state for the process. It decides whether the cached login can be reused, runs the
 * server check or renewal through top-level helpers, and reports each outcome to the shared
 * ssoResult LiveData and to a per-call callback. The check flow runs ssoCheck first; on failure it
 * goes to checkFailure and ssoRenewal, and then to renewalFailure. checkAndReLoginNew instead
 * answers through the caller's SSOCallback. Cached data is read through MsgCodeDataSource, and
 * passwords are wrapped with a $$ prefix that marks encrypted text.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.model.MsgCodeDataModel
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo
import cn.com.talletia.app.ztesso.renewalFailure
import cn.com.talletia.app.ztesso.ssoCheckTo
import cn.com.talletia.app.ztesso.ssoRenewTo
import cn.com.talletia.app.ztesso.util.RSAEncryptionAndDecryption
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.launcher.ARouter

const val TAG = "SSOManager"
/**
 * Same text as the inline message sent with code 1000 by the flows below.
 */
const val USER_NO_EMPTY_MSG = "本地缓存异常，获取工号为空"
/**
 * Copies the cached employee record field by field, in constructor order. getNewSSOUserInfo
 * repeats this mapping, so both must change if SSOUserInfoModel's parameters move.
 */
fun MsgCodeEmployeeInfo.toEmpUserInfoModel() =
    SSOUserInfoModel(userId,
        userName,userNameEn,deptName,deptNameEn,userType,employeeId,tenantId,
        tenantName, tenantNameEn, mobile)

/**
 * A process-wide singleton, so ssoResult and tokenLiveData are shared by every caller and every
 * flow.
 */
object SSOManager: SSOManagerServices {

    /** 前缀: 代表密码已被加密 */
    private const val ENC_KEY = "\$\$"

    /** sso认证结果回调 LiveData */
    val ssoResult: MutableLiveData<SSOResult> = MutableLiveData(null)

    /** token获取结果回调 LiveData */
    var tokenLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 安全服务接口
     */
    private val securityInterface: SecurityInterface by lazy {
        // 获取 依赖倒置之 安全服务接口
        ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService")
            .navigation()
            .apply {
                // Resolved on first encrypt or decrypt, and the log names the class the route
                // returned. The route must be registered before that use, because a null result
                // makes the cast to SecurityInterface throw.
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_security/SecurityService" +
                        " = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            } as SecurityInterface
    }

    /**
     * 回调结果记录
     */
    fun postSSOResult(result: SSOResult) {
        SSOLogger.i("SSOManager", "eToken获取加密串-->${RSAEncryptionAndDecryption.getEncryptEtoken()}")
        SSOLogger.w("SSOManager", "[Start] postSSOResult(${ssoResult.value}): ${result}, ${TraceUtil.of(3)}")
        // Duplicates are dropped by equals against the current value, except HttpError, which is
        // posted again so observers see repeated network failures. The value compared is the last
        // one applied on the main thread, so a result posted moments earlier may not be visible
        // yet.
        if (result != ssoResult.value) {
            SSOLogger.d("SSOManager", "postSSOResult ssoResult: $result")
            ssoResult.postValue(result)
        } else {
            // 同一个异常错误才重新发送，其余异常不处理
            if (result is SSOResult.HttpError) {
                ssoResult.postValue(result)
            }
            SSOLogger.w("SSOManager", "postSSOResult ssoResult: equals")
        }
    }

    override fun loginAccName(): String?{
        return MsgCodeDataSource.readLoginAccName()
    }

    override fun judgeFirstLogin(ctx: Context?) {
        MsgCodeDataSource.judgeFirstLogin(ctx)
    }

    /**
     * 检测sso认证状态
     */
    override fun ssoCheck(ctx: Context,loginAccName:String?) {
        // The public entry passes no callback, so the outcome is reported only through ssoResult.
        ssoCheck(ctx,loginAccName,null)
    }

    /**
     * 检测sso认证状态
     */
    private fun ssoCheck(ctx: Context,loginAccName:String?,callback: SsoResultCallback?) {
        // Read up front because ssoCheckTo needs it; it may be null.
        val tenantId = getTenantId(ctx)
        ZLogger.d("SSOManager", "[Start] ssoCheck: $loginAccName")
        SSOLogger.d("SSOManager", "[Start] ssoCheck: $loginAccName")
        SSOLogger.i("SSOManager", "eToken获取加密${RSAEncryptionAndDecryption.getEncryptEtoken()}")
        // The steps run in order and stop at the first decision. A missing account or eToken gives
        // Idle, and a fresh cache gives Success without a network call. Otherwise the server check
        // runs.
        if (loginAccName.isNullOrEmpty()){
            postCallback(callback,SSOResult.Idle())
            return
        }
        //1.先判断本地有没有保存过eToken
        val ssoToken = getSSOEToken(ctx)
        if (ssoToken.isNullOrEmpty()) {
            SSOLogger.d("SSOManager", "ssoCheck:failure--> eToken.isNullOrEmpty")
            postCallback(callback, SSOResult.Idle())
            return
        }
        if (isExistAndNotExpired(ctx) == true) {
            val model: MsgCodeDataModel? = MsgCodeDataSource.readSSODataModel(ctx)
            if (model != null) {
                SSOLogger.d("SSOManager", "[Start] readSSOData: $model")
                // Reuses the cached token and user info, so no request is made while the cache is
                // valid.
                postCallback(callback, SSOResult.Success(model.token, getNewSSOUserInfo(ctx)))
            }
        }else {
                    // Each SSOCallback outcome is turned into the matching SSOResult and sent
                    // through postCallback, reaching both the LiveData and the callback.
                    ssoCheckTo(ctx, loginAccName, ssoToken, tenantId, object : SSOCallback {
                        override fun failure(code: String?, msg: String?) {
                            SSOLogger.d("SSOManager", "ssoReLogin:failure--> code:"+code+",msg:"+msg)
                            postCallback(callback,SSOResult.Failure(code = code, msg = msg))
                        }

                        override fun success(token: String?, userNo: String) {
                            postCallback(callback,SSOResult.Success(token, getNewSSOUserInfo(ctx)))
                        }

                        override fun error(th: Throwable?) {
                            postCallback(callback,SSOResult.Error(th))
                        }

                        override fun httpError() {
                            SSOLogger.d("SSOManager", "ssoCheck:httpError--> ${ssoResult.value}")
                            // A network error is ignored while a Success is held, so neither the
                            // LiveData nor the callback hears of it. Because of this,
                            // checkAndReLogin does not start a renewal in that case.
                            if (ssoResult.value is SSOResult.Success){
                                return
                            }
                            postCallback(callback,SSOResult.HttpError())
                        }
                    })

        }
    }

    /**
     * 重新登录.不检测登录状态
     */
    fun ssoRenewal(ctx: Context, loginAccName:String?, resultCallback: SsoResultCallback? = null): LiveData<SSOResult> {
        SSOLogger.d("SSOManager", "ssoRenewal: $loginAccName")
        ZLogger.d("SSOManager", "ssoRenewal: $loginAccName")
        // An empty account fails at once with code 1000 and never posts Loading.
        if (loginAccName.isNullOrEmpty()) {
            postCallback(resultCallback,SSOResult.Failure(code = "1000", msg = "本地缓存异常，获取工号为空"))
        }else {
            // Loading goes to the LiveData only; the callback is not told of it.
            postSSOResult(SSOResult.Loading)
            ssoRenewTo(this, ctx, loginAccName, resultCallback)
        }
        // Returns the shared LiveData, not a per-call result, so observers may also see outcomes
        // of other flows.
        return ssoResult
    }

    // Posts to the LiveData first, then calls the callback. The callback is invoked even when
    // postSSOResult drops the result as a duplicate.
    fun postCallback(resultCallback: SsoResultCallback?, result: SSOResult) {
        SSOLogger.w("SSOManager", "postCallback(${ssoResult.value}) ssoResult: $result")
        postSSOResult(result)
        resultCallback?.onResult(result)
    }

    override fun checkAndReLogin(ctx: Context,loginAccName:String?): LiveData<SSOResult> {
        return checkAndReLogin(ctx,loginAccName,null)
    }

    // This method does not itself post to ssoResult: each outcome goes straight to the given
    // SSOCallback, and no renewal follows a failure.
    override fun checkAndReLoginNew(ctx: Context, loginAccName: String?, expired: Boolean ,callback: SSOCallback?){
        val ssoeToken = getSSOEToken(ctx)
        SSOLogger.i("SSOManager", "checkAndReLoin: expired:$expired, user: $loginAccName")
        // A missing eToken also gets code 1000 with the empty-account message.
        if (loginAccName.isNullOrEmpty()||ssoeToken.isNullOrEmpty()) {
            callback?.failure(code = "1000", msg = "本地缓存异常，获取工号为空")
            return
        }
        val tenantId = getTenantId(ctx)

        // The cache is trusted only when expired is false and the cache check returns true. For
        // example, expired true with a fresh cache still goes to the server. Both sides of and are
        // evaluated.
        if (expired.not() and (isExistAndNotExpired(ctx) == true)) {
            //2.本地缓存的token没有过期，不用重新登录
            callback?.success(MsgCodeDataSource.getSSOToken(ctx), loginAccName)
        } else {
            //3.token已过期，调用重新登录接口去获取新的token
            ssoCheckTo(ctx, loginAccName, ssoeToken, tenantId, object : SSOCallback {
                override fun failure(code: String?, msg: String?) {
                    SSOLogger.i("SSOManager", "checkAndReLoginNew failure loginAccName: $loginAccName, code=${code},msg->$msg")
                    callback?.failure(code, msg)
                }

                override fun success(token: String?, userName: String) {
                    SSOLogger.i("SSOManager", "checkAndReLoginNew success loginAccName: $loginAccName, userName->$userName")
                    callback?.success(token, userName)
                }

                override fun error(th: Throwable?) {
                    callback?.error(th)
                }

                override fun httpError() {
                    callback?.httpError()
                }
            })
        }
    }

    private fun checkAndReLogin(ctx: Context,loginAccName:String?,resultCallback: SsoResultCallback?): LiveData<SSOResult> {
        SSOLogger.d("SSOManager", "checkAndReLoin: $loginAccName")
        if (loginAccName.isNullOrEmpty()) {
            postCallback(resultCallback, SSOResult.Failure(code = "1000", msg = "本地缓存异常，获取工号为空"))
            return ssoResult
        }
        // Failure, Error and HttpError from the check start a renewal. Success and Idle end the
        // flow, so a missing eToken never leads to renewal.
        ssoCheck(ctx,loginAccName, object : SsoResultCallback {
            override fun onResult(ssoResult: SSOResult) {
                when(ssoResult){
                    is SSOResult.Failure -> {
                        checkFailure(ctx,loginAccName)
                    }
                    is SSOResult.Error -> {
                        checkFailure(ctx,loginAccName)
                    }
                    is SSOResult.HttpError -> {
                        checkFailure(ctx,loginAccName)
                    }
                    else -> {}
                }
            }

        })
        return ssoResult
    }

    // Renewal runs with its own callback. If it also ends in Failure, Error or HttpError,
    // renewalFailure gets this manager, the context and the account.
    internal fun checkFailure(ctx: Context,loginAccName:String?) {
        SSOLogger.d("SSOManager", "ssoCheck checkFailure: $loginAccName")
        ssoRenewal(ctx,loginAccName, object : SsoResultCallback {
            override fun onResult(ssoResult: SSOResult) {
                SSOLogger.d("SSOManager", "ssoRenewal result: $loginAccName, $ssoResult")
                when(ssoResult){
                    is SSOResult.Failure -> {
                        renewalFailure(SSOManager, ctx, loginAccName)
                    }
                    is SSOResult.Error -> {
                        renewalFailure(SSOManager, ctx, loginAccName)
                    }
                    is SSOResult.HttpError -> {
                        renewalFailure(SSOManager, ctx, loginAccName)
                    }
                    else ->{}
                }
            }

        })
    }

    // Idle carrying the reason is posted only when clearing succeeds; a false result leaves
    // ssoResult unchanged.
    override fun ssoLogout(ctx: Context, reason: LoginReason): Boolean{
        val isSuccess :Boolean = MsgCodeDataSource.clearAccount(ctx)
        SSOLogger.i("clear cache success ssoLogout: $isSuccess, $reason")
        // 注销成功
        if (isSuccess) {
            SSOLogger.i("ssoLogout($reason) ssoResult changed: $isSuccess")
            postSSOResult(SSOResult.Idle(reason))
        }
        return isSuccess
    }

    // A cached token is returned at once in a new LiveData, with no network call. Otherwise
    // check-and-relogin starts and the shared tokenLiveData is returned.
    override fun getSSOToken(ctx: Context): LiveData<String> {
        val ssoToken = MsgCodeDataSource.getSSOToken(ctx)
         if (ssoToken != null) {
            return MutableLiveData(ssoToken)
        }
        checkAndReLogin(ctx,MsgCodeDataSource.readLoginAccName(), object : SsoResultCallback {
            override fun onResult(ssoResult: SSOResult) {
                if (ssoResult is SSOResult.Success) {
                    tokenLiveData.postValue(ssoResult.token)
                } else if (ssoResult is SSOResult.Failure) {
                    tokenLiveData.postValue(null)
                    SSOLogger.e("SSOManager", "Get Token failure from relogin: msg = ${ssoResult.msg} , ${ssoResult.code}")
                } else if (ssoResult is SSOResult.Error) {
                    tokenLiveData.postValue(null)
                    SSOLogger.e("SSOManager", "Get Token error from relogin: msg = ${ssoResult.th?.message}")
                } else if (ssoResult is SSOResult.HttpError) {
                    tokenLiveData.postValue(null)
                    SSOLogger.e("SSOManager", "Get Token http error from relogin")
                } else if (ssoResult is SSOResult.Idle) {
                    tokenLiveData.postValue(null)
                    SSOLogger.e("SSOManager", "Get Token idle from relogin")
                }
            }

        })
        return tokenLiveData
    }

    /**
     * 获取sso用户信息
     */
    override fun getSSOUserInfo(ctx: Context): MsgCodeEmployeeInfo?{
        return MsgCodeDataSource.getSSOUserInfo(ctx)
    }

    /**
     * 获取sso用户信息
     */
    override fun getNewSSOUserInfo(ctx: Context): SSOUserInfoModel? {
        // Null when no employee info is cached; fields are copied in the same order as
        // toEmpUserInfoModel.
        return MsgCodeDataSource.getSSOUserInfo(ctx)?.let {
            SSOUserInfoModel(
                it.userId,
                it.userName,
                it.userNameEn,
                it.deptName,
                it.deptNameEn,
                it.userType,
                it.employeeId,
                it.tenantId,
                it.tenantName,
                it.tenantNameEn,
                it.mobile
            )
        }
    }

    /**
     * 获取sso 缓存的eToken
     */
    fun getSSOEToken(ctx: Context): String?{
        return MsgCodeDataSource.getSSOEToken(ctx)
    }

    /**
     * 获取sso 缓存的用户-租户id
     */
    fun getTenantId(ctx: Context): String?{
        return MsgCodeDataSource.getTenantId(ctx)
    }

    /**
     * sso缓存是否存在且未过期
     */
    private fun isExistAndNotExpired(ctx: Context): Boolean? {
        // Nullable; callers here compare the result with true, so null counts as expired.
        return MsgCodeDataSource.cacheExistAndNotExpired(ctx)
    }

    /**
     * 获取加密后的密码串
     */
    fun getEncPassword(): String?{
        // The stored password passes through checkToEncrypt. An already prefixed value comes back
        // unchanged, and null or empty gives an empty string.
        return checkToEncrypt(MsgCodeDataSource.getPassword())
    }

    /**
     * 对数据进行加密
     */
    fun checkToEncrypt(data: String?): String {
        // Example: null or empty gives empty, and $$abc is returned untouched. abc becomes $$
        // followed by the security service's output for abc. Repeated calls therefore never
        // encrypt twice.
        if (data.isNullOrEmpty()) return ""
        if (data.startsWith(ENC_KEY)) return data

        return ENC_KEY +
                securityInterface.encrypt(data)
    }

    /**
     * 对数据进行解密
     */
    fun checkToDecrypt(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        // Only $$-prefixed text is decrypted: $$xyz has its two-character prefix removed and xyz
        // is passed to the security service. Unprefixed text comes back unchanged.
        if (data.startsWith(ENC_KEY).not()) return data

        return data.substring(ENC_KEY.length)
            .let {
                securityInterface.decrypt(it)
            }
    }


    // Per-call listener for the flows above. It receives every result passed to postCallback,
    // including those the LiveData drops as duplicates.
    interface SsoResultCallback {
        fun onResult(ssoResult: SSOResult)
    }

}
