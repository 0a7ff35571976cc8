/*
 * Hosts a React Native screen inside a fragment, loading a JS bundle from a per-app folder under
 * the app's external files directory. onCreate reads the component name and launch options from
 * the arguments, works out developer support from the build type and preferences, and builds a
 * ZTEReactDelegate around a lazily created ReactNativeHost. Once the view exists, an update
 * service checks for a new version, and its observer loads the app when no update is needed, a
 * download finishes, or an error occurs. Loading forwards message, contact-click and account
 * LiveData to JS as device events. If the bundle is missing, a tap on the root view retries
 * instead.
 */
package cn.com.talletia.rn

import android.annotation.TargetApi
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.base.templates.HomeSortableUnReadFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.bridge.rnpackage.PackageManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.data.AccountDisplayInfo
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.base.IZTEBaseInterface
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.infer.annotation.Assertions
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import java.io.File

import kotlin.LazyThreadSafetyMode

/**
 * The index is given to the constructor and exposed through HomeSortableFragment. Component name
 * and launch options travel through the fragment arguments, set by Builder via newInstance, and
 * onCreate refuses to proceed without a component name.
 */
class ZTEReactFragment (override val index: Int): PresentationFragment(), PermissionAwareActivity, HomeSortableFragment {

    /**
     * Cache for the reactNativeHost getter, so one host and one instance manager are built per
     * fragment instance.
     */
    private var localHost: ReactNativeHost? = null

    var reactApplication: Application = BaseApp.instance as Application
    private var mReactDelegate: ZTEReactDelegate? = null
    private var mPermissionListener: PermissionListener? = null
    /**
     * Set in onCreate before the host is first built; the host's getUseDeveloperSupport reads this
     * field each time it is called.
     */
    private var isDevSupport: Boolean = false
    /**
     * Stays empty until onCreate finds arguments; then it becomes <external files>/rn/<appId>.
     */
    private var path: String = ""
    private var appId: String = ""
    /**
     * Used as the JS main module name only when developer support is off.
     */
    private var jsMainModulePath: String = "main.jsbundle";
    /**
     * Returned as the host's bundle file and checked for existence by loadApp; for appId "a1" it
     * is <external files>/rn/a1/main.jsbundle.
     */
    private var jsBundleFileRN: String = ""
    /**
     * Assigned only by the retry tap in loadApp, so loadApp can detach the version observer from
     * the retry request.
     */
    private var retryLiveData: LiveData<AppUpdateStatus>? = null
    /**
     * The same config goes to both the first version check and every retry.
     */
    private val config =AppUpdateConfig(false, isNativeApplication = false, rnVersion = "1.02")
    // Looked up through ARouter; the lookup result is logged before the cast
    private val routerService : AppUpdateInterface = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation().let { service ->
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        // A null lookup makes this cast throw, and because this is a property initializer it does
        // so while the fragment is being constructed.
        service as AppUpdateInterface
    }

