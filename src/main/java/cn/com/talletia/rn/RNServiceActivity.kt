/*
 * Launches a React Native bundle from the app's external files "rn" folder, after asking an update
 * service whether a newer version exists. initData reads the route params and container config,
 * either from the injected fields or, when those are null, from the "rn_param1"/"rn_config1" JSON
 * extras. It checks the app id and fills the lateinit fields that initView, initLoad and openApp
 * read, so it must complete first. initLoad gets the update service through ARouter and observes
 * its status LiveData. The observer opens the bundle when no new version is found, after a
 * download completes, or on error in offline mode; otherwise the activity finishes.
 */
package cn.com.talletia.rn

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.core.BaseReactActivity
import cn.com.talletia.rn.core.ZTEReactActivityDelegate
import cn.com.talletia.rn.databinding.RnLoadingViewBinding
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.watermark.IWatermark

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivityDelegate
import com.google.gson.Gson

import java.io.File

@Route(path = "/cn_com_talletia_rn/rn/rnservice")
class RNServiceActivity : BaseReactActivity(), LifecycleOwner, IWatermark {

    val TAG = "RNLog"
    /**
     * Initial props handed to the bundle in openApp; initData fills it from the route's key/value
     * pair and, when the debug flag is on, from the stored debug launcher parameter.
     */
    private val launchData = Bundle()
    @JvmField
    @Autowired(name = "rn_param")
    var rnParams: RNServiceParams? = null
    @JvmField
    @Autowired(name = "rn_config")
    var rnConfig: RNContainerConfig? = null
    var isFromOtherApp = false // 用于判断是不是从其他应用内启动

    private lateinit var appid: String
    private lateinit var appName: String
    private lateinit var appNameEn: String
    private lateinit var componentName: String
    private lateinit var appIcon: String
    /**
     * Stays false unless rnConfig is present, because initData only sets it inside that branch.
     */
    private var isDevSupport: Boolean = false
    private var isTestEnv: Boolean = false
    /**
     * When true, a failed version check still opens the bundle already on disk instead of
     * finishing.
     */
    var offline: Boolean = false
    private lateinit var liveData: LiveData<AppUpdateStatus>
    private lateinit var routerService: AppUpdateInterface

    companion object {
        /**
         * Keys in the default SharedPreferences that initData reads to enable dev support and add
         * a debug launch parameter.
         */
        private const val DEBUG_ON = "debug_on"
        private const val DEBUG_APP_ID = "debug_app_id"
        private const val DEBUG_LAUNCHER_PARAM = "debug_launcher_param"
    }

    override fun initData() {

        isFromOtherApp = false
        if (rnParams == null) {
            val intent = this.intent
            // No injected params means another app started this activity, so the JSON extras are
            // parsed here and isFromOtherApp changes how version-check errors are reported.
            if (intent.hasExtra("rn_param1")) {
                isFromOtherApp = true
                val rp = intent.getStringExtra("rn_param1")
                rnParams = JsonUtil.fromJson(rp, RNServiceParams::class.java)

                val rc = intent.getStringExtra("rn_config1")
                rnConfig = JsonUtil.fromJson(rc, RNContainerConfig::class.java)
            }
            // Still null after both sources, so the activity stops before any lateinit field is
            // assigned.
            if (rnParams == null) {
                rnLog.e(TAG, "参数不合法 rnParams == null")
                finish()
                return
            }
        }
        // A non-empty appIdEx replaces appId, and that replaced value is what the directory check
        // and the bundle path use.
        if (!TextUtils.isEmpty(rnParams!!.appIdEx)) {
            rnParams!!.appId = rnParams!!.appIdEx
        }
        appid = rnParams!!.appId
        // The app id becomes a folder name under rn, so an empty id or one that resolves outside
        // that folder ends the activity.
        if (!isInsideRnDir(appid)) {
            rnLog.e(TAG, "参数不合法 appId")
            finish()
            return
        }
        appName = rnParams!!.appName
        appNameEn = rnParams!!.appNameEn
        componentName = rnParams!!.componentName
        appIcon = rnParams!!.iconUrl

        val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val debugFlag = sp.getBoolean(DEBUG_ON, false)
        val debugAppID = sp.getString(DEBUG_APP_ID, "")


        if (rnConfig != null) {
            offline = rnConfig!!.offline
            isTestEnv = rnConfig!!.isTestEnv
            // Always off in release builds; otherwise it needs debug_on true and debug_app_id
            // equal to appid. For example, a debug build with debug_on true and debug_app_id "abc"
            // gives true for appid "abc" and false for appid "xyz".
            isDevSupport = if (BuildConfig.BUILD_TYPE == "release") {
                false
            }else{
                debugFlag && !debugAppID.isNullOrEmpty() && debugAppID== appid
            }
        }

        // 启动参数
        val launchKey = rnParams!!.paramKey
        val launchValue = rnParams!!.paramValue
        // The route parameter is added only when both key and value are non-empty.
        if (!TextUtils.isEmpty(launchKey) && !TextUtils.isEmpty(launchValue)) {
            launchData.putString(launchKey, launchValue)
        }
        if (debugFlag) {
            val launchParam = PreferenceManager.getDefaultSharedPreferences(this).getString(DEBUG_LAUNCHER_PARAM, "")
            if (!TextUtils.isEmpty(launchParam)) {
                launchData.putString(DEBUG_LAUNCHER_PARAM, launchParam)
            }
        }
    }

