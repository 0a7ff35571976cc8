/*
 * Singleton repository that turns the SSO service's stream of login results into AccountStatus
 * values, and hands login, logout, renewal, token and SMS calls on to that service. Each result is
 * mapped by accountStatusBySSOResult, which updates currentUserId and currentAccount and, for an
 * idle result, clears cached login data; a non-null result is also posted as an AccountEvent. A
 * successful status with an account is written as the only row of the local AccountEntity table,
 * which the local getters read back. Registration checks use Retrofit APIs, and device checks use
 * a security service found through ARouter that may be absent.
 */
package cn.com.talletia.account.repository

import android.app.Activity
import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.account.LoginReason
import cn.com.talletia.account.LoginReason.NORMAL
import cn.com.talletia.account.LoginStatus.Cancel
import cn.com.talletia.account.LoginStatus.Failed
import cn.com.talletia.account.LoginStatus.Idle
import cn.com.talletia.account.LoginStatus.Loading
import cn.com.talletia.account.LoginStatus.Success
import cn.com.talletia.account.AccountEvent
import cn.com.talletia.account.api.RegisterApi
import cn.com.talletia.account.api.UacPasswordApiImpl
import cn.com.talletia.account.constants.AccountImplConstants
import cn.com.talletia.account.crypto.SSOEncryption
import cn.com.talletia.account.datasource.AccountDataLocalSource
import cn.com.talletia.account.db.AccountEntity
import cn.com.talletia.account.model.AccessTokenResponse
import cn.com.talletia.account.model.RegisterAccountExistRequest
import cn.com.talletia.account.model.SendSmsRequest
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOInterface
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.app.ztesso.SSOApiUtils
import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.extension.switchMapAndSyncCache
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.DeviceCheckResultEPMS
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Being an object, one instance holds the LiveData and the lazily built services for the whole
 * process.
 */
object AccountRepository  : BaseRemoteRepository<AccountDataLocalSource>(AccountDataLocalSource()){
    const val TAG = "AccountRepo"

    /**
     * 当前登录用户的工号
     */
    val currentUserId = MutableLiveData("")

    /**
     * 当前用户账户信息
     */
    val currentAccount = MutableLiveData<Account>()

    /**
     * 账户服务接口
     */
    private val accountApi: RegisterApi by lazy {
        // Built once, on first use; RetrofitCache.getRetrofit gets the base URL and a block that
        // builds Retrofit with Gson conversion, RxJava2 call adapters and the shared OkHttp
        // client.
        val baseUrl = AccountImplConstants.baseUrl
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().run {
                baseUrl(baseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
                build()
            }
        }.create(RegisterApi::class.java)
    }

    /**
     * SSO登录接口
     */
    private val ssoService: SSOInterface by lazy { SSOApiUtils.getServer() }

    /**
     * 登录的状态
     */
    val accountStatus: LiveData<AccountStatus> = ssoService.liveSsoLogin().switchMapAndSyncCache(Function {ssoResult ->
        AccountLogger.d("$TAG","[Start] switchMapAndSyncCache: $ssoResult")
        // A null SSO result yields an Idle status without posting any event or touching the
        // current user.
        ssoResult?.run {
            val loginStatus = accountStatusBySSOResult(ssoResult)
            AccountLogger.d("$TAG","[Start] accountStatus: $ssoResult, ${loginStatus.status}")
            // The event is posted for every non-null result before the LiveData is returned, so
            // bus listeners see loading and failure states too.
            ZTELiveEventBus.get<AccountEvent>().post(AccountEvent(loginStatus))
            // A fresh LiveData holding the single mapped status is created for each result.
            MutableLiveData<AccountStatus>(loginStatus)
        }?:MutableLiveData<AccountStatus>(AccountStatus(Idle))
    }){
        // The trailing block runs with each mapped status; only a Success carrying a non-null
        // account changes the local table.
        val status = it.status
        if(status is Success && status.account != null){
            // Deleting before saving keeps at most one row, so queryFirst in the local getters
            // returns the latest signed-in account.
            AccountEntity().deleteAll()
            AccountEntity(status.account.userId, status.account.employeeId, status.account.userName
                , status.account.nameEn, status.account.nameZn, status.account.departmentZh
                , status.account.departmentEn, status.account.userType, status.account.tenantId,status.account.tenantName,status.account.tenantNameEn,status.account.mobile).save()
            AccountLogger.d("$TAG","[Start] accountStatus: update local ${it.status} completed")
        }
    }

