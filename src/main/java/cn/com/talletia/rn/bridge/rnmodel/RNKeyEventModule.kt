/*
 * Lets JavaScript switch volume-key listening on or off by broadcasting the action
 * "listenVolumeKeyAction" with a boolean extra. Whichever receiver is registered for that action
 * does the actual listening.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * rn 音量监听
 */
class RNKeyEventModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var mContext: ReactApplicationContext = reactContext

    private var isEnabled : Boolean = false

    override fun getName(): String {
        return "RNKeyEventModule"
    }

    @ReactMethod
    fun registerVolumeKey(isEnabled: Boolean, promise: Promise){
        Log.d("KeyEventModule", "isEnabled${isEnabled}")
        // With no current activity nothing is sent, yet the promise still resolves, so JS cannot
        // tell whether the broadcast went out.
        if (currentActivity != null) {
            val mIntent = Intent("listenVolumeKeyAction")
            mIntent.putExtra("isListenVolumeKey", isEnabled)
            currentActivity?.sendBroadcast(mIntent)
        }
        promise.resolve(null)
    }
}
