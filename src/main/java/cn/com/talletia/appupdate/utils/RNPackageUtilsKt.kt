/*
 * Downloads an RN package zip, either a full package or a patch, as described by an
 * AppVersionResponse, and unpacks it into the app's rn/<appId> folder. The function first reads
 * the installed versionCode from app.json and builds the old, new and target file paths. It then
 * enqueues an okdownload task whose listener forwards events to a DownloadCallback. That callback
 * reports start, progress, errors and completion through liveData. After a completed download, it
 * runs BS.patch for patches and then unzips the new zip.
 */
package cn.com.talletia.appupdate.utils

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.framework.data.utils.DownloadCallback
import cn.com.talletia.framework.data.utils.DownloadConfig
import cn.com.talletia.framework.data.utils.RetryCause
import cn.com.talletia.framework.data.utils.TaskEndCause
import cn.com.talletia.framework.data.utils.bs.BS
import cn.com.talletia.framework.data.utils.unZipFile
import cn.com.talletia.router.appupdate.AppUpdateStatus
import cn.com.talletia.router.appupdate.RNConfig
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File
import java.io.IOException
import net.lingala.zip4j.exception.ZipException

/**
 * Returns false when the response or its url is null, or when a patch needs an old zip that does
 * not exist. Returns true as soon as the task is queued, so the actual outcome only arrives later
 * through liveData. The IOException can come from reading app.json.
 */
