/*
 * A sealed set of download events keyed by appId: progress, success with url and save path, or
 * failure with an optional error.
 */
package cn.com.talletia.router.work

sealed class AppStatus(open val appId: String) {
    /**
     * 下载进度回调
     */
    class DownloadProgress(override val appId: String, val progress: Float) : AppStatus(appId)

    /**
     * 下载成功回调
     */
    class DownloadSuccess(override val appId: String, val url: String, val savePath: String) :
        AppStatus(appId)

    /**
     * 下载失败回调
     */
    class DownloadFailure(override val appId: String, val error: Throwable?) : AppStatus(appId)
}
