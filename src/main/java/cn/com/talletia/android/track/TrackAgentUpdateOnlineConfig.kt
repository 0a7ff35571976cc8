/*
 * Singleton task that asks a new ConfigManager built on the weakly held context to update online
 * configuration.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.other.ConfigManager
import cn.com.talletia.framework.data.logger.ZLogger

/**
 * 更新在线参数
 */
internal object TrackAgentUpdateOnlineConfig : Runnable {

    override fun run() {
        ZLogger.i("Track-Agent", "Call updaeOnlineConfig")
        ConfigManager(TrackAgent.contextWR.get()!!).updateOnlineConfig()
    }
}
