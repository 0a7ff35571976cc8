/*
 * Settings for a download task, with defaults for any field not passed. Use copy to change one
 * field; copy(wifiRequired = true) keeps all the other defaults.
 */
package cn.com.talletia.framework.data.utils

import androidx.annotation.IntRange

data class DownloadConfig(
    val wifiRequired: Boolean = false,
    val syncBufferIntervalMillis: Int = 2000,
    val syncBufferSize: Int = 65536,
    val flushBufferSize: Int = 16384,
    val readBufferSize: Int = 4096,
    val priority: Int = 0,
    val minIntervalMillisCallbackProcess: Int = 3000,
    val autoCallbackToUIThread: Boolean = true, //默认回调ui线程
    @IntRange(from = 1) val connectionCount: Int = 1, //任务并发程度
)
