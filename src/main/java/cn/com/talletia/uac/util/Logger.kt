package cn.com.talletia.uac.util

import cn.com.talletia.app.base.logger.ZLog

/**
 * The UAC module logs through a module log of MFLog.
 */
typealias Logger = ZLog
