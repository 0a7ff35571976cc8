/*
 * Singleton task recording a page resume via the shared TrackAgent.mViewTrackManager, created from
 * the weakly held context when absent.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 页面 onResume 任务，ViewTrackManager 未创建时先创建。
 */
internal object TrackAgentOnResumeFirst : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onResume...")
        if (null == TrackAgent.mViewTrackManager) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        // Throws NullPointerException if the context reference has been cleared.
        TrackAgent.mViewTrackManager!!.onResume(TrackAgent.contextWR.get()!!)
    }
}
