/*
 * Runnable that logs the call and posts login data, tagged with the stored systemCode, through a
 * LoginTrackManager built only from TrackAgent's context.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.LoginTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：带systemCode的onLogin的异步任务
 */
internal class OnLoginWithSystemCodeTask(private val systemCode: String?) : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onLogin...")
        // The manager is built without systemCode. It is handed over only at post time, and a
        // cleared context throws here.
        val loginTrackManager = LoginTrackManager(TrackAgent.contextWR.get()!!)
        loginTrackManager.postLoginDataToServer(systemCode)
    }

}
