/*
 * Singleton with the same body as TrackAgentOnResumeFirst: records a page resume, creating
 * TrackAgent.mViewTrackManager on first use.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 页面 onResume 任务，与 TrackAgentOnResumeFirst 相同。
 */
internal object TrackAgentOnResumeSecond : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onResume...")
        // Whichever resume or pause task runs first creates the shared manager.
        if (null == TrackAgent.mViewTrackManager) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        TrackAgent.mViewTrackManager!!.onResume(TrackAgent.contextWR.get()!!)
    }
}
