/*
 * Runnable that logs the call, builds a LoginTrackManager from TrackAgent's context and the
 * optional custom JSON, and posts the login data.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.LoginTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onLoginCustom的异步任务
 */
internal class OnLoginCustomTask(private val customJsonData: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onLoginCustom...")
        // The context is forced non-null and the JSON may be null. A manager is created fresh on
        // every run.
        val loginTrackManager = LoginTrackManager(TrackAgent.contextWR.get()!!, customJsonData)
        loginTrackManager.postLoginDataToServer()
    }

}