@Throws(IOException::class)
fun downloadRNPackageAndPatch(
    appVersionResponse: AppVersionResponse?,
    liveData: MutableLiveData<AppUpdateStatus>
): Boolean {
    if (appVersionResponse != null) {
        val appId = appVersionResponse.bo?.appId
        val latestVersionCode = appVersionResponse.bo?.versionCode
        // Only an isPatch value of exactly 1 selects a patch; a null bo or any other value means a
        // full package.
        val isPatch = appVersionResponse.bo?.isPatch == 1
        val url = appVersionResponse.bo?.url

        if (url != null) {
            // The installed version comes from rn/<appId>/app.json and defaults to 0 when appId is
            // null or the file is missing. Example: versionCode 5 gives an old zip named
            // <appId>_V5.zip.
            val currentVersionCode = if (appId != null) {
                val file = File(
                    BaseApp.instance.getExternalFilesDir(null),
                    "rn" + File.separator + appId
                )
                if (File(file, "app.json").exists()) {
                    val config = Gson().fromJson(
                        File(
                            File(
                                BaseApp.instance.getExternalFilesDir(null),
                                "rn" + File.separator + appId
                            ), "app.json"
                        ).readText(), RNConfig::class.java
                    )
                    config.versionCode
                } else 0
            } else 0
            val oldVersionFile = File(
                BaseApp.instance.getExternalFilesDir(null),
                "rn" + File.separator + appId + File.separator + appId + "_V" + currentVersionCode + ".zip"
            )
            // In this case nothing is posted to liveData, so observers get no status at all.
            if (isPatch && !oldVersionFile.exists()) {
                //没有旧版本，不下载差量包
                return false
            }
            // The patch is saved in the external cache directory under the url's last segment, so
            // ".../d/app_5_6.patch" is stored as "app_5_6.patch".
            val patchFile = File(
                BaseApp.instance.externalCacheDir,
                url.substringAfterLast("/")
            )
            // This zip is the one that gets unzipped and reported. For a full package it is also
            // the download target; for a patch it is the path passed to BS.patch.
            val newVersionFile = File(
                BaseApp.instance.getExternalFilesDir(null),
                "rn" + File.separator + appId + File.separator + appId + "_V" + latestVersionCode + ".zip"
            )

            val targetFile = if (isPatch) patchFile else File(
                BaseApp.instance.getExternalFilesDir(null),
                "rn" + File.separator + appId + File.separator + appId + "_V" + latestVersionCode + ".zip"
            )

            // Callbacks are not moved to the UI thread (autoCallbackToUIThread is false below), so
            // updates use postValue instead of setValue.
            val downloadCallback = object : DownloadCallback() {
                override fun onTaskStart(file: File?) {
                    super.onTaskStart(file)
                    liveData.postValue(AppUpdateStatus.OnDownloadStart(appId, url))
                }

                override fun onProgress(file: File?, currentOffset: Long, totalLength: Long) {
                    super.onProgress(file, currentOffset, totalLength)
                    liveData.postValue(
                        AppUpdateStatus.OnDownloadProgress(
                            appId,
                            currentOffset,
                            totalLength
                        )
                    )
                }

                override fun onTaskEnd(
                    file: File?,
                    endCause: TaskEndCause,
                    exception: Exception?
                ) {
                    super.onTaskEnd(file, endCause, exception)
                    MFLog.createMFLogModule("/cn_com_talletia_app_update").d("downloadRNPackageAndPatch", "download complete. cause: " + endCause.name)
                    // Only COMPLETED goes on to patching and unzipping. Any other cause posts
                    // OnError only when an exception is present; otherwise nothing is posted.
                    if (endCause === TaskEndCause.COMPLETED) {
                        if (isPatch) {
                            BS.patch(
                                oldVersionFile.absolutePath,
                                newVersionFile.absolutePath,
                                patchFile.absolutePath
                            )
                        }
                        // A ZipException posts OnError and returns early, so OnDownloadComplete is
                        // never sent for an archive that failed to unpack.
                        try {
                            newVersionFile.unZipFile(
                                File(
                                    BaseApp.instance.getExternalFilesDir(null),
                                    "rn" + File.separator + appId
                                )
                            )
                        } catch (e: ZipException) {
                            liveData.postValue(AppUpdateStatus.OnError(e))
                            return
                        }
                        liveData.postValue(AppUpdateStatus.OnDownloadComplete(url, newVersionFile))
                    } else {
                        if (exception != null) {
                            liveData.postValue(AppUpdateStatus.OnError(exception))
                        }
                    }
                }
            }
            // All task settings come from DownloadConfig defaults, except that callbacks stay on
            // the download threads.
            DownloadConfig(autoCallbackToUIThread = false).let {
                // The target is split into its parent directory and file name so the download
                // lands exactly at targetFile.
                val task = DownloadTask.Builder(url, targetFile.parentFile)
                    .setFilename(targetFile.name)
                    .setWifiRequired(it.wifiRequired)
                    .setSyncBufferIntervalMillis(it.syncBufferIntervalMillis)
                    .setSyncBufferSize(it.syncBufferSize)
                    .setFlushBufferSize(it.flushBufferSize)
                    .setReadBufferSize(it.readBufferSize)
                    .setPriority(it.priority)
                    .setMinIntervalMillisCallbackProcess(it.minIntervalMillisCallbackProcess)
                    .setAutoCallbackToUIThread(it.autoCallbackToUIThread)
                    .setConnectionCount(it.connectionCount)
                    .build()

                task.enqueue(object : DownloadListener1() {
                    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                        downloadCallback?.onTaskStart(task.file)
                    }

                    override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {
                        // valueOf matches enum constants by name, so an okdownload cause with no
                        // TaskEndCause of the same name would throw IllegalArgumentException.
                        downloadCallback?.onTaskEnd(task.file, TaskEndCause.valueOf(cause.name), e)
                    }

                    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                        downloadCallback?.onProgress(task.file, currentOffset, totalLength)
                    }

                    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                        println()
                    }

                    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                        // The retry cause is mapped by name in the same way, so RetryCause must
                        // hold every ResumeFailedCause name.
                        downloadCallback?.onRetry(task.file, RetryCause.valueOf(cause.name))
                    }
                })
                // enqueue returns at once, and the download runs in the background.
                return true
            }
        }
    }
    // Reached when the response or its url is null.
    return false
}
