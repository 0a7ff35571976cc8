/*
 * ARouter interceptor that holds navigation to home paths until the user's app config has loaded.
 * For such paths it resets the account service's colleague data and starts a config load on the io
 * scheduler. On success it writes each module's visibility and the whole config into the postcard,
 * then continues, or interrupts when no user number is set. One load is tracked at a time: a new
 * home navigation interrupts the earlier callback while its load is still active, then disposes
 * that subscription. Other paths continue unchanged.
 */
package cn.com.talletia.app

import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.repository.AppConfigRepository
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

@Interceptor(priority = 1)
class AppConfigInterceptor : IInterceptor {
    var dispose: Disposable? = null
    /**
     * Callback of the postcard whose load is tracked by dispose; it is replaced on each home
     * navigation.
     */
    private var pendingCallback: InterceptorCallback? = null

    companion object {
        const val TAG: String = "AppConfigInterceptor"
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val isNeedInterceptor = AccountApiUtils.isNavigateHomePath(postcard.path)
        if (isNeedInterceptor) {
            AppConfigLogger.d("[Start] AppConfigInterceptor process:: ${postcard.path}, ${AccountApiUtils.getCurrUserNo(false)}")
            //用户同事列表：清空后重新拉取
            val accountServer = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService")
                .navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = " +
                "${accountServer?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            (accountServer as AccountInterface).also {
                it.clearPersons()
                // Both queries take the current account's userId with !!, so a missing account or
                // userId throws before any config load starts.
                it.queryAndSaveZtePersons(AccountApiUtils.getCurrAccount(true)?.userId!!)
                it.queryNewMycolleagues(AccountApiUtils.getCurrAccount(true)?.userId!!)
            }

            // Disposing an earlier load drops its callbacks, so its pending postcard is
            // interrupted here first.
            if (null != dispose) {
                if (dispose?.isDisposed == false) {
                    pendingCallback?.onInterrupt(IOException("cn.com.talletia.app.config.superseded"))
                }
                dispose?.dispose()
            }
            pendingCallback = callback
            dispose = AppConfigRepository.loadAppConfig()
                .subscribeOn(Schedulers.io())
                .subscribe (
                    { appConfig ->
                        AppConfigLogger.d("[Start] AppConfigInterceptor loadAppConfig：获取用户配置Success")
                        //注入跳转参数
                        appConfig?.details?.forEach {
                            AppConfigLogger.d("AppConfigInterceptor parseUiConfig：${it.modelCode}, ${it.id}, ${it.isShow()}, ${it.modelName}")
                            // Each module code becomes a boolean extra, true only when isShow is
                            // 1.
                            postcard.withBoolean(it.modelCode, 1 == it.isShow())
                        }
                        postcard.withSerializable(
                            AppConfigApiUtils.APP_CONFIG_OBJ,
                            appConfig
                        )
                        //kick out, 取消跳转逻辑：
                        if (AccountApiUtils.getCurrUserNo(false).isNullOrEmpty()) {
                            // An empty current user number after the load is treated as kick out,
                            // so navigation stops with a marker message instead of continuing.
                            callback.onInterrupt(IOException("cn.com.talletia.kick.out.notify"))
                        }else{
                            callback.onContinue(postcard)
                        }
                    },
                    {
                        //失败时通知:
                        if ("channel" == "baosteel") {
                            callback.onContinue(postcard)
                        } else {
                            // A failed load interrupts the navigation with an IOException.
                            callback.onInterrupt(IOException("获取用户配置失败"))
                        }
                    }
                )
            // This logs right after subscribing, before any result arrives, because the load runs
            // on the io scheduler.
            AppConfigLogger.d("loadAppConfig：获取用户配置loading")
        } else {
            // Non-home paths pass through with no account reset and no config load.
            callback.onContinue(postcard)
        }

    }

    override fun init(context: Context) {
        AppConfigLogger.d("AppConfigInterceptor process init")
    }

}
