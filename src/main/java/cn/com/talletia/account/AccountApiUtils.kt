/*
 * Gathers the account module's route paths and extra keys as constants and offers static entry
 * points for the rest of the app. The navigate2 helpers build an ARouter Postcard for a fixed
 * path, let the caller add extras through withParams, log the request, then navigate with the
 * optional Context and callback. Every account query, logout and encrypt or decrypt call goes
 * through getServer, which looks up the IAccountServer provider registered at ACCOUNT_SERVER and
 * delegates to it, so this object keeps no state of its own.
 */
package cn.com.talletia.account

import android.content.Context

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmStatic

object AccountApiUtils {

    /**
     * Path prefixes: account routes are built under GROUP, e.g. ACCOUNT_UI_LOGIN becomes
     * "/account/accountLogin", and the home route under GROUP_MAIN becomes "/main/home".
     */
    private const val GROUP = "/account"
    private const val GROUP_MAIN = "/main"

    /** 推送消息点击事件通知，被踢下线 */
    const val KICK_OUT_NOTIFY = "cn.com.talletia.kick.out.notify"

    const val RE_LOGIN_TIPS = "loginTips"

    /** [RN_SCREEN_HW_RATIO] rn screen height-width ratio */
    const val RN_SCREEN_HW_RATIO = "rnScreenHWRatio"

    /**
     * 应用初始化
     */
    const val ACCOUNT_LOGIN_INIT = "${GROUP}/accountInitial"

    const val ACCOUNT_LOGIN_INIT_ACCOUNT = "Account"
    /**
     * 服务对外提供
     */
    const val ACCOUNT_SERVER = "${GROUP}/server"

    /**
     * 登录页面
     */
    const val ACCOUNT_UI_LOGIN = "${GROUP}/accountLogin"

    /**
     * 隐私页面
     */
    const val ACCOUNT_UI_LOGIN_PRIVACY = "${GROUP}/accountLoginPrivacy"

    /**
     * 验证码登录
     */
    const val ACCOUNT_UI_VERIFY_CODE_LOGIN = "${GROUP}/accountVerifyCodeLogin"

    /**
     * 绑定手机号
     */
    const val ACCOUNT_UI_BINDING_PHONE_NUMBER = "${GROUP}/accountBindingPhoneNumber"

    /**
     * 重置密码-验证身份
     */
    const val ACCOUNT_UI_RESET_VERIFY_IDENTITY = "${GROUP}/accountResetVerifyIdentity"

    /**
     * 重置密码-更改密码
     */
    const val ACCOUNT_UI_RESET_PASSWORD = "${GROUP}/accountResetPwd"

    /**
     * Main module app home uri
     */
    const val APP_MAIN_UI = "$GROUP_MAIN/home"

    /**
     * 免登之后，跳转ZMail页面
     */
    const val TRANSIT_URLSCHEME_ZMAIL_DATAKEY = "uri"

    /** 多设备登录设备一致性检测通过 */
    const val MULTI_DEVICE_STATUS_OK = "multiDeviceStatusOk"

    const val LISTEN_VOLUME_KEY_ACTION = "listenVolumeKeyAction"

    const val ISLISTEN_VOLUME_KEY = "isListenVolumeKey"

    const val ISLANUCHER = "isLanucher"

