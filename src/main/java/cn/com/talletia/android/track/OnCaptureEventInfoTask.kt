/*
 * Runnable that logs the call and hands TrackAgent's context and the six stored event values to a
 * new EventTrackManager, which then posts the event. No custom JSON is passed.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.EventTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onCaptureEventInfo的异步任务
 */
internal class OnCaptureEventInfoTask(
        private val eventId: String?,
        private val eventPath: String?,
        private val eventTag: String?,
        private val eventAction: String?,
        private val eventBeginTime: Long,
        private val eventEndTime: Long
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onCaptureEventInfo...")
        // The !! throws if the weak context reference was cleared. The other values are passed
        // through as they are, null or not.
        val eventTrackManager = EventTrackManager(TrackAgent.contextWR.get()!!, eventId, eventPath,
                eventTag, eventAction, eventBeginTime, eventEndTime)
        eventTrackManager.postEventDataToServer()
    }
}
