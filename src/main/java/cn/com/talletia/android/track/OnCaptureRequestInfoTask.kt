/*
 * Runnable that logs the call and posts one request record through a fresh RequestTrackManager,
 * built from TrackAgent's context, the event id, the server name, the begin and end times and the
 * URL.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.RequestTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onCaptureRequestInfo的异步任务
 */
internal class OnCaptureRequestInfoTask(
        private val eventId: String?,
        private val serverName: String?,
        private val serverBeginTime: Long,
        private val serverEndTime: Long,
        private val serverUrl: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureRequestInfo...")
        // Throws NullPointerException if TrackAgent's context reference has been cleared, and then
        // the post below never runs.
        val requestTrackManager = RequestTrackManager(TrackAgent.contextWR.get()!!, eventId, serverName,
                serverBeginTime, serverEndTime, serverUrl)
        requestTrackManager.postRequestDataToServer()
    }
}
