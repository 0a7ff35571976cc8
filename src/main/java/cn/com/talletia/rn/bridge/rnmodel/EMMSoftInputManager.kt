/*
 * Lets JavaScript set the soft input mode of the current activity's window. setSoftInputType reads
 * the numeric SoftInputType entry, posts the change to the UI thread and resolves the promise with
 * code 1000 without waiting for the change to run.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class EMMSoftInputManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {

    /**
     * Does nothing when the activity or the value is null.
     */
    private inner class SetSoftInputTypeRunnable(val mActivity: Activity?, val value: Int?) : Runnable {
        override fun run() {
            if (mActivity != null) {
                value?.let {
                    mActivity.window.setSoftInputMode(it)
                }
            }
        }
    }

    @ReactMethod
    fun setSoftInputType(readableMap: ReadableMap, promise: Promise) {
        try {
            val mActivity = currentActivity
            val hashMap = readableMap.toHashMap()
            // Numbers arrive as Double; a missing or non-number entry throws here and the promise
            // is rejected with that exception.
            val softInputType = (hashMap[SOFT_INPUT_TYPE] as Double).toInt()
            if (mActivity != null) {
                mActivity.runOnUiThread(SetSoftInputTypeRunnable(mActivity, softInputType))
                val resultMap = Arguments.createMap()
                resultMap.putInt("code", 1000)
                resultMap.putString("msg", "success")
                resultMap.putString("data", "")
                promise.resolve(resultMap)
            } else {
                // With no current activity the promise is rejected with an empty code and message.
                promise.reject("", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }

    companion object {
        const val MODULE_NAME = "EMMSoftInputManager"
        private const val SOFT_INPUT_TYPE = "SoftInputType"
    }

    override fun getName() = MODULE_NAME


}
