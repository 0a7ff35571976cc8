/*
 * Models each stage of an app update as a sealed subtype, from start and server check through
 * download to completion or error, so a when expression can cover every case.
 */
package cn.com.talletia.router.appupdate

import java.io.File

/** 应用更新状态 */
sealed class AppUpdateStatus {
    data class OnStart(
            val appId: String
    ): AppUpdateStatus()

    data class OnServerResponse(
            val hasNewVersion: Boolean
    ): AppUpdateStatus()

    data class OnDownloadStart(
            val appId: String?,
            val downloadUrl: String
    ): AppUpdateStatus()

    data class OnDownloadProgress(
            val appId: String?,
            val currentOffset: Long,
            val totalLength: Long
    ): AppUpdateStatus()

    /**
     * Unlike the download start and progress states, completion requires a non-null appId.
     */
    data class OnDownloadComplete(
            val appId: String,
            val downloadFile: File
    ): AppUpdateStatus()

    data class OnError(
            val throwable: Throwable
    ): AppUpdateStatus()
}
