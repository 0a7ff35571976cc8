/*
 * Wraps OkDownload so a caller can download a URL into a given file and receive events through a
 * DownloadCallback. startDownload builds a DownloadTask from the file's parent directory and name,
 * copies the tuning values of a DownloadConfig onto the builder, and enqueues it. An adapter
 * forwards start, progress, retry and end to the callback. getDownloadComplete asks StatusUtil
 * whether the same URL and file already finished.
 */
package cn.com.talletia.framework.data.utils

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File

/**
 * Returns the task already enqueued; with a null listener the download still runs but reports
 * nothing.
 */
fun startDownload(
        url: String,
        file: File,
        downloadListener: DownloadCallback? = DownloadCallback(),
        downloadConfig: DownloadConfig = DownloadConfig()
):DownloadTask{
    // The builder takes the directory and the file name separately, so the File is split here.
    val task = DownloadTask.Builder(url,file.parentFile)
            .setFilename(file.name)
            .setWifiRequired(downloadConfig.wifiRequired)
            .setSyncBufferIntervalMillis(downloadConfig.syncBufferIntervalMillis)
            .setSyncBufferSize(downloadConfig.syncBufferSize)
            .setFlushBufferSize(downloadConfig.flushBufferSize)
            .setReadBufferSize(downloadConfig.readBufferSize)
            .setPriority(downloadConfig.priority)
            .setMinIntervalMillisCallbackProcess(downloadConfig.minIntervalMillisCallbackProcess)
            .setAutoCallbackToUIThread(downloadConfig.autoCallbackToUIThread)
            .setConnectionCount(downloadConfig.connectionCount)
            .build()
    // enqueue runs the download asynchronously, so every callback below fires after this function
    // has returned.
    task.enqueue(object : DownloadListener1() {
        override fun taskStart(
                task: DownloadTask,
                model: Listener1Assist.Listener1Model
        ) {
            downloadListener?.onTaskStart(task.file)
        }

        override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                e: Exception?,
                model: Listener1Assist.Listener1Model
        ) {
            // The end cause is looked up by its constant name, so the callback's cause type needs
            // a constant for each EndCause name; e is nullable.
            downloadListener?.onTaskEnd(task.file, TaskEndCause.valueOf(cause.name), e)
        }

        override fun progress(
                task: DownloadTask,
                currentOffset: Long,
                totalLength: Long
        ) {
            downloadListener?.onProgress(task.file,currentOffset,totalLength)
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            // Retry causes are mapped the same way, by name.
            downloadListener?.onRetry(task.file,RetryCause.valueOf(cause.name))
        }

        override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
        ) {
            System.out.println()
        }
    })
    return task
}


fun getDownloadComplete(
        url: String,
        file: File
):Boolean{
    // Matches on the URL plus the same directory and name that startDownload uses, so the file
    // needs a parent directory.
    return StatusUtil.isCompleted(url,file.parentFile.absolutePath,file.name)
}
