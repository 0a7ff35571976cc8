/*
 * Builds a login event as one flat JSON object of session, user, device, location and app fields,
 * then either sends it at once or keeps it locally. A caller constructs the manager with a context
 * and optional custom JSON text, then calls one of the postLoginDataToServer overloads. Each
 * overload first refreshes the session, then builds the event and wraps it in a one-element "data"
 * array. When the report policy is POST_NOW and the network is available, it submits that wrapper
 * through perform. Otherwise, or when the submission reports an error, the bare event object is
 * written to logindata.txt.
 */
package cn.com.talletia.android.track.manager

import android.content.Context

import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.constants.TrackConstants
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.functions.Consumer

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 性能统计 -登录打点信息采集 <br></br>
 *
 */
class LoginTrackManager(private val mContext: Context, private val mCustomData: String? = "") : BaseManager() {

    /**
     * Runs once per instance at construction, so it happens before any DeviceInfoUtil getter that
     * the payload builders call.
     */
    init {
        DeviceInfoUtil.init(mContext)
    }

    /**
     * 准备上报的数据*
     */
    @Throws(JSONException::class)
    private fun prepareLoginDataJSON(): JSONObject {
        // Keys are filled in a fixed order, and ip and carrier are always sent as empty strings.
        // Any JSONException, including one from invalid custom data, leaves this method and is
        // handled by the caller.
        val loginData = JSONObject()
        loginData.put("event_type", "login")
        loginData.put("system_code", CommonUtil.getSystemCode(mContext))
        loginData.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
        loginData.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
        loginData.put("session_id", CommonUtil.getSessionId(mContext))
        loginData.put("screen_width", DeviceInfoUtil.getDeviceWindowWidth())
        loginData.put("screen_height", DeviceInfoUtil.getDeviceWindowHeight())
        loginData.put("wifi", DeviceInfoUtil.getDeviceWiFiAvailable())
        loginData.put("imei", DeviceInfoUtil.getDeviceImei(mContext, 0))
        loginData.put("model", DeviceInfoUtil.getDeviceModel())
        loginData.put("manufacturer", DeviceInfoUtil.getDeviceManufacturer())
        loginData.put("device_type", DeviceInfoUtil.getDeviceType())
        loginData.put("connect_type", DeviceInfoUtil.getDeviceConnectType(mContext))
        loginData.put("country", DeviceInfoUtil.getBDCountry())
        loginData.put("province", DeviceInfoUtil.getBDProvince())
        loginData.put("city", DeviceInfoUtil.getBDCity())
        loginData.put("ip", "")
        loginData.put("carrier", "")
        loginData.put("os", DeviceInfoUtil.getDeviceOS())
        loginData.put("os_version", DeviceInfoUtil.getDeviceOSVersion())
        loginData.put("lib", TrackConstants.LIB_NAME)
        loginData.put("lib_version", TrackConstants.LIB_VERSION)
        loginData.put("app_version", DeviceInfoUtil.getDeviceAppVersion(mContext))
        loginData.put("app_name", DeviceInfoUtil.getDeviceAppName(mContext))

        //自定义数据
        if (mCustomData != null && "" != mCustomData) {
            // mCustomData must be the text of a JSON object, so {"k":1} nests as custom_data. Text
            // such as [1] or plain words makes the JSONObject constructor throw, and the whole
            // event is then logged and dropped. Null or empty text skips the key.
            loginData.put("custom_data", JSONObject(mCustomData))
        }
        return loginData
    }

    /**
     * 准备上报的数据*
     */
    @Throws(JSONException::class)
    private fun prepareLoginDataJSON(systemCode: String?): JSONObject {
        val loginData = JSONObject()
        loginData.put("event_type", "login")
        // A null or empty systemCode falls back to the configured code: null or "" uses
        // CommonUtil.getSystemCode, while "ABC" is sent as is. Apart from this key, the builder
        // matches the no-argument one.
        loginData.put("system_code", if (systemCode == null || "" == systemCode) CommonUtil.getSystemCode(mContext) else systemCode)
        loginData.put("user_id", CommonUtil.getUserIDFromSSO(mContext))
        loginData.put("current_time", DeviceInfoUtil.getDeviceCurrentTime())
        loginData.put("session_id", CommonUtil.getSessionId(mContext))
        loginData.put("screen_width", DeviceInfoUtil.getDeviceWindowWidth())
        loginData.put("screen_height", DeviceInfoUtil.getDeviceWindowHeight())
        loginData.put("wifi", DeviceInfoUtil.getDeviceWiFiAvailable())
        loginData.put("imei", DeviceInfoUtil.getDeviceImei(mContext, 0))
        loginData.put("model", DeviceInfoUtil.getDeviceModel())
        loginData.put("manufacturer", DeviceInfoUtil.getDeviceManufacturer())
        loginData.put("device_type", DeviceInfoUtil.getDeviceType())
        loginData.put("connect_type", DeviceInfoUtil.getDeviceConnectType(mContext))
        loginData.put("country", DeviceInfoUtil.getBDCountry())
        loginData.put("province", DeviceInfoUtil.getBDProvince())
        loginData.put("city", DeviceInfoUtil.getBDCity())
        loginData.put("ip", "")
        loginData.put("carrier", "")
        loginData.put("os", DeviceInfoUtil.getDeviceOS())
        loginData.put("os_version", DeviceInfoUtil.getDeviceOSVersion())
        loginData.put("lib", TrackConstants.LIB_NAME)
        loginData.put("lib_version", TrackConstants.LIB_VERSION)
        loginData.put("app_version", DeviceInfoUtil.getDeviceAppVersion(mContext))
        loginData.put("app_name", DeviceInfoUtil.getDeviceAppName(mContext))

        //自定义数据
        if (mCustomData != null && "" != mCustomData) {
            loginData.put("custom_data", JSONObject(mCustomData))
        }
        return loginData
    }

