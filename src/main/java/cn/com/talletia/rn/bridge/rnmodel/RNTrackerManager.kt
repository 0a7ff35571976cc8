/*
 * Forwards event tracking calls from JavaScript to TrackAgent and TrackAgentManager through a
 * React Native module named RNTrackerManager, which is marked deprecated. Each event method turns
 * the incoming map into a HashMap and reads its string fields by fixed keys.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * 已废弃
 */
@Deprecated("Deprecated")
class RNTrackerManager(private val mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {

    companion object {
        const val MODULE_NAME = "RNTrackerManager"
        //事件实体类参数的key
        private const val EVENT_ID = "eventId"
        private const val EVENT_LABEL = "label"
        private const val EVENT_PATH = "eventPath"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun postEvent(readableMap: ReadableMap) {
        val params = readableMap.toHashMap()
        // A key that is absent from the map gives null here, and toString on null yields the text
        // "null", so the event id passed on becomes "null" rather than empty.
        val evendId = params[EVENT_ID].toString()
        val label = params[EVENT_LABEL].toString()
        val eventPath = params[EVENT_PATH].toString()
        // If getInstance() returns null, the safe call skips the event without reporting anything.
        TrackAgentManager.getInstance()?.addWithEmployTrackAgent(mContext, evendId, label, eventPath)
    }

    @ReactMethod
    fun startTraceEvent(readableMap: ReadableMap) {
        val params = readableMap.toHashMap()
        val evendId = params[EVENT_ID].toString()
        // The start and end calls are matched only by eventId, so JavaScript must send the same id
        // to both.
        TrackAgent.onEventStart(mContext, evendId)
    }

    @ReactMethod
    fun endTraceEvent(readableMap: ReadableMap) {
        val params = readableMap.toHashMap()
        val evendId = params[EVENT_ID].toString()
        val label = params[EVENT_LABEL].toString()
        // The end call passes empty strings for two of its arguments; only eventId and label come
        // from JavaScript.
        TrackAgent.onEventEnd(mContext, evendId, "", label, "")
    }


    @ReactMethod
    fun postErrorLog(errorMsg: String?) {
        // errorMsg is nullable and is passed to TrackAgent as received.
        TrackAgent.onError(mContext, errorMsg)
    }
}
