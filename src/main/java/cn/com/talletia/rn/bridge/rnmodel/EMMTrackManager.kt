/*
 * Bridges React Native analytics calls to the TrackAgentManager singleton. Each method flattens
 * the incoming ReadableMap to a HashMap, reads fields from it and forwards them to a matching
 * start or end call for events, page views, logins and UI requests. When getInstance() yields
 * null, the call is skipped. The end-style and login methods share one customJsonData step: they
 * re-serialize the value with Gson and set a flag when CommonUtil.isJson accepts the result. Only
 * the two trackAgentUI methods answer through a promise.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.util.Log
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The constructor asserts the context is non-null before handing it to the base module.
 */
class EMMTrackManager(private val mContext: ReactApplicationContext?) : ReactContextBaseJavaModule(mContext!!) {

    companion object {
        const val MODULE_NAME = "EMMTrackManager"
    }

    private val TAG = EMMTrackManager::class.java.simpleName

    @ReactMethod
    fun startTrackEvent(readableMap: ReadableMap) {
        if (mContext == null) {
            ZLogger.w(TAG, "ReactNative Track startTrackEvent mContext is null...")
            return
        }

        val jsonMap = readableMap.toHashMap();

        // A missing key yields the text "null", which is non-empty, so the systemCode overload is
        // used; only an empty string selects the shorter overload.
        var systemCode = jsonMap["systemCode"].toString()
        if (systemCode.isNotEmpty()) {
            TrackAgentManager.getInstance()?.trackEventStart(mContext, jsonMap["eventId"].toString(), systemCode)
        } else {
            TrackAgentManager.getInstance()?.trackEventStart(mContext, jsonMap["eventId"].toString())
        }
    }

    @ReactMethod
    fun endTrackEvent(readableMap: ReadableMap) {
        if (mContext == null) {
            ZLogger.w(TAG, "ReactNative Track endTrackEvent mContext is null...")
            return
        }

        val jsonMap = readableMap.toHashMap();

        // customJsonData 可为空
        var isJson = false
        // When the key is present, Gson serializes its value to JSON text and writes it back over
        // the same key, so the toString below forwards that text. When the key is absent, "null"
        // is forwarded and isJson stays false.
        if (jsonMap["customJsonData"] != null) {
            ZLogger.i(TAG, "ReactNative Track endTrackEvent customJsonData is not null...")
            var jsonData = Gson().toJson(jsonMap["customJsonData"])
            jsonMap.put("customJsonData", jsonData)

            if (CommonUtil.isJson(jsonMap["customJsonData"].toString())) {
                isJson = true
                ZLogger.i(TAG, "ReactNative Track endTrackEvent customJsonData isJson...")
            }
        }

        var eventSystemCode = jsonMap["systemCode"].toString()
        ZLogger.w(TAG, "ReactNative Track endTrackEvent systemCode is $eventSystemCode")

        // Every field is read with toString, so absent keys arrive as the text "null" rather than
        // as Kotlin null.
        TrackAgentManager.getInstance()?.trackEventEnd(mContext,
                jsonMap["eventId"].toString(),
                jsonMap["eventTag"].toString(),
                jsonMap["eventPath"].toString(),
                jsonMap["eventAction"].toString(),
                eventSystemCode,
                jsonMap["customJsonData"].toString(),
                isJson)
    }

    @ReactMethod
    fun startTrackView(readableMap: ReadableMap) {
        if (mContext == null) {
            Log.e(TAG, "ReactNative Track startTrackView mContext is null...")
            return
        }

        val jsonMap = readableMap.toHashMap();

        var systemCode = jsonMap["systemCode"].toString()
        // Same rule as in startTrackEvent: only an empty systemCode picks the overload without it.
        if (systemCode.isNotEmpty()) {
            TrackAgentManager.getInstance()?.startTrackView(mContext, systemCode)
        } else {
            TrackAgentManager.getInstance()?.startTrackView(mContext)
        }
    }