    override fun initView(loadingViewBinding: RnLoadingViewBinding) {
        GlideUtils.loadImage(this, appIcon, loadingViewBinding.loadingAppIcon)
        // The English name is used only when the locale is English and that name is non-empty;
        // otherwise appName is shown.
        if (Languages.isEnglish() && appNameEn.isNotEmpty())
            loadingViewBinding.loadingAppName.text = appNameEn
        else
            loadingViewBinding.loadingAppName.text = appName
    }

    override fun initLoad() {
        val gson = Gson()
        val paramString = gson.toJson(rnParams)
        val containerString = gson.toJson(rnConfig)
        rnLog.i(TAG, "param-->initLoad:$paramString")
        rnLog.i(TAG, "rnConfig-->initLoad:$containerString")
        val config = AppUpdateConfig(isTestEnv, false, false, "1.02")
        val servicePath = "/cn_com_talletia_app_update/appUpdateService"
        val service = ARouter.getInstance().build(servicePath).navigation()
        ZLogger.w("Router", "[getRouterService]: $servicePath = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        // The cast throws if the route resolves to null or to another type, so this screen depends
        // on that service being registered.
        routerService = service as AppUpdateInterface
        routerService.onDestroy()
        liveData = routerService.checkNewVersion(null, appid, config)
        // Observing with this activity as owner means events arrive only while it is at least
        // started, and delivery stops once it is destroyed.
        liveData.observe(this, handleVersionResponse)


    }

    override fun getMainComponentName(): String? {
        return componentName
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        zteReactActivityDelegate = ZTEReactActivityDelegate(this@RNServiceActivity)
        return zteReactActivityDelegate
    }

    /**
     * Resolves the id against the canonical rn folder and requires a strict child path. For
     * example, "abc" gives rn/abc and passes, "../x" leaves the folder and fails, and "." resolves
     * to rn itself and also fails.
     */
    private fun isInsideRnDir(id: String?): Boolean {
        if (id.isNullOrEmpty()) return false
        val base = File(BaseApp.getInstance().getExternalFilesDir(null), "rn").canonicalFile
        val target = File(base, id).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    fun openApp() {
        // This is the same <external files>/rn/<appid> folder that isInsideRnDir validated, with
        // main.jsbundle as the entry file.
        val bundlePath = File(BaseApp.getInstance().getExternalFilesDir(null), "rn" + File.separator + appid).absolutePath
        zteReactActivityDelegate.loadRNApp(componentName, "main.jsbundle", bundlePath, launchData, appid, isDevSupport, this)
    }

    /*
     * 检查版本更新
     */
    private val handleVersionResponse = Observer<AppUpdateStatus> { t ->
        when (t) {
            is AppUpdateStatus.OnStart -> {
                rnLog.i(TAG, "checkNewVersion--OnStart")
            }
            is AppUpdateStatus.OnServerResponse -> {
                rnLog.i(TAG, "checkNewVersion--OnServerResponse--hasNewVersion:" + t.hasNewVersion)
                // When a newer version is found, nothing opens here; opening waits for
                // OnDownloadComplete or OnError.
                if (!t.hasNewVersion) {
                    openApp()
                }
            }
            is AppUpdateStatus.OnDownloadStart -> {
                rnLog.i(TAG, "checkNewVersion--OnDownloadStart--appId:" + t.appId + " --downloadUrl:" + t.downloadUrl)
            }
            is AppUpdateStatus.OnDownloadProgress -> {
                rnLog.i(TAG, "checkNewVersion--OnDownloadProgress--totalLength:" + t.totalLength + " --currentOffset:" + t.currentOffset)
            }
            is AppUpdateStatus.OnDownloadComplete -> {
                rnLog.i(TAG, "checkNewVersion--OnDownloadComplete")
                openApp()
            }
            is AppUpdateStatus.OnError -> {
                rnLog.i(TAG, "checkNewVersion--OnError")
                // Offline containers fall back to the local bundle whatever the error was.
                if (offline) {
                    openApp()
                } else {
                    // For an external caller, the error message goes back as result data with code
                    // 17, and the activity finishes 500 ms later.
                    if (isFromOtherApp) {
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("message", getString(R.string.rn_open_error))
                        intent.putExtras(bundle)
                        setResult(17, intent)
                        Handler().postDelayed({ finish() }, 500)
                    } else {
                        showToast(R.string.rn_open_error)
                        finish()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        // liveData is only set once initLoad has run
        if (::liveData.isInitialized) {
            liveData.removeObserver(handleVersionResponse)
            liveData.removeObservers(this@RNServiceActivity)
        }
        super.onDestroy()
        // Delegate cleanup runs after the base class onDestroy has returned.
        zteReactActivityDelegate.finalize()
    }
}

/**
 * Top-level logger for this package module; every rnLog call in RNServiceActivity goes through it.
 */
val rnLog: ZLog = MFLog.createMFLogModule("cn_com_talletia_rn")
