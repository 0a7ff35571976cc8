/*
 * Turns the transfer records stored for one event and trace into a JSON report, then sends it at
 * once or writes it to a local file. postEventDataToServer looks up the shared TrackHelper maps,
 * first by eventId and then by traceId. It puts the list under properties.transferDtos next to the
 * event's pinpoint_id and passes the body to the inherited perform helper. When the policy is
 * POST_NOW and the network is up, the stored entry is cleared before the request goes out, so a
 * failed send is kept only in eventdata.txt.
 */
package cn.com.talletia.android.track.manager

import android.content.Context
import android.util.Log

import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.track.TrackHelper
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.framework.data.logger.ZLogger

import com.annimon.stream.Optional
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer

import java.util.concurrent.ConcurrentHashMap

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

class UITrackManager(private val context: Context,private val eventId: String,private val traceId: String) : BaseManager() {
    companion object{
        /**
         * Smallest number of transfer records that makes a report; a list with 3 entries is logged
         * as bad and nothing is sent or saved.
         */
        private const val TRANFOR_LENGHT = 4
    }
        fun postEventDataToServer() {
            val jsonObject = JSONObject()
            val jsonObjectProperties = JSONObject()
            try {
                // If either map is missing or a value has another type, the cast gives null, the
                // Optional ends up empty and the method returns without logging.
                Optional.ofNullable(TrackHelper.tempTransferMaps)
                    .map { it[eventId] as? ConcurrentHashMap<*, *>}
                    .map { it!![traceId] as? ArrayList<*>
                    }.let {
                        if (!it.isPresent) return
                        val list = it.get()
                        if (list == null || list.size < TRANFOR_LENGHT) {
                            ZLogger.e("Track-Agent", "transferModels数据异常", null)
                            return
                        }
                        // Gson turns the raw list into a JSON tree, which is parsed again from its
                        // string form into an org.json JSONArray so it can sit inside the
                        // JSONObject payload.
                        val jsonArray = Gson().toJsonTree(list, object : TypeToken<ArrayList<*>?>() {}.type).asJsonArray
                        try {
                            jsonObjectProperties
                                .put("transferDtos", JSONArray(jsonArray.toString()))
                            jsonObject.put("pinpoint_id", TrackHelper.mainTrackIDMap?.get(eventId))
                            jsonObject.put("properties", jsonObjectProperties)
                        } catch (e: Exception) {
                            ZLogger.e("Track-Agent", "异常信息：---eventId---$eventId---traceId---$traceId",e)
                        }
                        val info = jsonObject.toString()
                        Log.d("Track-Agent","---------------->$info")
                        if (CommonUtil.getReportPolicyMode(context) == TrackAgent.SendPolicy.POST_NOW &&
                            CommonUtil.isNetworkAvailable(context)
                        ) {
                            // The entry is removed before the request, so it is gone from
                            // TrackHelper whatever the outcome; if the request fails, the failure
                            // callback writes the same jsonObject to eventdata.txt.
                            TrackHelper.clear(eventId,traceId)
                            val requestBodyValue = info.toRequestBody(("application/json").toMediaType())
                            perform(
                                trackApi.submitUITrackMessage(requestBodyValue),
                                Consumer<ResponseBody?> { responseBody ->
                                    ZLogger.w("Track-Agent", "event postEventDataToServer success..." + responseBody!!.string())
                                },
                                Consumer<Throwable> { e ->
                                    ZLogger.e("Track-Agent", "event postEventDataToServer fail...",e)
                                    CommonUtil.saveInfoToFile("eventdata.txt", jsonObject, context)
                                }
                            )
                        } else {
                            ZLogger.i("Track-Agent", "event postEventDataToServer NetWork is disavailable...")
                            CommonUtil.saveInfoToFile("eventdata.txt", jsonObject, context)
                        }
                    }
            } catch (e: Exception) {
                // Any exception here, including one thrown while building or sending the request,
                // is logged with both keys and the report is dropped.
                ZLogger.e("Track-Agent", e.message + "\n---eventId---" + this.eventId + "---traceId---" + this.traceId,e)
            }
        }
}
