/*
 * Receives events from a download task. Each method has a default that only prints the event to
 * standard output, so a subclass overrides just the events it needs. A null file prints as "null".
 */
package cn.com.talletia.framework.data.utils

import java.io.File

open class DownloadCallback {

    open fun onTaskStart(file: File?) {
        println("Download task start ${file?.absolutePath}");
    }

    open fun onRetry(file: File?, retryCause: RetryCause) {
        println("Download task retry ${file?.absolutePath} because ${retryCause.name}")
    }

    /**
     * 文件下载进度回调，如果缓冲区的大小较小，可能会导致回调大量频繁地触发
     * [DownloadConfig.minIntervalMillisCallbackProcess] 可根据下载文件的情况而设定，
     * 默认的最小时间间隔为 3000毫秒
     *
     * @param currentOffset 当前下载的进度
     * @param totalLength   总长度
     */
    open fun onProgress(file: File?, currentOffset: Long, totalLength: Long) {
        println("Download task progressing ${file?.absolutePath} ($currentOffset/$totalLength)");

    }

    /**
     * 下载文件任务的结束回调，任务结束的原因为 [endCause]，
     * 异常信息存放在 [exception]
     */
    open fun onTaskEnd(file: File?, endCause: TaskEndCause, exception: Exception?) {
        println("Download task complete ${file?.absolutePath} : ${endCause.name}");
    }

}
