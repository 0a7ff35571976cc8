/*
 * Runnable that logs the call, passes TrackAgent's context, the stored event fields and the custom
 * JSON to a new EventTrackManager, and asks it to post the event. A fresh manager is built on
 * every run, so nothing carries over between runs.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.EventTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onCaptureEventInfoCustom的异步任务
 */
internal class OnCaptureEventInfoCustomTask(
        private val eventId: String?,
        private val eventPath: String?,
        private val eventTag: String?,
        private val eventAction: String?,
        private val eventBeginTime: Long,
        private val eventEndTime: Long,
        private val customJsonData: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureEventInfoCustom...")
        // Only the context is forced non-null here; the nullable event fields and JSON go to the
        // manager unchecked.
        val eventTrackManager = EventTrackManager(TrackAgent.contextWR.get()!!, eventId, eventPath,
                eventTag, eventAction, eventBeginTime, eventEndTime, customJsonData)
        eventTrackManager.postEventDataToServer()
    }
}