    /**
     * 判断会话ID是否过期
     */
    fun judgeSession(context: Context?) {
        // Exceptions from the session check or generation are logged and swallowed, so posting
        // still goes on and reads the current session id.
        try {
            // The check uses the context argument, while a new session is generated with the
            // manager's own mContext.
            if (CommonUtil.isNewSession(context)) { // 判断是否生成新的Session
                CommonUtil.generateSession(mContext)
            }
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }

    }

    /**
     * 登录信息上传请求*
     */
    fun postLoginDataToServer() {
        // Runs before the payload is built, so session_id is read after any session rollover.
        judgeSession(mContext)

        /* 获取登录信息*/
        val loginData: JSONObject
        // A failure while building, such as malformed custom data, logs the error and returns
        // without sending or saving anything.
        loginData = try {
            prepareLoginDataJSON()
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
            return
        }

        /* 拼接要上传的数据*/
        val postData = JSONObject()
        try {
            // The request body is {"data":[event]}. If this put fails, the error is only logged
            // and the send goes ahead with an empty object.
            postData.put("data", JSONArray().put(loginData))
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
            e.printStackTrace()
        }

        //获取上报原则，是否立即上报
        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW
                && CommonUtil.isNetworkAvailable(mContext)) {
            // Both conditions must hold to send now. The wrapper is serialized with the
            // application/json media type, and the bare event is passed along for the failure
            // fallback.
            postDataByRetrofit(postData.toString().toRequestBody("application/json".toMediaType()), loginData)
        } else {
            ZLogger.i("Track-Agent", "login postLoginDataToServer NetWork is disavailable...")
            // Stores the bare event, not the {"data":[...]} wrapper.
            CommonUtil.saveInfoToFile("logindata.txt", loginData, mContext)
        }
    }

    /**
     * 登录信息上传请求*
     */
    fun postLoginDataToServer(systemCode: String?) {
        // Follows the same flow as the no-argument overload, except that systemCode goes to the
        // builder and the offline branch logs at error level instead of info.
        judgeSession(mContext)

        /* 获取登录信息*/
        val loginData: JSONObject
        loginData = try {
            prepareLoginDataJSON(systemCode)
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
            return
        }

        /* 拼接要上传的数据*/
        val postData = JSONObject()
        try {
            postData.put("data", JSONArray().put(loginData))
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
            e.printStackTrace()
        }

        //获取上报原则，是否立即上报
        if (CommonUtil.getReportPolicyMode(mContext) == TrackAgent.SendPolicy.POST_NOW
                && CommonUtil.isNetworkAvailable(mContext)) {
            postDataByRetrofit(postData.toString().toRequestBody("application/json".toMediaType()), loginData)
        } else {
            ZLogger.e("Track-Agent", "login postLoginDataToServer NetWork is disavailable...", null)
            CommonUtil.saveInfoToFile("logindata.txt", loginData, mContext)
        }
    }

    /**
     * Hands the submit call and two callbacks to perform. The success callback logs the response
     * body text. The failure callback logs the throwable and saves the event to logindata.txt, so
     * a failed send ends up stored like an offline one.
     */
    private fun postDataByRetrofit(requestBody: RequestBody, loginData: JSONObject) {
        perform(trackApi.submitLoginTrackMessage(requestBody),
                Consumer<ResponseBody> { response -> ZLogger.w("Track-Agent", "login postLoginDataToServer success..." + response.string()) },
                Consumer<Throwable> { throwable ->
                    ZLogger.e("Track-Agent", "login postLoginDataToServer fail... ", throwable)
                    //上传数据失败时，将数据保存到本地
                    CommonUtil.saveInfoToFile("logindata.txt", loginData, this@LoginTrackManager.mContext)
                })
    }
}