    /**
     * 设备检测服务
     */
    private val securityService by lazy {
        // Resolved on first access. If the route is missing, the service is null.
        val service = ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation()
        // Logs the resolved class name, or "null", along with a call trace, to help find a missing
        // route.
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_security/SecurityService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        // The safe cast yields null when the route is missing or the object is not a
        // SecurityInterface; callers must handle null.
        service as? SecurityInterface
    }

    /**
     * 从账户表里获取当前账户信息
     */
    fun getCurAccoutFormLocal(): Account? {
        // Returns null when the table is empty; fields are passed in the same order as they are
        // saved in accountStatus.
        return AccountEntity().queryFirst()?.run {
            Account(userId, employeeId, userName, nameEn, nameZn, departmentZh, departmentEn, userType, tenantId, tenantName, tenantNameEn, mobile)
        }
    }

    suspend fun getAccessToken(code: String): AccessTokenResponse? {
        // Suspends until the API returns; the nullable result is passed back unchanged.
        return accountApi.getAccessToken(code = code)
    }

    suspend fun getVerifyCode(mobile: String): BaseResponse<Any> {
        // Besides businessType, the request carries a time-based random string from SSOEncryption,
        // while the mobile number travels as a separate argument.
        return UacPasswordApiImpl.uacPasswordApi.sendSms(SendSmsRequest(businessType = 2, securityStr = SSOEncryption.getRandomTimeStr()), mobile)
    }

    /**
     * 检验账户存在与否
     */
    suspend fun checkAccountExist(account: String): BaseResponse<Boolean> {
        // The account is encrypted into securityStr, and the plain account is also sent as its own
        // argument.
        val encryptStr = SSOEncryption.getEncryptStr(account)
        return UacPasswordApiImpl.uacPasswordApi.checkAccountExist(RegisterAccountExistRequest(securityStr = encryptStr), account)
    }

    //第三方登录
    fun ssoLoginByThird(ctx: Context
                    ,   thirdParty: String
                    ,   thirtyPartyAppId: String
                    ,   code: String
                    ,   callback: SSOCallback?
                    ,   notExistCallback: (userName:String)->Unit){
        // Passes everything straight on; notExistCallback receives a user name from the SSO
        // service.
        ssoService.ssoLoginByThird(ctx,thirdParty,thirtyPartyAppId,code,callback,notExistCallback)
    }

     //第三方注册
     fun ssoThirdSignUp(ctx: Context
                   ,   thirdParty: String
                   ,   thirtyPartyAppId: String
                   ,   phone: String
                   ,   validCode: String
                   ,   securityKey: String
                   ,   callback: SSOCallback?) {
        // Forwards the sign-up; the outcome arrives only through the callback.
        ssoService.ssoThirdSignUp(ctx,thirdParty,thirtyPartyAppId,phone,validCode,securityKey,callback)
    }

    /**
     * 获取最后登陆用户的userId, 从账户表里获取
     */
    fun getUserName():String{
        // Returns an empty string, not null, when no account row exists.
        return AccountEntity().queryFirst()?.userId ?: ""
    }

    /**
     * 获取登录的状态,非LiveData
     */
    fun getAccountStatusNotLiveData() = accountStatus.value

