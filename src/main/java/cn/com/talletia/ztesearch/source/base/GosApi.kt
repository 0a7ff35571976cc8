/*
 * Base for GOS request classes, adding the GosReqContext helpers and a "GOS" module logger that is
 * created on first use.
 */
package cn.com.talletia.ztesearch.source.base

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * GOS 接口的基类，提供 "GOS" 模块日志
 */
open class GosApi : GosReqContext{
    val logger: ZLog by lazy { MFLog.createMFLogModule("GOS") }
}
