/*
 * Runnable that logs the call, builds a LoginTrackManager from TrackAgent's context and the custom
 * JSON, then posts the login data with the stored systemCode.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.LoginTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：带systemCode的onLoginCustom的异步任务
 */
internal class OnLoginCustomWithSystemCodeTask(
        private val customJsonData: String?,
        private val systemCode: String?
) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onLoginCustom...")
        // The constructor receives only the context and JSON. systemCode reaches the manager
        // solely through the post call.
        val loginTrackManager = LoginTrackManager(TrackAgent.contextWR.get()!!, customJsonData)
        loginTrackManager.postLoginDataToServer(systemCode)
    }

}