    /**
     * Opens the login screen. withParams runs on the Postcard before navigation, e.g. {
     * it.withString("k", v) } attaches an extra, and the default lambda adds nothing.
     */
    @JvmStatic
    fun navigate2Login(ctx: Context? = null,
                       callback: NavigationCallback? = null,
                       withParams: (Postcard) -> Unit = { }) {
        ZLogger.d(GROUP, "navigate2Login: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_LOGIN, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_LOGIN).apply(withParams).navigation(ctx, callback)
    }

    /**
     * Same flow as navigate2Login, but aimed at the ACCOUNT_UI_RESET_PASSWORD route.
     */
    @JvmStatic
    fun navigate2ResetPwd(ctx: Context? = null,
                       callback: NavigationCallback? = null,
                       withParams: (Postcard) -> Unit = { }) {
        ZLogger.d(GROUP, "navigate2ResetPwd: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_RESET_PASSWORD, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_RESET_PASSWORD).apply(withParams).navigation(ctx, callback)
    }

    /**
     * Same flow aimed at APP_MAIN_UI, the path that isNavigateHomePath recognises.
     */
    @JvmStatic
    fun navigate2Home(ctx: Context? = null,
                      callback: NavigationCallback? = null,
                      withParams: (Postcard) -> Unit = { }) {
        ZLogger.d(GROUP, "navigate2Home: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $APP_MAIN_UI, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(APP_MAIN_UI).apply(withParams).navigation(ctx, callback)
    }

    /**
     * Same flow aimed at the privacy page route.
     */
    @JvmStatic
    fun navigate2Privacy(ctx: Context? = null,
                      callback: NavigationCallback? = null,
                      withParams: (Postcard) -> Unit = { }) {
        ZLogger.d(GROUP, "navigate2Privacy: $ctx, ${TraceUtil.of(3)}")
        ZLogger.i("Router", "[startNavigation]: $ACCOUNT_UI_LOGIN_PRIVACY, ${TraceUtil.of(6)}")
        ARouter.getInstance().build(ACCOUNT_UI_LOGIN_PRIVACY).apply(withParams).navigation(ctx, callback)
    }

    /**
     * Exact string match against APP_MAIN_UI: "/main/home" returns true, while "/main/home/" or
     * "/main/Home" return false.
     */
    @JvmStatic
    fun isNavigateHomePath(path: String): Boolean {
        return APP_MAIN_UI == path
    }

    /**
     * Both readers pass readCacheIfEmpty straight to the server. It defaults to false, and how any
     * cache is read is left to the IAccountServer implementation.
     */
    @JvmStatic
    fun getCurrUserNo(readCacheIfEmpty: Boolean = false) = getServer().getCurrentUserId(readCacheIfEmpty)

    @JvmStatic
    fun getCurrAccount(readCacheIfEmpty: Boolean = false) = getServer().getCurrentAccount(readCacheIfEmpty)

    @JvmStatic
    fun getSSOToken(ctx: Context) = getServer().getSSOToken(ctx)

    /**
     * Logs the call, then returns whatever the server's logout reports. The reason defaults to
     * LoginReason.NORMAL when callers pass only a Context.
     */
    @JvmStatic
    fun logout(ctx: Context, reason: LoginReason = LoginReason.NORMAL): Boolean {
        ZLogger.d(GROUP, "logout: $ctx, ${TraceUtil.of(3)}")
        return getServer().logout(ctx, reason)
    }

    @JvmStatic
    fun getPassword() = getServer().getEncPassWord()
    @JvmStatic
    fun getEncPassword() = getServer().getEncPassWord()

    /**
     * encrypt and decrypt accept nullable input and hand it to the server unchanged. By their
     * declared type they always return a non-null String.
     */
    fun encrypt(data: String?): String {
        return getServer().encrypt(data)
    }

    @JvmStatic
    fun decrypt(data: String?): String {
        return getServer().decrypt(data)
    }

    @JvmStatic
    fun getTenantId() = getServer().getTenantId()

    /**
     * @return true, 当前未登录用户信息
     */
    @JvmStatic
    fun isTourist() = getServer().isTourist()

    /**
     * Resolves the provider on every call instead of caching it here, and logs its class name at
     * warning level. If nothing is registered, the lookup yields null and the cast to
     * IAccountServer throws, so every helper above fails the same way.
     */
    @JvmStatic
    fun getServer(): IAccountServer {
        val service = ARouter.getInstance().build(ACCOUNT_SERVER).navigation()
        ZLogger.w("Router", "[getRouterService]: $ACCOUNT_SERVER = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        return service as IAccountServer
    }

}