    @ReactMethod
    fun endTrackView(readableMap: ReadableMap) {
        if (mContext == null) {
            Log.e(TAG, "ReactNative Track endTrackView mContext is null...")
            return
        }

        val jsonMap = readableMap.toHashMap();

        // customJsonData 可为空
        var isJson = false
        // Same customJsonData handling as in endTrackEvent; the text and the flag go to
        // endTrackView together with the page path and page name.
        if (jsonMap["customJsonData"] != null) {
            Log.i(TAG, "ReactNative Track endTrackView customJsonData is not null...")
            var jsonData = Gson().toJson(jsonMap["customJsonData"])
            jsonMap.put("customJsonData", jsonData)

            if (CommonUtil.isJson(jsonMap["customJsonData"].toString())) {
                isJson = true
                Log.i(TAG, "ReactNative Track endTrackView customJsonData isJson...")
            }
        }

        var eventSystemCode = jsonMap["systemCode"].toString()

        TrackAgentManager.getInstance()?.endTrackView(mContext,
                jsonMap["pagePath"].toString(),
                jsonMap["pageName"].toString(),
                jsonMap["customJsonData"].toString(),
                eventSystemCode,
                isJson)
    }

    @ReactMethod
    fun startTrackLogin(readableMap: ReadableMap) {
        if (mContext == null) {
            Log.e(TAG, "ReactNative Track startTrackLogin mContext is null...")
            return
        }

        val jsonMap = readableMap.toHashMap();

        // customJsonData 可为空
        var isJson = false
        if (jsonMap["customJsonData"] != null) {
            Log.i(TAG, "ReactNative Track startTrackLogin customJsonData is not null...")
            var jsonData = Gson().toJson(jsonMap["customJsonData"])
            jsonMap.put("customJsonData", jsonData)

            if (CommonUtil.isJson(jsonMap["customJsonData"].toString())) {
                isJson = true
                Log.i(TAG, "ReactNative Track startTrackLogin customJsonData isJson...")
            }
        }

        // Unlike the event and view calls, systemCode is always forwarded here, including the text
        // "null" for a missing key.
        TrackAgentManager.getInstance()?.startTrackLogin(mContext,
                jsonMap["systemCode"].toString(),
                jsonMap["customJsonData"].toString(),
                isJson)
    }

    @ReactMethod
    fun trackAgentUIStart(readableMap:ReadableMap, promise: Promise?) {
        var jsonMap = readableMap.toHashMap();
        var systemCode = jsonMap["systemCode"].toString()
        // trackBegin returns the header as a JsonObject; a null from it, or from a missing
        // singleton, leads to the rejection below.
        var headerJson:JsonObject? = if (!systemCode.isNullOrEmpty()) {
            TrackAgentManager.getInstance()?.trackBegin(mContext, jsonMap["eventId"].toString(), systemCode)
        } else {
            TrackAgentManager.getInstance()?.trackBegin(mContext, jsonMap["eventId"].toString())
        };

        if(headerJson == null) {
            // The promise is asserted with !! on this path, so a null promise throws here.
            promise!!.reject("EMMTrackManager", "headerJson is null...");
            return;
        }

        // Gson turns the JsonObject into a plain Map, with JSON numbers arriving as Double, and
        // makeNativeMap copies it into a bridge map placed under "data" beside code 1000 and msg
        // "success".
        var headerMap: WritableMap = Arguments.makeNativeMap(Gson().fromJson(headerJson, Map::class.java) as Map<String, Any>)
        var result: WritableMap = Arguments.createMap()
        result.putInt("code", 1000)
        result.putString("msg", "success")
        result.putMap("data", headerMap)
        promise?.resolve(result)
    }

    @ReactMethod
    fun trackAgentUIEnd(readableMap: ReadableMap, promise: Promise?) {
        // Fields come straight from the ReadableMap, not through toHashMap. eventId is asserted
        // non-null at the call, while traceId, httpMsg and businessCode are forwarded as nullable
        // Strings.
        val eventId = readableMap.getString("eventId")
        val traceId = readableMap.getString("traceId")
        val httpCode = readableMap.getInt("httpCode")
        val httpMsg = readableMap.getString("httpMsg")
        val businessCode = readableMap.getString("businessCode")
        TrackAgentManager.getInstance()?.trackEnd(mContext, eventId!!, traceId, httpCode, httpMsg, businessCode)
        // The promise resolves with null once trackEnd returns and carries no result from it.
        promise?.resolve(null)
    }

    override fun getName(): String {
        return MODULE_NAME
    }
}
