/*
 * Wraps a Printer obtained from ZLogger and forwards every log call to it, prefixing each tag with
 * the module name. The printer is chosen once, at construction: ZLogger.getPrinter receives the
 * module name only when singleFile is true, and null otherwise. Every override and shorthand
 * overload is synchronized on this instance. The shorthands call the overrides while holding the
 * monitor, which the reentrant lock allows on the same thread.
 */
package cn.com.talletia.app.base.logger

import cn.com.talletia.framework.data.logger.Printer
import cn.com.talletia.framework.data.logger.ZLogger

class ZLog(moduleName: String, private val singleFile: Boolean) : Printer {
    var moduleName: String = moduleName

    /**
     * A null printer turns every call into a no-op. Reassigning moduleName later changes the tags
     * but not this printer.
     */
    var mPrinter: Printer? = ZLogger.getPrinter(if (!singleFile) null else this.moduleName)

    /**
     * For moduleName "net" and tag "Http" this yields "[net]:Http".
     */
    private fun makeTag(tag: String): String = "[$moduleName]:$tag"


    @Synchronized
    override fun f(tag: String, msg: String, args: Array<out Any?>?) {
        mPrinter?.f(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun e(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        mPrinter?.e(makeTag(tag), msg, throwable, args)
    }

    @Synchronized
    override fun w(tag: String, msg: String, args: Array<out Any?>?) {
        mPrinter?.w(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun w(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        mPrinter?.w(makeTag(tag), msg, throwable, args)
    }

    @Synchronized
    override fun i(tag: String, msg: String, args: Array<out Any?>?) {
        mPrinter?.i(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun d(tag: String, msg: String, args: Array<out Any?>?) {
        mPrinter?.d(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun v(tag: String, msg: String, args: Array<out Any?>?) {
        mPrinter?.v(makeTag(tag), msg, args)
    }

    @Synchronized
    override fun close() {
        mPrinter?.close()
    }

    @Synchronized
    fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    @Synchronized
    fun d(tag: String, msg: String) {
        d(tag, msg, null)
    }

    @Synchronized
    fun e(tag: String, msg: String, throwable: Throwable?) {
        e(tag, msg, throwable, null)
    }

    @Synchronized
    fun e(tag: String, msg: String, args: Array<out Any?>? = emptyArray()) {
        e(tag, msg, null, args)
    }

    @Synchronized
    fun e(tag: String, msg: String) {
        e(tag, msg, null, null)
    }

    @Synchronized
    fun v(tag: String, msg: String) {
        v(tag, msg, null)
    }

    @Synchronized
    fun w(tag: String, msg: String) {
        w(tag, msg, null, null)
    }
}
