/*
 * Loads a React Native app from a JS bundle file on local storage, through a private host instead
 * of the application's shared one. The delegate starts with no main component, so onCreate only
 * sets up React's side and the loading layout. A later loadRNApp call stores the bundle path,
 * module path, launch options and dev flag, then reruns React's onCreate and loads the named
 * component. The host reads those fields when its instance manager is first built, so they must be
 * set before loadApp runs.
 */
package cn.com.talletia.rn.core

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.rn.R
import cn.com.talletia.rn.bridge.rnpackage.PackageManager

import com.facebook.infer.annotation.Assertions
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManagerBuilder
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.DoubleTapReloadRecognizer
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView

import java.io.File

/**
 * 任务RN的委托类
 * 1. 重写创建RootView方法，返回RNGestureHandlerEnabledRootView对象；
 * 2. 重写reactNativeHost，从本地JS Bundle文件创建ReactInstanceManager
 */
open class ZTEReactActivityDelegate constructor(private val activity: BaseReactActivity) :
    ReactActivityDelegate(activity, null) {
    /**
     * Built on the first getReactNativeHost call and reused until finalize clears it.
     */
    private var localHost: ReactNativeHost? = null
    /**
     * Full path of main.jsbundle, set in loadRNApp; the host reads it, so it must be set before
     * any instance manager is built.
     */
    private lateinit var jsBundleFileRN: String
    private lateinit var jsMainModulePath: String
    private lateinit var appId: String
    /**
     * False until loadRNApp sets it; it decides dev support and which module name the host
     * reports.
     */
    private var isDevSupport: Boolean = false
    var reactApplication: Application = BaseApp.instance
    /**
     * Null until loadRNApp; handed to React through getLaunchOptions as the component's initial
     * props.
     */
    private var launchOptions: Bundle? = null

    private val tag: String = "RNLog"
    /**
     * super.onCreate only makes React's delegate: no main component is given, so no component loads
     * here. Only the loading layout is bound, and the app loads later in loadRNApp.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // 通过反射替换父类的双击重载识别器
            val doubleTapReloadRecognizer = DoubleTapReloadRecognizer()
            // The field is looked up on the superclass of the runtime class; any reflection error
            // is swallowed, leaving React's own recognizer in place.
            val declaredField =
                javaClass.superclass?.getDeclaredField("mDoubleTapReloadRecognizer")
            declaredField?.isAccessible = true
            declaredField?.set(this, doubleTapReloadRecognizer)
        } catch (e: Exception) {
        }
        // Sets rn_loading_view as content and fills loadingViewBinding, which
        // BaseReactActivity.onCreate passes to initView once this returns.
        activity.bindView()
    }

    override fun createRootView(): ReactRootView {
        return RNGestureHandlerEnabledRootView(activity)
    }

    override fun getLaunchOptions(): Bundle? {
        return launchOptions
    }

    override fun getReactNativeHost(): ReactNativeHost? {
        // Created once; later calls return the same host, so the fields it reads must be current
        // when its instance manager is first built.
        if (localHost == null) {
            localHost =
                object : ReactNativeHost(reactApplication) {
                    override fun getPackages(): MutableList<ReactPackage> {
                        return PackageManager.getRNPackages()
                    }

                    // Builds the manager from this host's own getters, so the bundle path and dev
                    // flag come from the fields loadRNApp set; the activity is attached directly
                    // and the lifecycle starts as RESUMED.
                    override fun createReactInstanceManager(): ReactInstanceManager {
                        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
                        val builder: ReactInstanceManagerBuilder =
                            ReactInstanceManager.builder()
                                .setApplication(reactApplication)
                                .setCurrentActivity(activity)
                                .setJSMainModulePath(jsMainModuleName)
                                .setUseDeveloperSupport(useDeveloperSupport)
                                .setRedBoxHandler(redBoxHandler)
                                .setJavaScriptExecutorFactory(javaScriptExecutorFactory)
                                .setUIImplementationProvider(uiImplementationProvider)
                                .setJSIModulesPackage(jsiModulePackage)
                                .setInitialLifecycleState(LifecycleState.RESUMED)
                        for (rp in packages) {
                            builder.addPackage(rp)
                        }

                        // Resolves to getJSBundleFile below, which returns jsBundleFileRN; the
                        // asset-name branch runs only when that is null.
                        val jsBundleFile = jsBundleFile
                        if (jsBundleFile != null) {
                            builder.setJSBundleFile(jsBundleFile)
                        } else {
                            builder.setBundleAssetName(Assertions.assertNotNull(bundleAssetName))
                        }
                        val instanceManager = builder.build()
                        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
                        return instanceManager
                    }
                    /**
                     * RN 开发支持 true 不缓存JS Bundle可实现热更新功能；
                     * RN 开发支持 false 读取缓存的JS Bundle，开发环境不能实现热更新功能
                     */
                    override fun getUseDeveloperSupport(): Boolean {
                        Log.i(tag, "getUseDeveloperSupport:$isDevSupport")
                        return isDevSupport
                    }

                    override fun getJSMainModuleName(): String {
                        // With dev support the module is always "index"; otherwise it is the path
                        // passed to loadRNApp.
                        val mJSMainModulePath = if (useDeveloperSupport) {
                            Log.i(tag, "getJSMainModuleName:index")
                            "index"
                        } else {
                            Log.i(tag, "getJSMainModuleName:$jsMainModulePath")
                            jsMainModulePath
                        }
                        return mJSMainModulePath
                    }

                    override fun getJSBundleFile(): String? {
                        Log.i(tag, "getJSBundleFile:$jsBundleFileRN")
                        return jsBundleFileRN
                    }


                }
        }
        return localHost
    }

    fun loadRNApp(
        mainComponentName: String,
        jsMainModulePath: String,
        jsBundleFile: String,
        launchOptions: Bundle?,
        appId: String,
        isDevSupport: Boolean,
        defaultBackButtonImpl: DefaultHardwareBackBtnHandler
    ) {
        this.launchOptions = launchOptions
        this.jsMainModulePath = jsMainModulePath
        // The argument is a directory, so "/sdcard/rn/ap" becomes "/sdcard/rn/ap/main.jsbundle" on
        // Android, where File.separator is "/".
        this.jsBundleFileRN = "$jsBundleFile${File.separator}main.jsbundle"
        this.appId = appId
        this.isDevSupport = isDevSupport
        // Fields are stored first because the host reads them during loadApp; an empty component
        // name shows an error toast and closes the activity.
        if (!TextUtils.isEmpty(mainComponentName) && !TextUtils.isEmpty(jsBundleFileRN)) {
            // A missing bundle file ends the same way, before React builds anything.
            if (File(jsBundleFileRN).exists()) {
                super.onCreate(null) // React's delegate again, now with the launch options
                loadApp(mainComponentName)
                // reactNativeHost goes through getReactNativeHost, so this is the cached host and
                // the manager that loadApp already started.
                val reactNativeHost = reactNativeHost
                val reactInstanceManager =
                    reactNativeHost?.reactInstanceManager
                try {
                    // Writes React's private back-button handler field so that the passed handler
                    // runs when JS does not consume the back press; a failure is only printed and
                    // the app stays loaded.
                    val mDefaultBackButtonImpl = ReactInstanceManager::class.java.getDeclaredField(
                        "mDefaultBackButtonImpl"
                    )
                    mDefaultBackButtonImpl.isAccessible = true
                    mDefaultBackButtonImpl.set(
                        reactInstanceManager,
                        defaultBackButtonImpl
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                activity.showToast(R.string.rn_open_error)
                activity.finish()
            }
        } else {
            activity.showToast(R.string.rn_open_error)
            activity.finish()
        }

    }

    /**
     * Destroys the host's instance manager through clear and drops the host, so a later
     * getReactNativeHost builds a fresh one.
     */
    fun finalize() {
        localHost?.clear()
        localHost = null
    }
}
