/*
 * Prefetches a script URL into the cache of jsOkHttpClient. It forces a network fetch and reads
 * the body so the cache writes the file, then checks ICENTER_PAGE_STATIC_DIR for the ".0" file
 * named by the MD5 of the URL. Unlike page prefetching, it has no backend code check, no pre-clear
 * and no version record. A missing file triggers a resubmitted task, and the URL always leaves
 * runnableSet at the end.
 */
package cn.com.talletia.app.space.utils.preload

import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.ztesearch.old.utils.StringUtils

import okhttp3.CacheControl
import okhttp3.Request

/**
 * @title ContentJsCacheRunnable
 * @description 内容JS接口缓存线程
 */
class ContentJsCacheRunnable(
    private val url: String, //url
    private var retryTimes: Int //重试次数
) : Runnable {
    private val TAG = "ContentJsCacheRunnable"
    /**
     * With a limit of 0, only a task started at count 0 resubmits, so there are at most two
     * attempts.
     */
    private var MAX_RETRY_TIME = 0

    override fun run() {
        val call = ContentCacheManager.jsOkHttpClient.newCall(
            Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build()
        )
        try {
            //执行JS请求
            val response = call.execute()
            if (!response.isSuccessful) {
                response.close()
                return
            }

            //请求缓存成功
            //读取响应体后缓存文件才会写入
            val body = response.body
            // The body is read only so the cached file gets written, and its text is discarded.
            body!!.string()
            response?.close()

            //判断缓存文件是否存在
            val fileName: String = StringUtils.getMD5Str(url) + ".0"
            val success =
                FileUtil.isFileExist(ContentCacheManager.ICENTER_PAGE_STATIC_DIR + fileName)
            SpaceLogger.i(TAG, "success:[$success] retryTimes:[$retryTimes]")
            SpaceLogger.i(TAG, response.toString())
            if (!success && retryTimes <= MAX_RETRY_TIME) {
                retryTimes += 1
                ContentCacheManager.executor.submit(
                    ContentJsCacheRunnable(
                        url,
                        retryTimes
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            SpaceLogger.e(TAG, e.toString())
        } finally {
            // The URL is removed on every exit, including an unsuccessful response or an
            // exception.
            ContentCacheManager.runnableSet.remove(url)
        }
    }
}
