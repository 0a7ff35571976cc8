/*
 * Records a web page event with empty custom data, creating the shared
 * TrackAgent.mViewTrackManager if no earlier task has.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 统计 WEB 页面事件 任务
 *
 * @param pagePath      页面路径
 * @param activityName  页面名称
 */
internal class TrackAgentPostWebPage(private val pagePath: String?, private val activityName: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call postWebPage...")
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        // Passes an empty string as custom data; a null pagePath, activityName or cleared context
        // throws NullPointerException.
        TrackAgent.mViewTrackManager!!.onWebPage(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, "")
    }
}
