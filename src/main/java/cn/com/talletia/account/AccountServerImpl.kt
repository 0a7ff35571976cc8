/*
 * Exposes account operations to other modules through ARouter at /account/server, passing almost
 * every call on to AccountRepository. Current-user reads come from the repository's LiveData
 * values, with an optional fallback to the locally stored copy when readCacheIfEmpty is set.
 * logout first rejects a device-changed logout without a mobile number. It then posts false to the
 * base service's message LiveData before asking the repository to log out. Tourist checks compare
 * the stored current_account setting with a login name decrypted from a constant chosen by build
 * type.
 */
package cn.com.talletia.account

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.android.util.decrypt as decryptText
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.base.IZTEBaseInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/account/server")
class AccountServerImpl : IAccountServer {

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

    override fun check(ctx: Context) {
        // Logs a stack trace of depth 5 so the log shows which caller triggered the check.
        AccountLogger.i("AccountServerImpl","check Stack:${TraceUtil.of(5)}")
        AccountRepository.check(ctx)
    }

    override fun getCurrentUserId(readCacheIfEmpty: Boolean): String? {
        // The in-memory value wins; the local read happens only when readCacheIfEmpty is true and
        // the value is null or empty, so with false a null or "" is returned as is.
        var account = AccountRepository.currentUserId.value
        if(readCacheIfEmpty){
            if (account.isNullOrEmpty()) {
                account = AccountRepository.getUserIdFormLocal()
            }
        }
        AccountLogger.i("AccountServerImpl","getCurrentUserId:${account}, readCacheIfEmpty: $readCacheIfEmpty")
        return account
    }

    override fun getCurrentAccount(readCacheIfEmpty: Boolean): Account? {
        // Same order as getCurrentUserId, but only null triggers the local read.
        var account = AccountRepository.currentAccount.value
        if(readCacheIfEmpty){
            if (account == null) {
                account = AccountRepository.getCurAccoutFormLocal()
            }
        }
        AccountLogger.i("AccountServerImpl","getCurrentAccount:${account}, readCacheIfEmpty: $readCacheIfEmpty")
        return account
    }

    override fun liveCurrentAccount(): LiveData<Account> {
        // The cast hands callers the repository's account holder typed as read-only LiveData.
        return AccountRepository.currentAccount as LiveData<Account>
    }

    override fun liveAccountStatus(): LiveData<AccountStatus> {
        return AccountRepository.accountStatus
    }

    override fun logout(ctx: Context, reason: LoginReason): Boolean {
        AccountLogger.i("AccountServerImpl", "logout Stack: " + TraceUtil.of())
        val account = AccountRepository.currentAccount.value
        // For DEVICE_CHANGED, a missing account or empty mobile ends the call with false before
        // anything is posted, e.g. account null gives mobile null, isNullOrEmpty true, return
        // false.
        if (reason == LoginReason.DEVICE_CHANGED && account?.mobile.isNullOrEmpty()) {
            return false
        }
        // The base service is looked up by path on every logout, and the log records which class
        // came back.
        val service = ARouter.getInstance()
            .build("/cn_com_talletia_base/zteBaseService")
            .navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_base/zteBaseService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6)
        )
        (service as IZTEBaseInterface).getMsgLiveData().postValue(false)
        // The repository's logout result is returned to the caller.
        return AccountRepository.loginOut(ctx, reason)
    }

    override fun judgeFirstLogin(ctx: Context) {
        AccountLogger.i("AccountServerImpl","judgeFirstLogin Stack: " + TraceUtil.of())
        AccountRepository.judgeFirstLogin(ctx)
    }

    override fun checkAndReLogin(ctx: Context) {
        AccountRepository.checkAndReLogin(ctx)
    }

    override fun checkAndReLogin(
        ctx: Context,
        expired: Boolean,
        callback: IAccountServer.ReLoginCallback?
    ) {
        AccountRepository.checkAndReLogin(ctx, expired, callback)
    }

    override fun getAccountStatus(): AccountStatus? {
        // Returns the repository's current status as a plain value rather than a LiveData.
        return AccountRepository.getAccountStatusNotLiveData()
    }

    override fun getSSOToken(ctx: Context): String? {
        return AccountRepository.getSSOToken(ctx)
    }

    override fun getEncPassWord(): String? {
        return AccountRepository.getEncPassword()
    }

    override fun encrypt(data: String?): String {
        return AccountRepository.encrypt(data)
    }

    override fun decrypt(data: String?): String {
        return AccountRepository.decrypt(data)
    }

    override fun login(ctx: Context, userNo: String, password: String) {
        AccountRepository.loginByCode(ctx, userNo, password)
    }

    override fun ssoRenewal(ctx: Context) {
        AccountRepository.ssoRenewal(ctx)
    }

    override fun getTenantId(): String? {
        return AccountRepository.getTenantId()
    }

    /* 是否正在使用游客登录名以及游客账号*/
    override fun isTourist(): Boolean {

        // The general config is read first and the per-user config only when that is null or
        // empty; isTourist is true only when the result equals getTouristName.
        var stringConfig = SharedPreferenceUtil.getStringConfig("current_account", "")
        if(stringConfig.isNullOrEmpty()){
             stringConfig = SharedPreferenceUtil.getStringUserIdConfig("current_account", "")
        }

        return stringConfig == getTouristName()
    }

    /**
     * 根据build不同的方式返回游客账号 和密码
     */
    override fun getTouristName(): String {
        // BUILD_TYPE "release" selects one encrypted constant; every other build type selects the
        // other, and decryptText is the imported decrypt.
        return  if(BuildConfig.BUILD_TYPE.equals("release")){
             decryptText("b29LWW10Q0J1Nk5aZUV6QWhybEdvbzRsSXpPQjRnQ05JeUlTRFJpY2h0M3YwQnA5QzY5VEZia2tGRTJrRklKR2ZIaElmMjBRTitsbQpQTEIwN2djNlRTRHFnWTMvbjlMdThvU2FTOUNDSm5vPQo=");
        }else {
             decryptText("cVRrWjN0RDZqY1JUY1dObW1nSWQ1QnYxaTRsTzRkZ2VtZ2tablRST3A4Ulo2TUt6MWVUTFJUUVFpV3l5MGZrak53TndrSUEyenUyLwpTVTkraGIyVjRTUVQrMTJZazVTczRlV3U1cFVYcTlnPQo=");
        }
    }

    override fun getTouristPwd(): String {
        // Same build-type choice as getTouristName, applied to the password constants.
        return  if(BuildConfig.BUILD_TYPE.equals("release")){
             decryptText("QURGSy9EY3ozVXZScmRIZzVhRmdwaXBzbVQ4c1FlenllRytSQU8vV2FaMi9WZHZydlRDY3BJc1BLRVQrR2sxajVIalhrTkVMMjBpTgpicGdPTWp1c3h0UksvRTBFRDBLSTdjSDBVUVc2bEJVPQo=");
        }else {
             decryptText("SXdUcEFjWkJKci92WnBPMWpKcWUvb3pkNGtvWHhpRjc0MnBiTXRRTU1Da0k4a3VhTE45bmtDeHRPVkoyTGJxN2hmbndINlJBT1R4NgpqYjYyejFBMlZLZFpNM0ZSRnR0Mkg4MDFoaDBtc2o4PQo=");
        }
    }

}
