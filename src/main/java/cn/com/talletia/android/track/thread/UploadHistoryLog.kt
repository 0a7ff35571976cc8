/*
 * A singleton manager uploads four kinds of track logs, kept under SDCARD_PATH/.track/<app name>/,
 * to matching track API endpoints. startPostHistotyLog runs postDataToServer once per file. Each
 * run reads the file through CommonUtil.getJSONdata, wraps the array as {"data": [...]} and passes
 * it to postDataByRetrofit. That method chooses the endpoint from the url string and subscribes
 * through the inherited perform. When a request fails or the network is lost, the array goes to
 * CommonUtil.saveInfoToFile under the same file name used to read it.
 */
package cn.com.talletia.android.track.thread

import android.content.Context

import cn.com.talletia.android.track.constants.TrackConstants
import cn.com.talletia.android.track.manager.BaseManager
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.Single

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

class UploadHistoryLog private constructor(): BaseManager() {

    companion object{
        @Volatile
        private var mInstance: UploadHistoryLog ?= null
        fun getInstance(): UploadHistoryLog ?{
            if (mInstance == null) {
                synchronized(UploadHistoryLog::class.java) {
                        if (mInstance == null) {
                            mInstance = UploadHistoryLog()
                        }
                }
            }
            return mInstance
        }
    }

    /**
     * 启动发送日志记录
     */
    fun startPostHistotyLog(mContext: Context) {
        // Each file name is used twice: as the path tail and as the type key given to getJSONdata
        // and saveInfoToFile, so the two must stay equal.
        val prefix = TrackConstants.SDCARD_PATH + "/.track/" +
                DeviceInfoUtil.getDeviceAppName(mContext) + "/"
        val eventdataFile = prefix + "eventdata.txt"
        val pagedataFile = prefix + "pagedata.txt"
        val requestdataFile = prefix + "requestdata.txt"
        val errordataFile = prefix + "errordata.txt"
        // The four uploads run one after another and independently; an empty or unreadable file
        // only skips its own upload.
        postDataToServer(mContext, eventdataFile, "eventdata.txt", "/event")
        postDataToServer(mContext, pagedataFile, "pagedata.txt", "/page")
        postDataToServer(mContext, requestdataFile, "requestdata.txt", "/xhr")
        postDataToServer(mContext, errordataFile, "errordata.txt", "/error")
    }

    /**
     * 上报日志
     */
    private fun postDataToServer(mContext: Context, cachFile: String, type: String, url: String) {
        // 未联网
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            return
        }
        ZLogger.i("Track-Agent", "postdata() = $cachFile  $type  $url")
        val postData = JSONObject()
        var postArrayData = JSONArray()
        // 获取需要上报的数据
        try {
            // If reading throws, the error is logged and nothing is posted.
            postArrayData = CommonUtil.getJSONdata(cachFile, type)
            if (postArrayData.length() == 0) {
                return
            }
            postData.put("data", postArrayData)
        } catch (e: Exception) {
            ZLogger.e("Track-Agent", e.localizedMessage, e);
            return
        }

        // 联网状态检查
        if (CommonUtil.isNetworkAvailable(mContext)) {
            val json = postData.toString()
            postDataByRetrofit(mContext, url, json, postArrayData, type);
        } else {
            ZLogger.i("Track-Agent", "postdata NetWork is disavailable..." + url);
            CommonUtil.saveInfoToFile(type, postArrayData, mContext)
        }
    }

    /**
     * 采集日志上报服务器
     */
    private fun postDataByRetrofit(mContext: Context, url: String, postData: String, arr: JSONArray, type: String) {
        //创建请求体
        val requestBody = postData.toRequestBody("application/json".toMediaType())
        //发起请求
        lateinit var single: Single<ResponseBody>
        // The url picks the API method: "/xhr" goes to requests, "/page" to views, "/error" to
        // errors and "/event" to events. trackApi is the one inherited from BaseManager.
        when (url) {
            "/xhr" -> //请求接口
                single = trackApi.submitRequestTrackMessage(requestBody)
            "/page" -> //页面接口
                single = trackApi.submitViewTrackMessage(requestBody)
            "/error" -> single = trackApi.submitErrorTrackMessage(requestBody)
            // Event 事件接口
            "/event" -> single = trackApi.submitEventTrackMessage(requestBody)
        }
        //订阅返回数据
        perform(single , {
                //成功
                ZLogger.w("Track-Agent", "postdata success..." + it.string());
        },{
                //失败
                ZLogger.e("Track-Agent", "postdata faile...", it);
                // The whole array is passed back under the same type key it was read with.
                CommonUtil.saveInfoToFile(type, arr, mContext);
        })
    }
}
