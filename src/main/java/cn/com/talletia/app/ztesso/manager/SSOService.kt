/*
 * Registers an SSO service that other modules reach by router path. Each method forwards to
 * SSOManager and reads the current account name from SSOManager.loginAccName at call time, instead
 * of taking it from the caller. Results arrive through SSOManager's shared ssoResult LiveData,
 * through the SSOCallback given to the callback form of checkAndReLogin, or as direct return
 * values. init and onDestroy only log.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.app.ztesso.FeatureLogin
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.SSOInterface
import cn.com.talletia.app.ztesso.SSOResult
import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.sendMsgCode
import cn.com.talletia.app.ztesso.util.SSOLog
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.data.logger.ZLogger

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * sso登录验证业务实现
 *
 */
@Route(path = "/cn_com_talletia_app_sso/SSOService")
class SSOService : FeatureLogin(), SSOInterface {

    companion object {
        /**
         * Logging module created once and shared by all instances of the service.
         */
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_sso")
    }

    /**
     * 初始化
     */
    override fun init(context: Context?) {
        SSOLog.i("SSOService init")
    }

    override fun judgeFirstLogin(ctx: Context) = SSOManager.judgeFirstLogin(ctx)

    override fun liveSsoLogin(): LiveData<SSOResult> {
        Log.d("SSO", "liveSsoLogin() ${SSOManager.ssoResult.value}")
        SSOLogger.i("SSOService", "liveSsoLogin() ${SSOManager.ssoResult.value}")
        // Returns the same LiveData instance on every call, so observers stay attached across
        // checks and logouts.
        return SSOManager.ssoResult
    }

    /**
     * 监听系统的登录状态
     */
    override fun ssoCheck(ctx: Context) {
        SSOLogger.i("SSOService", "ssoCheck() ${SSOManager.loginAccName()}")
        // A null or empty stored account ends the check with Idle.
        SSOManager.ssoCheck(ctx, SSOManager.loginAccName())
    }

    override fun ssoRenewal(ctx: Context) {
        // With no stored account the renewal fails with code 1000; the returned LiveData is
        // discarded here.
        SSOManager.ssoRenewal(ctx, SSOManager.loginAccName())
    }

    /**
     * 重登录
     * @param ctx
     */
    override fun checkAndReLogin(ctx: Context) {
        SSOLogger.i("SSOService", "checkAndReLogin() user_id is ${getSSOUserInfo(ctx)?.userId} and user_input is ${SSOManager.loginAccName()}")
        ZLogger.d("SSOService", "checkAndReLogin() user_id is ${getSSOUserInfo(ctx)?.userId} and user_input is ${SSOManager.loginAccName()}")
        // The returned LiveData is not kept; callers observe liveSsoLogin for the outcome.
        SSOManager.checkAndReLogin(ctx, SSOManager.loginAccName())
    }

    override fun checkAndReLogin(ctx: Context, expired:Boolean, callback: SSOCallback?){
        SSOLogger.i("SSOService", "checkAndReLogin()")
        ZLogger.d("SSOService", "checkAndReLogin()")
        // expired true bypasses the cached token and always runs the server check.
        SSOManager.checkAndReLoginNew(ctx, SSOManager.loginAccName(), expired,callback)
    }

    /**
     * 获取ssotoken
     * @param ctx
     */
    override fun getSSOToken(ctx: Context): LiveData<String> {
        return SSOManager.getSSOToken(ctx)
    }

    /**
     * 退出登录
     */
    override fun ssoLogout(ctx: Context, reason:LoginReason): Boolean {
        return SSOManager.ssoLogout(ctx,reason)
    }

    override fun getSSOUserInfo(ctx: Context): SSOUserInfoModel? {
        // Returns the mapped model, not the raw employee record; null when nothing is cached.
        return SSOManager.getNewSSOUserInfo(ctx)
    }

    override fun getEncPassword():String? {
        return SSOManager.getEncPassword()
    }

    /**
     * 对数据进行加密
     *
     * @param data 待加密数据
     *
     * @return
     */
    override fun encrypt(data: String?): String {
        // Values already carrying the $$ prefix pass through unchanged; null or empty input yields
        // an empty string.
        return SSOManager.checkToEncrypt(data)
    }

    /**
     * 对数据进行解密
     *
     * @param data 待解密数据
     *
     * @return
     */
    override fun decrypt(data: String?): String {
        // Unprefixed text is returned as given, and null or empty input gives an empty string.
        return SSOManager.checkToDecrypt(data)
    }

    /**
     * 获取租户Id
     */
    override fun getTenantId(ctx: Context): String? {
        return SSOManager.getTenantId(ctx)
    }

    override fun onDestroy() {
        SSOLog.i("SSOService onDestroy")
    }

    /**
     * 获取短信验证码
     */
    override fun sendMsgCode(ctx: Context, mobile: String,callback: SSOCallback?){
        // Calls the top-level sendMsgCode with SSOManager as its first argument. The four-argument
        // call cannot match this three-parameter member, so the top-level function is chosen.
        sendMsgCode(SSOManager,ctx,mobile,callback)
    }
}
