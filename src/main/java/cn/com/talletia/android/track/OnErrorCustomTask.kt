/*
 * Runnable that logs the call, builds an ErrorTrackManager from TrackAgent's context, the error
 * message and the optional custom JSON, and posts the error data.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.ErrorTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onErrorCustom统计的异步任务
 */
internal class OnErrorCustomTask(private val errorMsg: String?,
                                 private val customJsonData: String?)
    : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onErrorCustom...")
        // errorMsg is forced non-null and customJsonData is not. A null message therefore throws
        // before anything is posted.
        val errorTrackManager = ErrorTrackManager(TrackAgent.contextWR.get()!!, errorMsg!!, customJsonData)
        errorTrackManager.postErrorDataToServer()
    }
}
