/*
 * Exposed to React Native under the name in MODULE_NAME. shareMsgCard converts the JS map to a
 * JSON object and hands it to the election service, looked up by its ARouter path. The promise
 * resolves with a map carrying code 1000 on success. On failure it is rejected with the service's
 * error code as a string and its message.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.IShareMsgCardCallBack

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

import org.json.JSONObject

/**
 * Shares a message card from a mini-app into a new chat group, through the election service.
 */
class RNMsgManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun shareMsgCard(readableMap: ReadableMap, promise: Promise) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation() as ElectionInterface
        service.shareMsgCard(JSONObject(readableMap.toHashMap()), object : IShareMsgCardCallBack {
            override fun onSuccess() {
                val result = Arguments.createMap()
                // Code 1000, "success" and empty data give the same result shape that
                // RNPersonBridgeManager.shareCallback resolves with.
                result.putInt("code", 1000)
                result.putString("msg", "success")
                result.putString("data", "")
                promise.resolve(result)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                promise.reject(errorCode.toString(), msg)
            }
        })
    }

    companion object {
        const val MODULE_NAME = "RNMsgManager"
    }
}
