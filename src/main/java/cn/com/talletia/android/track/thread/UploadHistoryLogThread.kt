/*
 * A thread uploads the four track log files under SDCARD_PATH/.track/<app name>/, one after
 * another, when started. For each file, postdata checks the network, reads a JSON array with
 * CommonUtil.getJSONdata, wraps it as {"data": [...]} and passes it to postDataByRetrofit. That
 * method builds a fresh BaseManager for each request and picks the API call from the url string.
 * It subscribes on the io scheduler with a 10 s timeout and delivers results on the main thread.
 * On failure, timeout or lost network, the array is handed to CommonUtil.saveInfoToFile with its
 * file name as the type.
 */
package cn.com.talletia.android.track.thread

import android.annotation.SuppressLint
import android.content.Context

import cn.com.talletia.android.track.constants.TrackConstants
import cn.com.talletia.android.track.manager.BaseManager
import cn.com.talletia.android.track.util.CommonUtil
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.framework.data.logger.ZLogger

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

class UploadHistoryLogThread(
        var mContext: Context
): Thread() {

    /**
     * File reads happen on this thread, so it should be started with start(); each file's upload
     * is independent of the others.
     */
    override fun run() {
        val prefix = TrackConstants.SDCARD_PATH + "/.track/" +
                DeviceInfoUtil.getDeviceAppName(mContext) + "/"
        val eventdataFile = prefix + "eventdata.txt"
        val pagedataFile = prefix + "pagedata.txt"
        val requestdataFile = prefix + "requestdata.txt"
        val errordataFile = prefix + "errordata.txt"

        postdata(eventdataFile, "eventdata.txt", "/event")
        postdata(pagedataFile, "pagedata.txt", "/page")
        postdata(requestdataFile, "requestdata.txt", "/xhr")
        postdata(errordataFile, "errordata.txt", "/error")
    }

    /**
     * 上报日志
     */
    private fun postdata(cachFile: String, type: String, url: String) {
        // 未联网
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            return
        }
        ZLogger.i("Track-Agent", "postdata() = $cachFile  $type  $url")
        val postData = JSONObject()
        var postArrayData = JSONArray()
        // 获取需要上报的数据
        try {
            // If reading throws, the error is logged and nothing is uploaded.
            postArrayData = CommonUtil.getJSONdata(cachFile, type)
            // An empty array means there is nothing to send, so neither a request nor a save
            // happens.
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
            postDataByRetrofit(json, url, type, postArrayData);
        } else {
            ZLogger.i("Track-Agent", "postdata NetWork is disavailable..." + url);
            CommonUtil.saveInfoToFile(type, postArrayData, mContext)
        }
    }

    /**
     * 采集日志上报服务器
     */
    @SuppressLint("CheckResult")
    private fun postDataByRetrofit(postData: String, url: String, type: String, arr: JSONArray) {
        //创建请求体
        val requestBody = postData.toRequestBody("application/json".toMediaType())
        //发起请求
        lateinit var single: Single<ResponseBody>
        // Each branch creates a new BaseManager and uses its trackApi; the url decides the call,
        // for example "/page" goes to submitViewTrackMessage.
        when (url) {
            "/xhr" -> //请求接口
                single = BaseManager().trackApi.submitRequestTrackMessage(requestBody)
            "/page" -> //页面接口
                single = BaseManager().trackApi.submitViewTrackMessage(requestBody)
            "/error" -> // Error 错误接口
                single = BaseManager().trackApi.submitErrorTrackMessage(requestBody)
            "/event" -> // Event 事件接口
                single = BaseManager().trackApi.submitEventTrackMessage(requestBody)
        }

        //开始执行
        single.subscribeOn(Schedulers.io())
                //设置超时时间
                .timeout(10000L, TimeUnit.MILLISECONDS)
                //在主线程中回调结果
                .observeOn(AndroidSchedulers.mainThread())
                //订阅返回数据
                .subscribe({
                    //成功
                    ZLogger.w("Track-Agent", "postdata success..." + it.string());
                }, { e: Throwable? ->
                    //失败
                    ZLogger.e("Track-Agent", "postdata faile...", e);
                    // This runs on the main thread after a failed or timed-out request; the full
                    // array is handed back under the same type key.
                    CommonUtil.saveInfoToFile(type, arr, mContext);
                });
    }
}
