/*
 * Runnable that makes sure TrackAgent holds a shared ViewTrackManager, creating it on first use,
 * then forwards a pause call with the context, page path and activity name.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onPause的异步任务
 */
internal class OnPauseTask(
        private val pagePath: String?,
        private val activityName: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onPause...")

        // This lazily creates the manager that resume tasks also use, so pause and resume calls go
        // through the same instance.
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }

        // pagePath and activityName are forced non-null, so a null value throws before onPause
        // runs.
        TrackAgent.mViewTrackManager!!.onPause(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, "")
    }
}
