/*
 * Singleton Runnable that makes sure TrackAgent holds a ViewTrackManager, then forwards a
 * fragment-resume call to it with the current context.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onFragmentResume的异步任务
 */
internal object OnFragmentResumeTask : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onFragmentResume...")

        // This creates the shared manager on first use and stores it on TrackAgent, so later
        // resume and pause tasks reuse the same instance.
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }

        TrackAgent.mViewTrackManager!!.onFragmentResume(TrackAgent.contextWR.get()!!)
    }
}