    companion object {
        /**
         * Default SharedPreferences keys read in onCreate to enable debugging for a single appId.
         */
        private const val DEBUG_ON = "debug_on"
        private const val DEBUG_APP_ID = "debug_app_id"
        private const val DEBUG_LAUNCHER_PARAM = "debug_launcher_param"

        const val APP_ID = "appId"
        private const val ARG_COMPONENT_NAME = "arg_component_name"
        private const val ARG_LAUNCH_OPTIONS = "arg_launch_options"

        /**
         * Stores both values in the arguments Bundle so onCreate can read them back; a null
         * component name is stored as-is and rejected later in onCreate.
         */
        private fun newInstance(index: Int, componentName: String?, launchOptions: Bundle?): ZTEReactFragment {
            val fragment = ZTEReactFragment(index)
            val args = Bundle().apply {
                putString(ARG_COMPONENT_NAME, componentName)
                putBundle(ARG_LAUNCH_OPTIONS, launchOptions)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPageSelected() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var componentName: String? = null
        var launchOptions: Bundle? = null
        val args = arguments
        if (args != null) {
            componentName = args.getString(ARG_COMPONENT_NAME)
            launchOptions =  args.getBundle(ARG_LAUNCH_OPTIONS)
            // Falls back to "" when the launch options or their "appId" entry are absent, which
            // gives the folder <external files>/rn/.
            appId = launchOptions?.getString("appId") ?: ""
            path = File(BaseApp.instance.getExternalFilesDir(null), "rn"+ File.separator+appId).absolutePath
            jsBundleFileRN = path+ File.separator+"main.jsbundle"
        }

        context?.let {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)
            val devOn = sharedPreferences.getBoolean(DEBUG_ON, false)
            val debugAppId = sharedPreferences.getString(DEBUG_APP_ID, "")
            // A debug build always turns developer support on. Otherwise it needs debug_on plus a
            // matching non-empty debug_app_id: with debug_app_id "x", appId "x" gives true and
            // appId "y" gives false.
            isDevSupport =  when {
                BuildConfig.BUILD_TYPE == "debug" -> true
                devOn -> {
                    if(!debugAppId.isNullOrEmpty() && debugAppId == appId) true
                    else false
                }
                else -> false
            }
            // Checks only the debug_on flag, not the appId match. It adds the stored launcher
            // parameter to the same launchOptions Bundle that is then passed to the delegate
            // below.
            if (devOn) {
                val debugLauncherParam = PreferenceManager.getDefaultSharedPreferences(it).getString(DEBUG_LAUNCHER_PARAM, "")
                if (!TextUtils.isEmpty(debugLauncherParam) && launchOptions != null)
                    launchOptions.putString(DEBUG_LAUNCHER_PARAM, debugLauncherParam)
            }
        }
        // Comes after the preference block, so a missing component name still throws even when the
        // preferences have been read.
        if (componentName == null) {
            throw IllegalStateException("Cannot loadApp if component name is null")
        }

        // First access of the getter, which creates and caches the host using isDevSupport as just
        // computed.
        val reactNativeHost: ReactNativeHost = reactNativeHost
        // Requires the fragment to be attached; a null activity throws here.
        mReactDelegate = ZTEReactDelegate(activity!!, reactNativeHost, componentName, launchOptions)
    }

    private val reactNativeHost: ReactNativeHost
        get() {
            if (localHost == null) {
                localHost = object : ReactNativeHost(reactApplication) {
                    override fun getPackages(): MutableList<ReactPackage> {
                        return PackageManager.getRNPackages()
                    }

                    // Builds the instance manager directly so it can use the fragment's current
                    // activity and start in the RESUMED lifecycle state.
                    override fun createReactInstanceManager(): ReactInstanceManager {
                        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
                        val builder = ReactInstanceManager.builder()
                                .setApplication(reactApplication)
                                .setCurrentActivity(activity)
                                .setJSMainModulePath(jsMainModuleName)
                                .setUseDeveloperSupport(useDeveloperSupport)
                                .setRedBoxHandler(redBoxHandler)
                                .setJavaScriptExecutorFactory(javaScriptExecutorFactory)
                                .setUIImplementationProvider(uiImplementationProvider)
                                .setJSIModulesPackage(jsiModulePackage)
                                .setInitialLifecycleState(LifecycleState.RESUMED)

                        for (reactPackage in packages) {
                            builder.addPackage(reactPackage)
                        }

                        // The path from getJSBundleFile below takes priority over any bundled
                        // asset name.
                        val jsBundleFile = jsBundleFile
                        if (jsBundleFile != null) {
                            builder.setJSBundleFile(jsBundleFile)
                        } else {
                            builder.setBundleAssetName(Assertions.assertNotNull(bundleAssetName))
                        }

                        val reactInstanceManager = builder.build()
                        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
                        return reactInstanceManager
                    }

                    override fun getUseDeveloperSupport(): Boolean {
                        return isDevSupport
                    }

                    // With developer support on, "index" is returned as the module name for the
                    // packager; otherwise the main module path is main.jsbundle.
                    override fun getJSMainModuleName(): String {
                        return when {
                            useDeveloperSupport -> {
                                Log.i(TAG, "getJSMainModuleName:index")
                                "index"
                            }
                            else -> jsMainModulePath
                        }
                    }

                    // Returns the path whether or not the file exists; loadApp checks for the file
                    // before loading.
                    override fun getJSBundleFile(): String? {
                        Log.i(TAG, "getJSBundleFile:"+jsBundleFileRN)
                        return jsBundleFileRN
                    }
                }
            }
            return localHost!!
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Depends on onCreate having created the delegate; the root view stays empty until loadApp
        // runs.
        return mReactDelegate!!.createRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment itself, not the view lifecycle, owns this observer, so it stays attached
        // until the fragment is destroyed.
        routerService.checkNewVersion(null,appId,config).observe(this, handleVersionResponse)
    }

    /**
     * Three outcomes lead to loadApp: a server response with no new version, a finished download,
     * or an error. When a new version exists, loading waits for the download events.
     */
    private val handleVersionResponse = object:Observer<AppUpdateStatus>{
        override fun onChanged(it: AppUpdateStatus) {
            when (it) {
                is AppUpdateStatus.OnStart -> {
                    Log.i(TAG, "checkNewVersion--OnStart")
                }
                is AppUpdateStatus.OnServerResponse -> {
                    Log.i(TAG, "checkNewVersion--OnServerResponse--hasNewVersion:" + it.hasNewVersion)
                    if (!it.hasNewVersion){
                        loadApp()
                    }
                }
                is AppUpdateStatus.OnDownloadStart -> {
                    Log.i(TAG, "checkNewVersion--OnDownloadStart--appId:" + it.appId + " --downloadUrl:" + it.downloadUrl)
                }
                is AppUpdateStatus.OnDownloadProgress -> {
                    Log.i(TAG, "checkNewVersion--OnDownloadProgress--totalLength:" + it.totalLength + " --currentOffset:" + it.currentOffset)
                }
                is AppUpdateStatus.OnDownloadComplete -> {
                    Log.i(TAG, "checkNewVersion--OnDownloadComplete")
                    loadApp()
                }
                is AppUpdateStatus.OnError -> {
                    Log.i(TAG, "checkNewVersion--OnError")
                    loadApp()
                }
            }
        }
    }

    private fun loadApp(){
        // Only the retry request is detached. The observer on the LiveData from onViewCreated
        // stays attached, so its later emissions can call loadApp again.
        retryLiveData?.removeObserver(handleVersionResponse)
        // A bundle that was never downloaded takes the retry branch below instead of starting
        // React Native.
        if(File(jsBundleFileRN).exists()) {
            mReactDelegate!!.loadApp()
            val messageService = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " + (if (messageService != null) messageService.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
            var messageInterface: IMessageInterface? = messageService as IMessageInterface
            // Throws if the message service is missing or its fragment is not a
            // HomeSortableUnReadFragment.
            val messageFragment = messageInterface?.getMessageMainFragment(0) as HomeSortableUnReadFragment
            // Sends the count to JS as UnReadMsgCountEvent. Values that arrive before the React
            // context exists are dropped, because currentReactContext is null then.
            fun onUnReadCountChange(integer: Int) {
                val params = Arguments.createMap().apply {
                    putInt("unReadMsgCount", integer)
                }
                val reactInstanceManager = reactNativeHost.reactInstanceManager
                val reactContext = reactInstanceManager.currentReactContext
                reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        ?.emit("UnReadMsgCountEvent", params)
            }
            messageFragment.unReadCount.observe(this, Observer<Int>(::onUnReadCountChange))
            // Emits ContactNavClick with an empty map; the integer from the LiveData is not passed
            // on.
            fun onNavClick(integer: Int) {
                val params = Arguments.createMap()
                val reactInstanceManager = reactNativeHost.reactInstanceManager
                val reactContext = reactInstanceManager.currentReactContext
                reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        ?.emit("ContactNavClick", params)
            }
            messageFragment.contactClick.observe(this, Observer<Int>(::onNavClick))
            //initAccountRouterService
            val accountService = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = " + (if (accountService != null) accountService.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
            var accountInterface = accountService as AccountInterface
            // Each account update is sent to JS under the event name ContactNavClick, the same
            // name the nav click uses. A null open flag throws at the !! below.
            accountInterface.getHeadIconLiveData().observe(this, Observer<AccountDisplayInfo> {
                val params = Arguments.createMap().apply {
                    putString("personalId", it.personalId)
                    putString("personName", it.personName)
                    putString("userName", it.userName)
                    putString("phone", it.phone)
                    putString("email", it.email)
                    putString("customerName", it.customerName)
                    putString("subjectType", it.subjectType)
                    putString("userType", it.userType)
                    putString("avatar", it.avatar)
                    putString("avatarFileId", it.avatarFileId)
                    putString("employeeShortId", it.employeeShortId)
                    putBoolean("open", it.open!!)
                    putString("roleName", it.roleName)
                }
                reactNativeHost.reactInstanceManager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        ?.emit("ContactNavClick", params)
            })
        }else{
            // Arms a one-shot retry. The tap starts a new version check observed by the same
            // handler, removes this listener so later taps do nothing, and posts a timestamp to
            // the base service's retry LiveData.
            mReactDelegate?.reactRootView?.setOnClickListener {
                retryLiveData = routerService.checkNewVersion(null,appId,config)
                retryLiveData?.observe(this,handleVersionResponse)

                mReactDelegate?.reactRootView?.setOnClickListener(null)
                baseService.getRnReTryLiveData().postValue(System.currentTimeMillis())
            }
            Toast.makeText(activity, R.string.app_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume, pause and destroy are forwarded to the delegate after the fragment's own
        // handling; each one throws if onCreate never built the delegate.
        mReactDelegate!!.onHostResume()
    }

    override fun onPause() {
        super.onPause()
        mReactDelegate!!.onHostPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mReactDelegate!!.onHostDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result reaches the delegate after the fragment's own handling of it.
        mReactDelegate!!.onActivityResult(requestCode, resultCode, data, true)
    }

    fun onBackPressed(): Boolean {
        // Returns the delegate's answer on whether React Native handled the back press.
        return mReactDelegate!!.onBackPressed()
    }

    /**
     * Same delegation as onBackPressed, for callers that use the support-style back hook.
     */
    override fun onBackPressedSupport(): Boolean {
        return mReactDelegate!!.onBackPressed()
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The caller must forward key-up events; the delegate decides whether the key opens the
        // dev menu or reloads.
        return mReactDelegate!!.shouldShowDevMenuOrReload(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is cleared only when it reports that it handled this result; otherwise it
        // stays for later results.
        if (mPermissionListener != null &&
                mPermissionListener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null
        }
    }

    /**
     * Delegates to the host activity, so it throws while the fragment is detached.
     */
    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return activity!!.checkPermission(permission, pid, uid)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun checkSelfPermission(permission: String): Int {
        return activity!!.checkSelfPermission(permission)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener) {
        // Keeps the React listener until onRequestPermissionsResult receives the fragment's
        // permission result.
        mPermissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    /**
     * Collects optional values; build passes them unchecked, so a missing component name only
     * shows up as the exception in onCreate.
     */
    class Builder {
        var mComponentName: String? = null
        var mLaunchOptions: Bundle? = null

        fun setComponentName(componentName: String?): Builder {
            mComponentName = componentName
            return this
        }

        fun setLaunchOptions(launchOptions: Bundle?): Builder {
            mLaunchOptions = launchOptions
            return this
        }

        fun build(index: Int): ZTEReactFragment {
            return newInstance(index, mComponentName, mLaunchOptions)
        }
    }

    /**
     * Lazy without synchronization; it is first used by the retry tap in loadApp, and a failed
     * lookup throws at that point.
     */
    private val baseService: IZTEBaseInterface by lazy(LazyThreadSafetyMode.NONE) {
        val service = ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_base/zteBaseService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        service as IZTEBaseInterface
    }

}
