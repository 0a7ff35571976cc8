/*
 * Builds a single req_server event describing one request, with its module id, interface name,
 * begin and end times and url, plus user, session and device type, and then sends or stores it.
 * The constructor captures all of these values. postRequestDataToServer builds the event, wraps it
 * in a one-element data array and submits it through perform when the report policy is POST_NOW
 * and the network is up. Otherwise, or if the submission fails, the bare event goes to
 * requestdata.txt. Unlike the login flow, no session check runs first.
 */
package cn.com.talletia.android.track.manager

import android.content.Context

import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.functions.Consumer

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 性能统计 -主动请求打点信息采集 <br></br>
 *
 */
class RequestTrackManager(private val mContext: Context,
                          /**获取埋点的模块 */
                          private val mEventId: String?,
                          /**获取请求的接口名称 */
                          private val mServerName: String?,
                          /**获取请求开始时间 */
                          private val mServerBeginTime: Long,
                          /**获取请求结束时间 */
                          private val mServerEndTime: Long,
                          /**获取请求的url */
                          private val mServerUrl: String?,
                          private val mCustomData: String? = "") : BaseManager() {

    /**
     * 准备上报的数据*
     */
    private fun prepareRequestJSON(): JSONObject {

        // Every put sits in one try, so an exception stops filling at that key and the object
        // built so far is still returned and sent. For example, invalid custom data yields an
        // event with every field except custom_data.
        val requestData = JSONObject()
        try {
            requestData.put("event_type", "req_server")
            requestData.put("system_code", CommonUtil.getSystemCode(mContext))
            requestData.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            requestData.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            requestData.put("session_id", CommonUtil.getSessionId(mContext))

            // Android's JSONObject.put removes the key for a null value, so a null mEventId,
            // mServerName or mServerUrl leaves that key out.
            requestData.put("event_id", mEventId)
            requestData.put("server_name", mServerName)
            // server_response_time, server_data_size and server_callback_time are always empty
            // strings. Only the raw begin and end times are sent, for example 1000 and 1250 rather
            // than a computed 250.
            requestData.put("server_response_time", "")
            requestData.put("server_begin_time", mServerBeginTime)
            requestData.put("server_end_time", mServerEndTime)
            requestData.put("server_data_size", "")
            requestData.put("server_callback_time", "")
            requestData.put("server_url", mServerUrl)
            requestData.put("device_type", DeviceInfoUtil.getDeviceType())

            if (mCustomData != null && "" != mCustomData) {
                requestData.put("custom_data", JSONObject(mCustomData))
            }
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
        }

        return requestData
    }

    /**
     * 上传请求的信息*/
    fun postRequestDataToServer() {
        val requestData: JSONObject
        try {
            // prepareRequestJSON catches its own exceptions, so this path normally continues with
            // a possibly partial event.
            requestData = prepareRequestJSON()
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
            return
        }

        /* 拼接要上传的数据*/
        val postData = JSONObject()
        try {
            postData.put("data", JSONArray().put(requestData))
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }

        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW
                && CommonUtil.isNetworkAvailable(mContext)) {
            // The failure callback saves the bare event to requestdata.txt, the same content the
            // offline branch writes.
            perform(trackApi.submitRequestTrackMessage(postData.toString().toRequestBody("application/json".toMediaType())),
                    Consumer<ResponseBody> { response -> ZLogger.w("Track-Agent", "request postRequestDataToServer success..." + response.string()) },
                    Consumer<Throwable> { throwable ->
                        ZLogger.e("Track-Agent", "request postRequestDataToServer fail...", throwable)
                        //上传数据失败时，将数据保存到本地
                        CommonUtil.saveInfoToFile("requestdata.txt", requestData, this@RequestTrackManager.mContext)
                    })
        } else {
            ZLogger.w("Track-Agent", "request postRequestDataToServer NetWork is disavailable...")
            CommonUtil.saveInfoToFile("requestdata.txt", requestData, mContext)
        }
    }
}
