/*
 * Requests a watermark image from a server after a connectivity check. getWatermarkImage first
 * tests isOnline. If that passes, requestWaterMark builds a JSON body with initPostParams and
 * posts it through a WatermarkHttpTask. The task's callbacks are mapped onto the caller's
 * IWatermarkCallback: a successful response passes on the image bytes and version, and every
 * failure becomes a null image with an empty version. The object keeps no state between calls.
 */
package cn.com.talletia.watermark.manager

import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics

import cn.com.talletia.app.watermark.R
import cn.com.talletia.watermark.http.WatermarkHttpTask
import cn.com.talletia.watermark.http.WatermarkHttpType
import cn.com.talletia.watermark.http.ifs.IWatermarkCallback
import cn.com.talletia.watermark.http.ifs.IWatermarkHttpCallback
import cn.com.talletia.watermark.http.ifs.IWatermarkRequestManager
import cn.com.talletia.watermark.log.WatermarkLog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @function: 水印请求管理器
 */
object WatermarkRequestManager : IWatermarkRequestManager {

    override fun getWatermarkImage(
            context: Context,
            userNo: String,
            name: String,
            oldVersion: String,
            type: Int,
            callback: IWatermarkCallback
    ) {
        // When offline, the method reports code 1000 through error() and returns before any
        // request is built, so getImageFinish is never called on this path.
        if (!isOnline(context)) {
            callback.error(1000, "net error", Exception("No network available"))
            return
        }
        WatermarkLog.w("Net check pass.")
        requestWaterMark(context, userNo, name, oldVersion, type, callback)
    }

    /**
     * 请求水印
     *
     * @param ctx        ctx
     * @param listener   callback
     * @param oldVersion 水印版本
     */
    private fun requestWaterMark(
            ctx: Context,
            userNo: String,
            name: String,
            oldVersion: String,
            type: Int,
            listener: IWatermarkCallback
    ) {

        val params: JSONObject = initPostParams(ctx, userNo, name, oldVersion, type)
        // The request is a POST to the URL held in the watermark_base string resource, with the
        // serialized params JSON as its body.
        val httputil = WatermarkHttpTask(WatermarkHttpType.POST, ctx.getString(R.string.watermark_base), null, params.toString(),
                object : IWatermarkHttpCallback {
                    override fun onStart() {
                        WatermarkLog.i("getWatermarkImage start")
                    }

                    override fun onResponse(result: ByteArray, version: String) {
                        WatermarkLog.i("getWatermarkImage onResponse")
                        // The bytes and version are passed on exactly as the HTTP task supplied
                        // them.
                        listener.getImageFinish(result, version)
                    }

                    override fun onNetWorkError() {
                        WatermarkLog.i("getWatermarkImage onNetWorkError")
                        // Network errors and other failures (see onFailure) both end as
                        // getImageFinish(null, ""), so the listener cannot tell them apart.
                        listener.getImageFinish(null, "")
                    }

                    override fun onFailure(e: Exception) {
                        WatermarkLog.i("getWatermarkImage onFailure " + e.message)
                        listener.getImageFinish(null, "")
                    }
                })
        // The task is started here, and the result arrives later through the callbacks above.
        httputil.execute()

    }

    /**
     * 检测当的网络（WLAN、3G/2G）状态
     *
     * @param context Context
     *                check the network state before http request.
     * @return true表示网络可用
     */
    private fun isOnline(context: Context): Boolean {
        val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // Returns false when there is no active network. Otherwise it requires that network to be
        // connected, not merely available.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * 检测网络是否连接
     */
    private fun netIsConnect(ctx: Context): Boolean {
        val manager = ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Unlike isOnline, this tests isAvailable rather than isConnected.
        return if (manager.activeNetworkInfo != null) {
            manager.activeNetworkInfo.isAvailable
        } else false
    }

    /**
     * 获取水印请求参数
     *
     * @param ctx        ctx
     * @param oldVersion 先前获取的水印版本
     * @return JSONObject json对象
     */
    private fun initPostParams(
        ctx: Context,
        userNo: String,
        name: String,
        oldVersion: String,
        type: Int
    ): JSONObject {
        val param = JSONObject()
        try {
            val dm: DisplayMetrics = ctx.resources.displayMetrics
            val ppi = dm.densityDpi
            val w_screen: Int = dm.widthPixels
            var h_screen: Int = dm.heightPixels
            // Takes the longer side so that orientation does not matter. For example, 1080x2340
            // and 2340x1080 both give 2340.
            h_screen = if (h_screen > w_screen) h_screen else w_screen
            val array = JSONArray()
            // Both entries are the longer side, so the requested image size is square, for example
            // [2340, 2340].
            array.put(h_screen)
            array.put(h_screen)
            param.put("imageSize", array)
            param.put("ppi", ppi)
            param.put("empName", name)
            param.put("empId", userNo)
            //水印版本号（服务器判断是否水印有更新）
            param.put("version", oldVersion)
            // 水印类型
            param.put("type", type)
        } catch (e: JSONException) {
            // A JSONException is only printed. Keys put before the failure remain, and this
            // partial object is still returned and sent.
            e.printStackTrace()
        }
        return param
    }
}
