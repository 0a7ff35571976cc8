/*
 * Runnable that builds an EventTrackManager from TrackAgent's context and the stored event fields,
 * with no custom JSON, and posts the event tagged with the stored systemCode.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.EventTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：带systemCode的onCaptureEventInfo的异步任务
 */
internal class OnCaptureEventInfoWithSystemCodeTask(
        private val eventId: String?,
        private val eventPath: String?,
        private val eventTag: String?,
        private val eventAction: String?,
        private val eventBeginTime: Long,
        private val eventEndTime: Long,
        private val systemCode: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureEventInfo...")
        // systemCode is not part of the constructor arguments. It is handed over only at post
        // time. A cleared context makes the !! throw before posting.
        val eventTrackManager = EventTrackManager(TrackAgent.contextWR.get()!!, eventId, eventPath,
                eventTag, eventAction, eventBeginTime, eventEndTime)
        eventTrackManager.postEventDataToServer(systemCode)
    }
}
