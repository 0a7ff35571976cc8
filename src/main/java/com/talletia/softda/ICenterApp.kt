/*
 * Sets up the process at startup. onCreate configures the sign module, initialises the document
 * module found by router path, installs RxJava global handlers, and creates and destroys a
 * WebView; configLog sets up the crash log SDK. The search screens' hooks are forwarded to a
 * lazily created default search provider. finishAndExit, reloadHomeForMessage and reloadLogin cast
 * appDelegate to ICenterAppDelegate, which works because createAppDelegate returns one. The
 * companion keeps shared constants, the system code set by configSignModule, a process-wide
 * CompositeDisposable disposed in onTerminate, and ins for reaching the instance.
 */
package com.talletia.softda

import android.content.Context
import android.webkit.WebView

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.sign.FinishModel
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignMode
import cn.com.talletia.ztesearch.ISearcherProvider
import cn.com.talletia.ztesearch.ui.ifs.SearchableApp

import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.util.AppLogger

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

const val APP_TAG = "iCenter"

class ICenterApp : BaseApp(), SearchableApp {

    companion object {
        const val TAG = "IcenterApp"

        /**
         * lateinit, so reading it before configSignModule has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sysCode: String

        const val BINJIANG_SYSTEM_CODE = "100000432200"
        const val ICenter_SYSTEM_CODE = "100000432200"
        const val ZHANGJIANG_SYSTEM_CODE = "100000432200"
        const val SUPPLIER_SYSTEM_CODE = "130000192285"
        const val AGENT_ID = "zte-km-icenter-android"
        const val APPLICATION_NAME = "ICENTER_$AGENT_ID"
        const val SUPPLIER_AGENT_ID = "iCenter-km-android"

        const val CTYUN_AGENT_ID = "ctyun-km-android"
        const val CTYUN_APPLICATION_NAME = "CTYUN_$CTYUN_AGENT_ID"
        const val CTYUN_SYSTEM_CODE = "\t100000432200_tianyi"
        const val CTYUN_SYSTEM_CODE_TEST = "\t100000432200_testtianyi"
        val cTYunSystemCode: String
            get() = CTYUN_SYSTEM_CODE
        /**
         * Shared by the whole process. Once onTerminate has disposed it, any disposable later
         * added to it is disposed at once.
         */
        val compositeDisposable = CompositeDisposable()
        /**
         * The cast throws ClassCastException if the instance BaseApp holds is not an ICenterApp.
         */
        val ins: ICenterApp
            get() = BaseApp.getInstance() as ICenterApp
    }

    // The search screens read their searchers and loaders from the app; the default search
    // provider holds them.
    private val searchProvider by lazy { ISearcherProvider.default_() }

    /**
     * Each of these overrides creates the provider on first use and returns whatever the provider
     * returns.
     */
    override fun getSearchResultViewHolderCreators() = searchProvider.getSearchResultViewHolderCreators()
    override fun getInitDataViewHolderCreators() = searchProvider.getInitDataViewHolderCreators()
    override fun getInitDataLoaderMap() = searchProvider.getInitDataLoaderMap()
    override fun getModelClickListeners() = searchProvider.getModelClickListeners()
    override fun getSearcherMap() = searchProvider.getSearcherMap()

    //退出APP
    fun finishAndExit(killProcess: Boolean) {
        (appDelegate as ICenterAppDelegate).finishAndExit(killProcess)
    }

    override fun createAppDelegate(): ApplicationDelegate {
        return ICenterAppDelegate()
    }


    override fun onCreate() {
        super.onCreate()
        AppLogger.i(TAG, "onCreate")
        System.out.println("IcenterApp onCreate")
        // Runs before the document service and the RxJava handlers are set up, so sysCode is
        // assigned before anything else in onCreate runs.
        configSignModule()

        // Looked up by router path. A missing document route yields null, and the safe cast then
        // skips initialisation.
        val documentService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = " +
                (if (documentService != null) documentService.javaClass.simpleName else "null") + ", " + TraceUtil.of(3))
        (documentService as DocumentInterface?)?.let {
            it.documentHelperInit(this, 0)
        }

        setRxJavaErrorHandler()
        WebView(this).destroy()
    }



    private fun setRxJavaErrorHandler(){
        // With this handler set, errors RxJava cannot deliver to a subscriber are printed and
        // logged instead of reaching the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { t ->
            t.printStackTrace()
            ZLogger.e(TAG, "ICenterApp setRxJavaErrorHandler ", t)
        }
        // Every Schedulers.computation() lookup goes through this function. It ignores the default
        // scheduler, logs, and wraps the shared CPU pool in a new executor scheduler each time.
        RxJavaPlugins.setComputationSchedulerHandler { _ ->
            ZLogger.d(TAG,"Computation Thread")
            val pool = ThreadUtil.getCpuComputaionExecutor()
            Schedulers.from(pool)
        }
    }

    //重新刷新主页面
    fun reloadHome( context: Context, vararg holdCanonicalActs: String) {
        appDelegate.reloadHome( context, *holdCanonicalActs)
    }

    private fun configSignModule() {
        val mode: SignMode
        // The build flavor picks the system code and the sign mode handed to the sign module.
        when (BuildConfig.FLAVOR) {
            "channel" -> {
                sysCode = "A00006"
                mode = SignMode.NOTIFICATION
            }
            else ->{
                sysCode = "A00006"
                mode = SignMode.NOTIFICATION
            }
        }
        // A null router result makes the SignInterface cast below throw. The language choice is
        // read once, when onCreate runs.
        val signService = ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = " +
                (if (signService != null) signService.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        (signService as SignInterface).config(sysCode) {
            it.signMode = mode
            it.finishModel = FinishModel.FINISH
            it.isShowUnSign = true
            it.languageType = if (Languages.isChinese()) LanguageType.ZH else LanguageType.EN
        }
    }


    override fun configLog() {
        MFLog.initMFLogSDK(this) {
            appName = "iCenter"
            crashTestHost = "http://crash-test.example:8888/"
            crashProdHost = "https://crash-prod.example/frame-logs/crashLog/"
            openConsole = false
            // 5 * 1024 * 1024 is 5,242,880 bytes. maxAliveTime is 432,000, the number of seconds
            // in five days. namePrefix is the build flavor.
            maxFileSize = 5 * 1024 * 1024
            maxAliveTime = 5 * 24 * 60 * 60
            namePrefix = BuildConfig.FLAVOR
            publicKey = "4cef5306f52b35387fdf9653d19c25c18f89f9051ad21133f9eef1d00890ce72f2e3b94cd4f19269513f80f7ebb844adbc309ecc6c2f1ba99aea6bb3435928a3"
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on devices this disposal
     * does not run.
     */
    override fun onTerminate() {
        super.onTerminate()
        compositeDisposable.dispose()
    }

    fun reloadHomeForMessage(context: Context, modeCode: String?) {
        (appDelegate as ICenterAppDelegate).reloadHomeForMessage(context, modeCode)
    }

    fun reloadLogin(context: Context) {
        (appDelegate as ICenterAppDelegate).reloadLogin(context)
    }
}
