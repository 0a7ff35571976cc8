/*
 * Singleton task that builds a CustomParameterManager from the context and reads its parameters.
 */
package cn.com.talletia.android.track

import cn.com.talletia.android.track.other.CustomParameterManager

/**
 * 更新自定义参数
 */
internal object TrackAgentUpdateCustomParameters : Runnable {

    override fun run() {
        CustomParameterManager(TrackAgent.contextWR.get()!!).parameters
    }
}
