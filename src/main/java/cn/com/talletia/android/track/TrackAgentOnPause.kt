package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ViewTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 页面 onPause 任务，ViewTrackManager 未创建时先创建。
 */
internal class TrackAgentOnPause
/**
 * 执行 onPause 统计的 Runnable
 * @param pagePath      页面路径
 * @param activityName  页面名称
 * @param systemCode    系统Code
 */
(private val pagePath: String?, private val activityName: String?, private val systemCode: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onPause...")
        // The first task to run creates the shared manager, and later tasks reuse it.
        if (null == TrackAgent.mViewTrackManager) {
            TrackAgent.mViewTrackManager = ViewTrackManager(TrackAgent.contextWR.get()!!)
        }
        // Custom data is empty here, and a null pagePath or activityName throws.
        TrackAgent.mViewTrackManager!!.onPause(TrackAgent.contextWR.get()!!, pagePath!!, activityName!!, "", systemCode)
    }
}
