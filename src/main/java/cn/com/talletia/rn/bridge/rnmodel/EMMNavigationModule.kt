/*
 * Exposes native navigation and permission helpers to JavaScript under the name
 * EMMNavigationManager. Each method works on the React context's current Activity. One leaves the
 * current screen, one echoes a message back through a callback, and one checks a runtime
 * permission, asks for it when it is missing, and settles a promise with the outcome.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.pm.PackageManager

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import me.yokeyword.fragmentation.SupportActivity

class EMMNavigationModule(private val reactContext: ReactApplicationContext?):ReactContextBaseJavaModule(reactContext!!) {
    private val moduleName = "EMMNavigationManager"
    private val homeActivityName="com.talletia.softda.ui.HomeActivity"
    override fun getName() = moduleName

    @ReactMethod
    fun goToMain() {
        // A task-root Activity is moved to the background instead of finished, so its task stays
        // alive; any other Activity is finished, which returns to the one below it.
        if(reactContext?.currentActivity?.isTaskRoot == true) {
            // 如果是任务栈根Activity，移动到后台
            reactContext?.currentActivity?.moveTaskToBack(true)

        }else {
           reactContext?.currentActivity?.finish()
        }
    }

    @ReactMethod
    fun rnCallNativeFromCallback(msg:String, callback: Callback) {
        val msg = "处理结果：$msg"
        callback.invoke(msg)
    }

    @ReactMethod
    fun checkAndRequestPermission(permission: String, promise: Promise) {
        val currentActivity = reactContext?.currentActivity
        if (currentActivity != null) {
            // The request goes through the top fragment of the current SupportActivity, which must
            // also implement PermissionAwareActivity.
            val activity1 = (currentActivity as SupportActivity).topFragment as PermissionAwareActivity
            if (activity1.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The request code is fixed at 1000; the listener resolves true only when the
                // first grant result is granted, and resolves false on denial or on an empty
                // result array.
                activity1.requestPermissions(arrayOf(permission), 1000, object : PermissionListener {
                    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            promise.resolve(true)
                        } else {
                            promise.resolve(false)
                        }
                        return true
                    }
                })
            } else {
                // A permission that is already granted resolves true without prompting.
                promise.resolve(true)
            }
        } else {
            // The promise is rejected only when there is no current Activity; a denial resolves
            // false instead of rejecting.
            promise.reject("E_NO_ACTIVITY", "No current activity")
        }
    }

}
