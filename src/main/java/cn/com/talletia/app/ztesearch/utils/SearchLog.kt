package cn.com.talletia.app.ztesearch.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * 日志打印参数
 */
const val APP_TAG = "iCenterSearch"
/**
 * Separate from APP_TAG so network logs can be filtered on their own.
 */
const val HTTP_APP_TAG = "iCenterSearchHttp"

/**
 * The search module's log: the APP_TAG module of MFLog.
 */
object SearchLog {
    private val log: ZLog by lazy { MFLog.createMFLogModule(APP_TAG) }

    fun d(tag: String, msg: String) = log.d(tag, msg)

    fun e(tag: String, msg: String, throwable: Throwable? = null) = log.e(tag, msg, throwable)
}
