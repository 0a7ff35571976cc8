package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.router.election.ElectionInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Opens the share bridge (pick a chat to share into) with the page's JSON data. The screen answers
 * through RNContainerInterface.shareRNPersonBridgeCallBack, which ends here in shareCallback and
 * resolves the waiting promise with that status.
 */
class RNPersonBridgeManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun shareBridge(data: String, promise: Promise) {
        val activity = currentActivity
        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist")
            return
        }
        pendingPromise = promise
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation() as ElectionInterface
        service.startShareBridgeActivity(activity, REQUEST_CODE, data)
    }

    companion object {
        const val MODULE_NAME = "RNPersonBridgeManager"
        private const val E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST"
        private const val REQUEST_CODE = 107
        private var pendingPromise: Promise? = null

        /**
         * Resolves the last shareBridge call once: "1" when a new chat is to be created, "0" when
         * the data was wrong.
         */
        fun shareCallback(status: String?) {
            val promise = pendingPromise ?: return
            pendingPromise = null
            val result = Arguments.createMap()
            result.putInt("code", 1000)
            result.putString("msg", "success")
            result.putString("data", status ?: "")
            promise.resolve(result)
        }
    }
}