    /**
     * 登录结果转换成登录状态
     */
    private fun accountStatusBySSOResult(ssoResult:SSOResult):AccountStatus{

        // Each branch builds exactly one AccountStatus; only Success and Idle also change
        // currentUserId and currentAccount.
        val loginStatus = when (ssoResult) {
            is SSOResult.Success -> {
                AccountLogger.i("$TAG", "login result=${ssoResult.userInfo}")
                // If userInfo is null, the result becomes Failed() with no message, even though
                // SSO reported success.
                val status = ssoResult.userInfo?.run {
                    // userName fills both the userName and nameZn slots; if employeeId is null or
                    // empty (for example ""), currentUserId takes userId instead.
                    val account = Account(userId,employeeId,userName,userNameEn,userName,deptName,deptNameEn,userType,tenantId,tenantName,tenantNameEn,mobile)
                    // 工号为空时使用userId
                    currentUserId.value = if (employeeId.isNullOrEmpty()) account.userId else employeeId
                    currentAccount.value = account
                    Success(account)
                } ?: Failed()
                AccountStatus(status)
            }
            is SSOResult.Loading -> {
                AccountLogger.i("$TAG", "login result Loading")
                AccountStatus(Loading())
            }
            is SSOResult.Failure -> {
                AccountLogger.i("$TAG", "login result Failure=${ssoResult.code}, ${ssoResult.msg}")
                AccountStatus(Failed(ssoResult.msg, ssoResult.code))
            }
            is SSOResult.HttpError -> {
                AccountLogger.i("$TAG", "login result HttpError")
                // A network error carries no server text, so the message is chosen by the app
                // language.
                AccountStatus(Failed(if(Languages.isEnglish()) "Network Connecting Error" else "网络连接异常"))
            }
            is SSOResult.Error -> {
                AccountLogger.i("$TAG", "login result Error=${ssoResult.th?.message}")
                // A throwable without a message gives an empty failure message.
                AccountStatus(Failed(ssoResult.th?.message ?: ""))
            }
            is SSOResult.Idle -> {
                AccountLogger.w("$TAG", "login Idle=${ssoResult.reason}")
                // Clearing happens here as well as in loginOut, so a logout started by the SSO
                // side also wipes the local row and writes logout flags.
                currentUserId.value = ""
                currentAccount.value = null
                // Reasons are mapped between the two LoginReason enums by ordinal, so both enums
                // must keep the same order.
                updateCacheForLogOut(LoginReason.getReason(ssoResult.reason.ordinal))
                AccountStatus(Cancel(LoginReason.getReason(ssoResult.reason.ordinal)))
            }
            else -> AccountStatus(Cancel(NORMAL))
        }
        return loginStatus
    }



    fun loginByCode(ctx: Context, mobile: String, msgcode: String) {
        // Logs the mobile number with a short call trace; the result comes back only through the
        // SSO result stream.
        AccountLogger.d(TAG, " login: $mobile: ${TraceUtil.of(3)}")
        ssoService.ssoLoginByCode(ctx, mobile, msgcode)
    }

    fun loginByPwd(ctx: Context, mobile: String, msgcode: String) {
        AccountLogger.d(TAG, " login: $mobile: ${TraceUtil.of(3)}")
        ssoService.ssoLoginByPwd(ctx, mobile, msgcode)
    }

    fun loginOut(ctx: Context, reason: LoginReason = NORMAL): Boolean {
        // Local cache is cleared before the SSO logout, and stays cleared even if ssoLogout
        // returns false.
        updateCacheForLogOut(reason)
        return ssoService.ssoLogout(ctx, cn.com.talletia.app.ztesso.LoginReason.getReason(reason.ordinal))
    }

    private fun updateCacheForLogOut(reason: LoginReason = NORMAL){
        AccountLogger.i("LoginViewModel", "[Login pipeline] loginOut: ${TraceUtil.of()}")
        // Stores the reason's ordinal under the kick-out notice key, so a later screen can tell
        // why the user was logged out.
        MmkvUtils.put("cn.com.talletia.kick.out.notify", reason.ordinal,"loginTips") //被踢通知
        MmkvUtils.put("isLanucher", false)
        AccountLogger.w(TAG, "loginOut(${accountStatus.value})")
        // Removes the saved account row, so getUserName and getUserIdFormLocal then return "".
        AccountEntity().deleteAll()
    }

    fun judgeFirstLogin(ctx: Context) {
        ssoService.judgeFirstLogin(ctx)
    }

