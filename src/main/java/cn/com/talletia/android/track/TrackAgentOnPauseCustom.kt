/*
 * Records a page pause carrying caller-supplied JSON, first creating the shared
 * TrackAgent.mViewTrackManager if absent, then delegating to its onPause.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 页面onPauseCustom的任务
 * 自定义数据，用户自己保证其为 Json 格式
 *
 * @param pagePath      页面路径
 * @param activityName  页面名称
 * @param customJsonData    自定义Json数据
 */
internal class TrackAgentOnPauseCustom(private val pagePath: String?, private val activityName: String?, private val customJsonData: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onPauseCustom...")
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        // Throws NullPointerException if the context is gone or pagePath or activityName is null;
        // customJsonData passes through as given.
        TrackAgent.mViewTrackManager!!.onPause(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, customJsonData)
    }
}
