/*
 * Stateless singleton Runnable that logs the call and posts login data through a LoginTrackManager
 * built from TrackAgent's context alone.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.manager.LoginTrackManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：onLogin的异步任务
 */
internal object OnLoginTask : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "call onLogin...")
        // Throws NullPointerException if the weak context reference has been cleared.
        val loginTrackManager = LoginTrackManager(TrackAgent.contextWR.get()!!)
        loginTrackManager.postLoginDataToServer()
    }
}
