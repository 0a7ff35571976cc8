/*
 * Builds a custom-event record from the event id, path, tag, action, begin and end times and
 * optional custom data. It then sends the record inside a one-element "data" array through the
 * inherited trackApi, or stores it in eventdata.txt. Each postEventDataToServer overload builds
 * the record with its matching prepareEventJSON overload and decides between sending and storing.
 * Sends go through postDataByRetrofit, which also stores the record if the request fails. The
 * overload taking systemCode lets a caller replace the configured system code. Constructor values
 * are the only state, so one instance describes one event.
 */
package cn.com.talletia.android.track.manager

import android.content.Context
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @function 收集并上报事件类
 */
class EventTrackManager(private val mContext: Context, private val mEventId: String?, private val mEventPath: String?,
                        private val mEventTag: String?, private val mEventAction: String?, private val mEventBeginTime: Long,
                        private val mEventEndTime: Long, private val mCustomData: String?="") : BaseManager() {

    /**
     * 准备Track事件
     */
    private fun prepareEventJSON(): JSONObject {
        // Exceptions are logged and swallowed, and the record is returned with whatever keys were
        // set before the failure. For example, custom data that is not a JSON object fails at the
        // parse below, leaving every field except custom_data in place.
        val eventJsonObject = JSONObject()
        try {
            eventJsonObject.put("event_type", "custom")
            eventJsonObject.put("event_path", mEventPath)
            eventJsonObject.put("system_code", CommonUtil.getSystemCode(mContext))
            eventJsonObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            eventJsonObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            eventJsonObject.put("session_id", CommonUtil.getSessionId(mContext))
            eventJsonObject.put("event_id", mEventId)
            // event_trans_id and event_response_time are always sent as empty strings by this
            // class.
            eventJsonObject.put("event_trans_id", "")
            eventJsonObject.put("event_tag", mEventTag)
            eventJsonObject.put("event_action", mEventAction)
            eventJsonObject.put("event_response_time", "")
            // Begin and end times are passed through as given; nothing here checks their order or
            // unit.
            eventJsonObject.put("event_begin_time", mEventBeginTime)
            eventJsonObject.put("event_end_time", mEventEndTime)
            eventJsonObject.put("device_type", DeviceInfoUtil.getDeviceType())
            // Unlike the error record, custom_data is left out entirely when no custom string is
            // given, and no keys are added to the caller's object.
            if (mCustomData != null && "" != mCustomData) {
                val customDataObject = JSONObject(mCustomData)
                eventJsonObject.put("custom_data", customDataObject)
            }
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
            e.printStackTrace()
        }

        return eventJsonObject
    }

    /**
     * 准备Track事件, systemCode为空时使用配置的系统编码
     */
    private fun prepareEventJSON(systemCode:String?): JSONObject {
        val eventJsonObject = JSONObject()
        try {
            eventJsonObject.put("event_type", "custom")
            eventJsonObject.put("event_path", mEventPath)

            // A null or empty argument falls back to the configured code; any other value, e.g.
            // "X1", is sent as system_code unchanged.
            val configCode =  if (systemCode==null || ""==systemCode)
                    CommonUtil.getSystemCode(mContext)
            else
                systemCode

            eventJsonObject.put("system_code", configCode)
            eventJsonObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            eventJsonObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            eventJsonObject.put("session_id", CommonUtil.getSessionId(mContext))
            eventJsonObject.put("event_id", mEventId)
            eventJsonObject.put("event_trans_id", "")
            eventJsonObject.put("event_tag", mEventTag)
            eventJsonObject.put("event_action", mEventAction)
            eventJsonObject.put("event_response_time", "")
            eventJsonObject.put("event_begin_time", mEventBeginTime)
            eventJsonObject.put("event_end_time", mEventEndTime)
            eventJsonObject.put("device_type", DeviceInfoUtil.getDeviceType())
            if (mCustomData != null && "" != mCustomData) {
                val customDataObject = JSONObject(mCustomData)
                eventJsonObject.put("custom_data", customDataObject)
            }
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
            e.printStackTrace()
        }

        return eventJsonObject
    }

    /**
     * 上报Track事件;
     */
    fun postEventDataToServer() {
        // prepareEventJSON catches its own exceptions and returns a non-null object, so this early
        // return is reached only by errors thrown outside it.
        var eventJsonObject: JSONObject? = null
        try {
            eventJsonObject = prepareEventJSON()
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
            return
        }

        // The payload has the shape {"data":[record]}. The wrapper is used only for sending, while
        // the file fallbacks below store the bare record.
        val postDataJSONObject = JSONObject()
        try {
            val jsonArrayEventData = JSONArray()
            jsonArrayEventData.put(eventJsonObject)
            postDataJSONObject.put("data", jsonArrayEventData)
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }

        // The policy is checked before the network. Both fallbacks write the same bare record to
        // eventdata.txt.
        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW) {
            if (CommonUtil.isNetworkAvailable(mContext)) {
                val body = postDataJSONObject.toString().toRequestBody("application/json".toMediaType())
                postDataByRetrofit(body,eventJsonObject)
            } else {
                ZLogger.i("Track-Agent", "event postEventDataToServer NetWork is disavailable...")
                eventJsonObject?.let{
                    CommonUtil.saveInfoToFile("eventdata.txt", it, mContext)
                }
            }
        } else {
            ZLogger.i("Track-Agent", "event postEventDataToServer NetWork is disavailable...")
            eventJsonObject?.let{
                CommonUtil.saveInfoToFile("eventdata.txt", it, mContext)
            }
        }
    }

    /**
     * 上报Track事件;
     */
    fun postEventDataToServer(systemCode:String?) {
        var eventJsonObject: JSONObject? = null
        try {
            eventJsonObject = prepareEventJSON(systemCode)
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
            return
        }

        val postDataJSONObject = JSONObject()
        try {
            val jsonArrayEventData = JSONArray()
            jsonArrayEventData.put(eventJsonObject)
            postDataJSONObject.put("data", jsonArrayEventData)
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }

        // Same decision as the no-argument overload, merged into one condition: if either check
        // fails, the record goes to the file.
        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW
                && CommonUtil.isNetworkAvailable(mContext)) {
            val body = postDataJSONObject.toString().toRequestBody("application/json".toMediaType())
            postDataByRetrofit(body, eventJsonObject)
        } else {
            ZLogger.i("Track-Agent", "event postEventDataToServer NetWork is disavailable...")
            eventJsonObject?.let{
                CommonUtil.saveInfoToFile("eventdata.txt", it, mContext)
            }
        }
    }


    /**
     * 提交事件, 失败时保存到本地文件
     */
    private fun postDataByRetrofit(requestBody: RequestBody, eventJsonObject:JSONObject?){
        // The success consumer only logs the response body. On failure, the unwrapped record is
        // written to eventdata.txt, matching what the offline branches store.
        perform(trackApi.submitEventTrackMessage(requestBody),
                Consumer { responseBody ->
                    ZLogger.w("Track-Agent", "event postEventDataToServer success..." + responseBody.string())
                },
                Consumer { throwable ->
                    ZLogger.w("Track-Agent", "event postEventDataToServer fail..." + throwable.localizedMessage)
                    eventJsonObject?.let{
                        CommonUtil.saveInfoToFile("eventdata.txt", it, mContext)
                    }
                })
    }

}
