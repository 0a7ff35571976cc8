/*
 * Prefetches one content page on the shared executor so the HTTP client's disk cache holds it,
 * then records the content version next to the cached file. A run clears the old entry and forces
 * a network fetch. It keeps the result only when the backend code header is "0000", and reads the
 * body so the cache entry is written. It then checks for the file named by the URL's MD5. If that
 * file is missing, a new runnable with a higher count is submitted, and on every exit the URL is
 * removed from ContentCacheManager.runnableSet.
 */
package cn.com.talletia.app.space.utils.preload

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.entity.netentity.ContentCacheInfo
import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.ztesearch.old.utils.StringUtils

import com.google.gson.Gson

import okhttp3.CacheControl
import okhttp3.Request

/**
 * @title ContentCacheRunnable
 * @description 内容接口缓存线程
 */
class ContentCacheRunnable(
    private val spaceId: String,// 空间ID
    private val contentId: String, //内容ID
    private val cacheUrl: String, //url
    private var retryTimes: Int //重试次数
) : Runnable {
    private val TAG = "ContentCacheRunnable"
    /**
     * Retries continue while the count is at most 2, so a task started at 0 runs at counts 0, 1, 2
     * and 3: four attempts in all.
     */
    private val MAX_RETRY_TIME = 2

    override fun run() {
        try {
            // The global abandon flag lets queued tasks stop early, and the finally block still
            // removes their URL.
            if (ContentCacheManager.abandonPageCache) return
            if (contentId.isNullOrEmpty()) return

            //清理内容接口缓存文件
            ContentCacheManager.clearPageCache(cacheUrl)

            //请求内容缓存接口
            val request = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(cacheUrl)
                .build()
            val response = ContentCacheManager.okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) { response.close(); return }

            //通过返回码判断请求是否成功
            val returnCode = response.header("X-Backend-Response-Code")
            val currentVersion = response?.header("X-Backend-Current-Vserion") ?: ""
            SpaceLogger.i(TAG, "contentId:[$contentId] returnCode:[$returnCode] currentVersion:[$currentVersion]")
            // Any code other than "0000", including a missing header, discards what was cached for
            // this URL.
            if (returnCode.isNullOrEmpty() || returnCode != "0000") {
                ContentCacheManager.clearPageCache(cacheUrl)
                response?.close()
                return
            }

            //请求缓存成功
            //读取响应体后缓存文件才会写入
            val body = response.body
            // The text is thrown away and the body is read only so the cache writes its file.
            body!!.string()
            response?.close()

            //判断缓存文件是否存在
            val fileName: String = StringUtils.getMD5Str(cacheUrl) + ".0"
            // The file name is the MD5 of the URL with a ".0" suffix, looked up in
            // ICENTER_PAGE_DIR.
            var success = FileUtil.isFileExist(ContentCacheManager.ICENTER_PAGE_DIR + fileName)
            SpaceLogger.i(TAG, "success:[$success] retryTimes:[$retryTimes]")
            SpaceLogger.i(TAG, response.toString())
            if (success) {
                updateCacheConfigFile(currentVersion)
                return
            }
            if (retryTimes <= MAX_RETRY_TIME) {
                retryTimes += 1
                // A retry is queued as a fresh task on the shared executor instead of looping
                // here.
                ContentCacheManager.executor.submit(
                    ContentCacheRunnable(
                        spaceId,
                        contentId,
                        cacheUrl,
                        retryTimes
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            SpaceLogger.e(TAG, e.toString())
        } finally {
            //移除任务记录
            ContentCacheManager.runnableSet.remove(cacheUrl)
        }
    }

    /**
     * Replaces the ".conf" record beside the cached page with JSON holding the current version and
     * the MD5 of the SSO token. This ties the cached page to a version and a user. Failures are
     * only printed.
     */
    private fun updateCacheConfigFile(currentVersion: String) {
        try {
            val fileName: String = StringUtils.getMD5Str(cacheUrl) + ".conf"
            //删除内容版本记录
            FileUtil.deleteFile(ContentCacheManager.ICENTER_PAGE_DIR + fileName);
            //保存内容版本记录
            FileUtil.createSDFile(ContentCacheManager.ICENTER_PAGE_DIR + fileName);
            val userId = StringUtils.getMD5Str(AccountApiUtils.getSSOToken(BaseApp.instance));
            val contentCacheInfo = ContentCacheInfo(currentVersion, userId);
            FileUtil.saveTextToFile(
                ContentCacheManager.ICENTER_PAGE_DIR + fileName,
                Gson().toJson(contentCacheInfo)
            );
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
