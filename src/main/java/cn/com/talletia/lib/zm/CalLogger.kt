package cn.com.talletia.lib.zm

import cn.com.talletia.lib.log.LogTools

/**
 * The calendar's log calls, through LogTools.
 */
object CalLogger {

    fun d(tag: String, msg: String) = LogTools.d(tag, msg)

    fun w(tag: String, msg: String) = LogTools.w(tag, msg)
}
