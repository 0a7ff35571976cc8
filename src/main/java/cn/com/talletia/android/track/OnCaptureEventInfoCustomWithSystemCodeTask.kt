/*
 * Runnable that logs the call, builds an EventTrackManager from TrackAgent's context, the stored
 * event fields and the custom JSON, and then posts the event with the stored systemCode.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.EventTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：带systemCode的onCaptureEventInfoCustom的异步任务
 */
internal class OnCaptureEventInfoCustomWithSystemCodeTask(
        private val eventId: String?,
        private val eventPath: String?,
        private val eventTag: String?,
        private val eventAction: String?,
        private val eventBeginTime: Long,
        private val eventEndTime: Long,
        private val customJsonData: String?,
        private val systemCode: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureEventInfoCustom...")
        // The constructor takes no systemCode, so the code reaches the manager only through the
        // post call below. A cleared context reference throws here, before anything is posted.
        val eventTrackManager = EventTrackManager(TrackAgent.contextWR.get()!!, eventId, eventPath,
                eventTag, eventAction, eventBeginTime, eventEndTime, customJsonData)
        eventTrackManager.postEventDataToServer(systemCode)
    }
}
