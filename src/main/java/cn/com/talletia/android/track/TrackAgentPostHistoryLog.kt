/*
 * Singleton task that hands the weakly held context to UploadHistoryLog's startPostHistotyLog.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.thread.UploadHistoryLog

/**
 * 历史日志上报
 */
internal object TrackAgentPostHistoryLog : Runnable {
    override fun run() {
        UploadHistoryLog.getInstance()!!.startPostHistotyLog(TrackAgent.contextWR.get()!!)
    }
}
