/*
 * Same pause task as TrackAgentOnPauseCustom but also forwards a system code, using the shared,
 * lazily created TrackAgent.mViewTrackManager.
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
 * @param systemCode    系统代码
 */
internal class TrackAgentOnPauseCustomWithSystemCode(private val pagePath: String?, private val activityName: String?, private val customJsonData: String?, private val systemCode: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onPauseCustom...")
        // The manager lives on TrackAgent, so only the first task to run creates it and later ones
        // reuse it.
        if (TrackAgent.mViewTrackManager == null) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        TrackAgent.mViewTrackManager!!.onPause(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, customJsonData, systemCode)
    }
}
