package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 统计 WEB 自定义页面事件 任务
 *
 * @param pagePath      页面路径
 * @param activityName  页面名称
 * @param customData      自定义数据，用户自己保证其为 Json 格式
 */
internal class TrackAgentPostWebPageCustom(private val pagePath: String?, private val activityName: String?, private val customData: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call postWebPageCustom...")
        // The first task to run creates the shared manager, and later tasks reuse it.
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        // customData may be null, but pagePath and activityName must not be.
        TrackAgent.mViewTrackManager!!.onWebPage(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, customData)
    }
}