    fun check(ctx: Context) {
        ssoService.ssoCheck(ctx)
    }

    fun getSSOToken(ctx: Context): String? {
        // Returns an empty string instead of asking SSO when no user is set; the SSO call itself
        // may still yield null.
        if (currentUserId.value.isNullOrEmpty()) {
            AccountLogger.w(TAG, "getSSOToken(currentUserId.value.isNullOrEmpty()), ${TraceUtil.of(3)}")
            return ""
        }
        return ssoService.getSSOToken(ctx)?.value
    }

    fun checkAndReLogin(ctx:Context)    {
        ssoService.checkAndReLogin(ctx)
    }

    fun checkAndReLogin(ctx: Context, expired: Boolean, callback: IAccountServer.ReLoginCallback?)    {
        // Adapts the nullable ReLoginCallback; each of the four SSO outcomes is forwarded and
        // silently dropped when callback is null.
        ssoService.checkAndReLogin(ctx,expired,object : SSOCallback {
            override fun success(token: String?, userNo: String) {
                callback?. success(token,userNo)
            }

            override fun failure(code: String?, msg: String?) {
                callback?. failure(code,msg)
            }

            override fun error(th: Throwable?) {
                callback?. error(th)
            }

            override fun httpError() {
                callback?. httpError()
            }

        })
    }

    fun ssoRenewal(ctx: Context) {
        ssoService.ssoRenewal(ctx)
    }

    fun sendMsgCode(ctx: Context, mobile: String, callback: SSOCallback?) {
        ssoService.sendMsgCode(ctx, mobile, callback)
    }

    fun navigate2Home(ctx: Context,navigationCallback: NavigationCallback ,withParams: Postcard.() -> Unit = {}) {
        AccountLogger.i("navigate2Home: $ctx, ${TraceUtil.of()}")
        // The !! throws a NullPointerException when the security route is missing, unlike
        // checkDevice, which returns empty LiveData.
        securityService!!.saveLoginTime(ctx)
        ZLogger.i("Router", "[startNavigation]: /main/home, ${TraceUtil.of(6)}")
        // withParams runs first, so the timeout and Account parcelable set below replace any
        // matching values it set.
        val postcard = ARouter.getInstance().build("/main/home").apply(withParams)
        postcard.timeout = 30
        // currentAccount may be null when no user is signed in, so the home route can receive a
        // null Account.
        postcard.withParcelable("Account", currentAccount.value)
        postcard.navigation(ctx , navigationCallback)
    }

    fun getEncPassword(): String? {
        return ssoService.getEncPassword()
    }

    /**
     * 获取最后登陆账户工号, 从账户表里获取
     */
    fun getUserIdFormLocal():String?{
        // Gives "" rather than null when there is no row, despite the nullable return type.
        return AccountEntity().queryFirst()?.employeeId ?: ""
    }

    /**
     * 检测设备,返回检测结果,无安全服务时返回空的LiveData
     */
    fun checkDevice(ac: Activity): LiveData<DeviceCheckResult> {
        // Returned LiveData never gets a value, so observers receive nothing when no security
        // service exists.
        if (securityService == null) {
            return MutableLiveData()
        }
        return securityService!!.checkDevice(ac)
    }

    /**
     * 获取EPMS的认证信息检测设备,返回检测结果,无安全服务时返回空的LiveData
     */
    fun encryptCheckDevice(ac: Activity,appId:String): LiveData<DeviceCheckResultEPMS> {
        // Same fallback as checkDevice: an empty LiveData when the service could not be resolved.
        if (securityService == null) {
            return MutableLiveData()
        }
        return securityService!!.encryptCheckDevice(ac,appId)
    }

    fun encrypt(data: String?): String {
        return ssoService.encrypt(data)
    }

    fun decrypt(data: String?): String {
        return ssoService.decrypt(data)
    }

    fun getTenantId():String?{
        // Uses the application instance rather than a caller's context.
        return ssoService.getTenantId(BaseApp.instance)
    }

}
