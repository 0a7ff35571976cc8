/*
 * Wraps a ReactNativeHost for one host Activity and passes that Activity's lifecycle, back,
 * result, intent and key events to the host's ReactInstanceManager, most of them only after
 * hasInstance() reports an instance. createRootView must run before either loadApp, because
 * loadApp dereferences the stored root view with !!. onHostDestroy unmounts and clears that view,
 * so a later loadApp needs a fresh createRootView. Key handling opens the dev menu or reloads JS
 * only under developer support, and sendRNEvent pushes named events to JavaScript through the
 * device event emitter.
 */
package cn.com.talletia.rn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import cn.com.talletia.rn.utils.DoubleTapOpenDev

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.devsupport.DoubleTapReloadRecognizer
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule

class ZTEReactDelegate(private val mActivity: Activity, private val reactNativeHost: ReactNativeHost,
                       private val mMainComponentName: String?, private val mLaunchOptions: Bundle?) {
    /**
     * Only createRootView sets this and only onHostDestroy clears it; callers can read it but not
     * assign it.
     */
    var reactRootView: ReactRootView? = null
        private set
    private val mDoubleTapReloadRecognizer = DoubleTapReloadRecognizer()
    private val mDoubleTapOpenDev=DoubleTapOpenDev()
    fun onHostResume() {
        reactNativeHost.run {
            if (this.hasInstance()) {
                // Resume passes the Activity as the back-button handler, so a host that does not
                // implement DefaultHardwareBackBtnHandler throws ClassCastException here instead
                // of resuming.
                if (mActivity !is DefaultHardwareBackBtnHandler) {
                    throw ClassCastException("Host Activity does not implement DefaultHardwareBackBtnHandler")
                }
                reactNativeHost.reactInstanceManager.onHostResume(mActivity, mActivity as DefaultHardwareBackBtnHandler)
            }
        }
    }

    fun onHostPause() {
        reactNativeHost.run {
            if (this.hasInstance()) {
                reactNativeHost.reactInstanceManager.onHostPause(mActivity)
            }
        }
    }

    fun onHostDestroy() {
        // The view is unmounted and released before the instance manager is told about the
        // destroy.
        if (reactRootView != null) {
            reactRootView!!.unmountReactApplication()
            reactRootView = null
        }
        if (reactNativeHost.hasInstance()) {
            reactNativeHost.reactInstanceManager.onHostDestroy(mActivity)
        }
    }

    /**
     * Returns true when a React instance took the back press and false when no instance exists, so
     * the caller can fall back to default back handling.
     */
    fun onBackPressed(): Boolean {
        if (reactNativeHost.hasInstance()) {
            reactNativeHost.reactInstanceManager.onBackPressed()
            return true
        }
        return false
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, shouldForwardToReactInstance: Boolean) {
        // A result reaches React only when an instance exists and the caller asks for forwarding.
        if (reactNativeHost.hasInstance() && shouldForwardToReactInstance) {
            reactNativeHost.reactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data)
        }
    }


    fun loadApp() {
        loadApp(mMainComponentName)
    }

    fun loadApp(appKey: String?) {
        reactRootView!!.startReactApplication(reactNativeHost.reactInstanceManager, appKey, mLaunchOptions)
    }

    fun createRootView(): ReactRootView {
        reactRootView = ReactRootView(mActivity)
        return reactRootView!!
    }

    /**
     * Checks run in order: the menu key opens the dev options dialog, then a double tap recognized
     * by mDoubleTapOpenDev opens it too, then a double tap recognized by DoubleTapReloadRecognizer
     * reloads the JS bundle; the first match returns true.
     */
    fun shouldShowDevMenuOrReload(keyCode: Int, event: KeyEvent?): Boolean {
        if (reactNativeHost.hasInstance() && reactNativeHost.useDeveloperSupport) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                reactNativeHost.reactInstanceManager.showDevOptionsDialog()
                return true
            } else if ( mDoubleTapOpenDev!=null&&mDoubleTapOpenDev.didDoubleTapM(keyCode, mActivity.currentFocus)) {
                reactNativeHost.reactInstanceManager.showDevOptionsDialog()
                return true
            } else if (mDoubleTapReloadRecognizer.didDoubleTapR(keyCode, mActivity.currentFocus)) {
                reactNativeHost.reactInstanceManager.devSupportManager.handleReloadJS()
                return true
            }
        }
        return false
    }
    /**
     * The argument becomes the event name and is sent with an empty string payload; nothing is
     * sent while no React context is current.
     */
    fun sendRNEvent(keyCode:String){
        reactNativeHost.reactInstanceManager.currentReactContext?.let {
            it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(keyCode, "")
        }

    }


    fun onNewIntent(intent: Intent?): Boolean {
        return if (reactNativeHost.hasInstance()) {
            reactNativeHost.reactInstanceManager.onNewIntent(intent)
            true
        } else {
            false
        }
    }

    /**
     * Reads the host's manager directly, without the hasInstance check that the other methods
     * make.
     */
    val reactInstanceManager: ReactInstanceManager
        get() = reactNativeHost.reactInstanceManager


}
