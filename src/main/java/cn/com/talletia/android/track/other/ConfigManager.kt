/*
 * Fetches the reporting policy from the server and stores it in preferences. updateOnlineConfig
 * posts the app key, product id and stored system code as JSON through the inherited perform
 * helper. The success handler reads reportPolicy from the reply and saves it only when it equals
 * the name of a SendPolicy constant; CommonUtil.getReportPolicyMode later reads that saved name
 * back.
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
 * 在线配置：向服务器查询上报策略并保存
 */
class ConfigManager(private val context: Context) : BaseManager() {

    fun updateOnlineConfig() {
        // With no network nothing is sent, and the stored policy stays as it is.
        if (!CommonUtil.isNetworkAvailable(context)) return
        val body = JSONObject()
            .put("appkey", TrackAgent.appKey)
            .put("product_id", TrackAgent.productId)
            .put("system_code", CommonUtil.getSystemCode(context))
            .toString().toRequestBody("application/json".toMediaType())
        perform(trackApi.submitConfigTrackMessage(body), Consumer { config ->
            // 服务器给出的策略名（POST_NOW、BATCH）生效，其他值不改变现有策略
            val policy = config?.let { JSONObject(it.string()) }?.optString("reportPolicy")
            TrackAgent.SendPolicy.values().firstOrNull { it.name == policy }?.let {
                CommonUtil.saveReportPolicy(context, it)
            }
        }, Consumer { ZLogger.e("Track-Agent", "updateOnlineConfig fail...", it) })
    }
}
