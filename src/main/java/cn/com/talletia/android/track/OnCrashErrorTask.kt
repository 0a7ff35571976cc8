/*
 * Singleton Runnable that fetches the CrashHandler instance, initialises it with the application
 * context when it exists, and then installs it as the process-wide default uncaught-exception
 * handler.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.handler.CrashHandler
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * desc：检测crash日志
 */
internal object OnCrashErrorTask: Runnable {

    override fun run() {

        ZLogger.i("Track-Agent", "start to check crash error...")

        val handler = CrashHandler.getInstance()
        if (handler != null) {
            val context = TrackAgent.contextWR.get()!!.applicationContext
            handler.init(context)
        }
        // This runs outside the null check, so a null instance sets the default handler to null.
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

}
