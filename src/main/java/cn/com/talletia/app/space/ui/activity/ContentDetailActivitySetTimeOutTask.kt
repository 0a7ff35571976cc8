/*
 * Timer task that treats rendering as failed when, by the time it fires, the recorded render end
 * is still 0.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.utils.SpaceLogger
import java.util.TimerTask

class ContentDetailActivitySetTimeOutTask(private val activity: ContentDetailActivity) : TimerTask() {
    override fun run() {
        SpaceLogger.d(activity.TAG, "setTimeOut endRender:" + activity.performanceInfo.endRender)
        if (activity.performanceInfo.endRender == 0L) {
            // Timer tasks run off the main thread, so the error handling is posted to the UI
            // thread.
            activity.runOnUiThread { activity.handleError() }
        }
    }
}
