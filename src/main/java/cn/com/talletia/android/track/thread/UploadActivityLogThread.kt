/*
 * Collects cached activity records from the app cache directory into one JSON upload. run() builds
 * the file path and calls postActivityInfo. That method splits the cached text on
 * TrackConstants.fileSep, takes each record's "activityInfo" object and wraps them all as {"data":
 * [...]}. If the request fails or times out, or the network is gone, each collected entry is
 * handed to CommonUtil.saveInfoToFile.
 */
package cn.com.talletia.android.track.thread

import android.annotation.SuppressLint
import android.content.Context

import cn.com.talletia.android.track.constants.TrackConstants
import cn.com.talletia.android.track.manager.BaseManager
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UploadActivityLogThread(
        var context: Context
) : Thread() {
    /**
     * Reading and parsing run on whichever thread calls run(), so start() keeps them off the
     * caller; only the HTTP call moves to the io scheduler.
     */
    override fun run() {
        val rootDate = context.cacheDir
        postActivityInfo(rootDate.absolutePath + "/cobub.cacheactivityInfo")
    }

    /**
     * post cached activity information data to the server.
     *
     * @param cachfileactivity path of the activity cache file
     */
    @SuppressLint("CheckResult")
    private fun postActivityInfo(cachfileactivity: String) {
        if (!CommonUtil.isNetworkAvailable(context)) {
            return
        }

        // get activity information data from cache file
        val str = CommonUtil.readDataFromFile(cachfileactivity);

        try {
            // Assemble the data in JSON format
            val activityData = str.split(TrackConstants.fileSep)
            val act = JSONArray()
            val postData = JSONObject()
            for (i in activityData.indices) {
                // Piece 0 is always skipped: pieces [p0, p1, p2] yield at most two entries, and
                // text with no separator yields none, ending at the empty check below.
                if (i == 0) {
                    continue
                }
                try {
                    val jObject = JSONObject(activityData[i]);
                    val jbObject = jObject.getJSONObject("activityInfo")
                    // Using the current length as the index appends, so a piece that fails to
                    // parse leaves no gap: after two good pieces the next entry goes to index 2.
                    act.put(act.length(), jbObject)
                } catch (e: Exception) {
                    ZLogger.e("Track-Agent", "Message=" + e.message, e);
                }
            }

            if (act.length() == 0) {
                return
            }

            postData.put("data", act)

            // The network is checked again because it may drop while the file is parsed; in that
            // case the entries are saved instead of sent.
            if (CommonUtil.isNetworkAvailable(context)) {
                ZLogger.i("Track-Agent", "post activity info")
                val json = postData.toString()
                //创建请求体
                val requestBody = json.toRequestBody("application/json".toMediaType())
                //发起请求，并订阅回调接受数据
                BaseManager().trackApi.submitLogTrackMessage(requestBody)
                        //在子线程开始执行
                        .subscribeOn(Schedulers.io())
                        //设置超时时间
                        .timeout(10000L, TimeUnit.MILLISECONDS)
                        //在主线程中回调结果
                        .observeOn(AndroidSchedulers.mainThread())
                        //订阅返回数据
                        .subscribe({
                            //成功
                        }, { e: Throwable? ->
                            ZLogger.e("Track-Agent", e!!.localizedMessage, e)
                            // A timeout after 10 s also lands here, so the whole batch is saved
                            // again under "activityInfo"; this callback runs on the main thread.
                            for (i in 0 until act.length()) {
                                CommonUtil.saveInfoToFile("activityInfo", act.getJSONObject(i), context)
                            }
                            //失败
                        });
            } else {
                // save data which not sent to server to cache file
                for (i in 0 until act.length()) {
                    CommonUtil.saveInfoToFile("activityInfo", act.getJSONObject(i), context)
                }
            }
        } catch (e: JSONException) {
            ZLogger.e("Track-Agent", e.localizedMessage, e)
        }
    }
}
