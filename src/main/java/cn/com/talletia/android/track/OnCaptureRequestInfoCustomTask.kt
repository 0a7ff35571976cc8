/*
 * Runnable that logs the call, wraps TrackAgent's context, the stored request timing and URL
 * fields and the custom JSON in a new RequestTrackManager, and posts the request data.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.RequestTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onCaptureRequestInfoCustom的异步任务
 */
internal class OnCaptureRequestInfoCustomTask(
        private val eventId: String?,
        private val serverName: String?,
        private val serverBeginTime: Long,
        private val serverEndTime: Long,
        private val serverUrl: String?,
        private val customJsonData: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureRequestInfoCustom...")
        // Only the context is forced non-null here. The nullable name, URL and JSON values go to
        // the manager unchanged.
        val requestTrackManager = RequestTrackManager(TrackAgent.contextWR.get()!!, eventId, serverName,
                serverBeginTime, serverEndTime, serverUrl, customJsonData)
        requestTrackManager.postRequestDataToServer()
    }
}
