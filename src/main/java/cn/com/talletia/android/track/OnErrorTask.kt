/*
 * Runnable that logs the call and posts the stored error message through a new ErrorTrackManager
 * built with TrackAgent's context.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ErrorTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onError的异步任务
 */
internal class OnErrorTask(private val errorMsg: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onError...")
        // Both the context and errorMsg are forced non-null. Either being null throws, and nothing
        // is posted.
        val errorTrackManager = ErrorTrackManager(TrackAgent.contextWR.get()!!, errorMsg!!)
        errorTrackManager.postErrorDataToServer()
    }
}
