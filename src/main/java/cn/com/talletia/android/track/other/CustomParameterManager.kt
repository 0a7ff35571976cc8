/*
 * Returns stored custom parameters and refreshes them from the server. Each read of parameters
 * first starts a request through perform, but only when a network is available. Its success
 * handler stores the raw reply text under custom_parameters. The getter does not wait for that
 * request: it parses whatever text is stored at the moment it returns.
 */
package cn.com.talletia.android.track.other

import android.content.Context
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.manager.BaseManager
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.framework.data.logger.ZLogger
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 自定义参数：读取已保存的参数，并向服务器取最新的参数保存
 */
class CustomParameterManager(private val context: Context) : BaseManager() {

    val parameters: JSONObject
        get() {
            if (CommonUtil.isNetworkAvailable(context)) {
                val body = JSONObject()
                    .put("appkey", TrackAgent.appKey)
                    .put("system_code", CommonUtil.getSystemCode(context))
                    .toString().toRequestBody("application/json".toMediaType())
                perform(trackApi.submitParameterTrackMessage(body), Consumer { result ->
                    result?.let { CommonUtil.prefs(context).edit().putString(KEY_PARAMETERS, it.string()).apply() }
                }, Consumer { ZLogger.e("Track-Agent", "getAllparameters fail...", it) })
            }
            // With nothing stored it parses "{}" and returns an empty object. Stored text that is
            // not a JSON object makes the JSONObject constructor throw.
            return JSONObject(CommonUtil.prefs(context).getString(KEY_PARAMETERS, null) ?: "{}")
        }

    private companion object {
        /**
         * Preference key shared by the success handler that writes the text and the read in the
         * getter.
         */
        const val KEY_PARAMETERS = "custom_parameters"
    }
}
