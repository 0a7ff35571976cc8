/*
 * Sets the screen orientation of the currently attached Activity from a "type" string sent by
 * React Native JavaScript. Four fixed values select an orientation and anything else falls back to
 * sensor landscape. The promise resolves with a code/msg/data map, or rejects when no Activity is
 * attached.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.pm.ActivityInfo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class EMMSwitchManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {

    companion object {
        const val MODULE_NAME = "EMMSwitchManager"

        private val LEFT_LANDSCAP = "left"
        private val RIGHT_LANDSCAP = "right"
        private val FULL_SENSOR = "portrait"
        private val LOCK_PORTRAIT = "lockPortrait"
    }

    private val TAG = this::class.java.simpleName

    /**
     * 设定Activity的横竖屏方向
     */
    @ReactMethod
    fun setActivityOrientation(readableMap: ReadableMap, promise: Promise) {
        // currentActivity is nullable; when it is null, run is skipped and the elvis branch
        // rejects. The block ends in resolve, which returns Unit, so only a missing Activity
        // reaches the rejection.
        val activity = currentActivity;
        activity?.run {
            val jsonMap = readableMap.toHashMap();
            // A missing "type" key becomes the text "null" through Kotlin's nullable toString,
            // which matches no constant and ends in the else branch.
            val type = jsonMap.get("type").toString();
            if (FULL_SENSOR.equals(type)) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else if (RIGHT_LANDSCAP.equals(type)) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else if (LEFT_LANDSCAP.equals(type)) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if (LOCK_PORTRAIT.equals(type)) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

            // The success payload is fixed: code 1000, msg "success" and an empty data string.
            val result: WritableMap = Arguments.createMap()
            result.putInt("code", 1000)
            result.putString("msg", "success")
            result.putString("data", "")
            promise.resolve(result)
        } ?: promise.reject("E_NO_ACTIVITY", "No attached Activity")

    }

    /**
     * JavaScript finds this module among NativeModules by this name.
     */
    override fun getName(): String {
        return MODULE_NAME;
    }


}
