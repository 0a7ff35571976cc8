/*
 * Runnable that logs the call, then builds a UITrackManager from TrackAgent's context and the two
 * ids and posts its event data.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.UITrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：httpHeaderTrackEventEnd的异步任务.
 */
internal class HttpHeaderTrackEventEndTask(private val eventId: String?, private val traceId: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call httpHeaderTrackEventEnd...")
        // Each !! throws NullPointerException if the context reference is cleared or either id is
        // null, and then nothing is posted.
        val uiTrackManager = UITrackManager(TrackAgent.contextWR.get()!!, eventId!!, traceId!!)
        uiTrackManager.postEventDataToServer()
    }
}
