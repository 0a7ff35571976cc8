/*
 * Builds one error record from the stored message and custom data plus values read through
 * CommonUtil and DeviceInfoUtil, then either submits it or writes it to errordata.txt.
 * prepareErrorJSON supplies the record to postErrorDataToServer, the only public entry point. The
 * constructor arguments are the only state, so each instance describes one error. The record is
 * sent only when the report policy is POST_NOW and the network is available. Every other path,
 * including a failed request, stores the record locally instead.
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @function 收集并上报错误信息类;
 */
class ErrorTrackManager(private val mContext: Context, private val mErrorMsg: String,
                        private val mCustomData: String?="") : BaseManager() {

    /**
     * 准备错误信息
     */
    private fun prepareErrorJSON(): JSONObject? {
        // Any exception while filling the record is logged and the method returns null instead of
        // a partly built object.
        val errorJsonObject = JSONObject()
        try {
            errorJsonObject.put("event_type", "error")
            errorJsonObject.put("system_code", CommonUtil.getSystemCode(mContext))
            errorJsonObject.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
            errorJsonObject.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            errorJsonObject.put("session_id", CommonUtil.getSessionId(mContext))
            errorJsonObject.put("error_msg", mErrorMsg)
            errorJsonObject.put("device_type", DeviceInfoUtil.getDeviceType())
            // A null custom string and an empty one both take the else branch, so custom_data
            // always carries at least error_type and app_version.
            if (mCustomData != null && "" != mCustomData) {
                // Custom data must be a JSON object string; otherwise an empty object is used in
                // its place. The two keys added next overwrite any caller
                // keys of the same name.
                val customDataObject = try {
                    JSONObject(mCustomData)
                } catch (e: JSONException) {
                    ZLogger.e("Track-Agent", e.toString(), e)
                    JSONObject()
                }
                customDataObject.put("error_type", "error")
                customDataObject.put("app_version", DeviceInfoUtil.getDeviceAppVersion(mContext))
                errorJsonObject.put("custom_data", customDataObject)
            } else {
                val customDataObject = JSONObject()
                customDataObject.put("error_type", "error")
                customDataObject.put("app_version", DeviceInfoUtil.getDeviceAppVersion(mContext))
                errorJsonObject.put("custom_data", customDataObject)
            }
            return errorJsonObject
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.toString(), e)
        }
        return null
    }

    /**
     * 上报错误信息, 无法立即上报时保存到本地文件
     */
    fun postErrorDataToServer() {
        // prepareErrorJSON already catches its own exceptions, so this early return is reached
        // only by errors thrown outside its try blocks.
        var errorJsonObject: JSONObject? = null
        try {
            errorJsonObject = prepareErrorJSON()
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
            return
        }
        // The payload has the shape {"data":[record]}, a one-element array wrapping the single
        // record.
        val postDataJSONObject = JSONObject()
        try {
            val jsonArrayErrorData = JSONArray()
            jsonArrayErrorData.put(errorJsonObject)
            postDataJSONObject.put("data", jsonArrayErrorData)
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }

        // The policy is checked before the network. With any policy other than POST_NOW, the
        // record is stored without looking at connectivity.
        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW) {
            if (CommonUtil.isNetworkAvailable(mContext)) {
                val body = postDataJSONObject.toString().toRequestBody("application/json".toMediaType())
                // The first consumer only logs the response body. The second runs when the request
                // fails and saves the record to errordata.txt, the same file used when sending is
                // skipped.
                perform(trackApi.submitErrorTrackMessage(body),
                        Consumer { responseBody ->
                            ZLogger.w("Track-Agent", "error postErrorDataToServer success..." + responseBody.string())
                        },
                        Consumer { throwable ->
                            ZLogger.e("Track-Agent", "error postErrorDataToServer fail...", throwable)
                            CommonUtil.saveInfoToFile("errordata.txt",
                                    errorJsonObject, mContext)

                        })
            } else {
                ZLogger.e("Track-Agent", "error postErrorDataToServer NetWork is disavailable...", null)
                CommonUtil.saveInfoToFile("errordata.txt",
                        errorJsonObject, mContext)
            }
        } else {
            ZLogger.e("Track-Agent", "error postErrorDataToServer NetWork is disavailable...", null)
            CommonUtil.saveInfoToFile("errordata.txt",
                    errorJsonObject, mContext)
        }
    }
}
