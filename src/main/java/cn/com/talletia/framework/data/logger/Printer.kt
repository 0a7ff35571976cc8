/*
 * Logging contract with one method per level, where tag defaults to empty and args to null, so
 * callers may pass only msg. The two methods that take a throwable, w and e, default it to null.
 */
package cn.com.talletia.framework.data.logger

interface Printer {
    fun i(tag: String = "", msg: String, args: Array<out Any?>? = null)
    fun d(tag: String = "", msg: String, args: Array<out Any?>? = null)
    fun w(tag: String = "", msg: String, args: Array<out Any?>? = null)
    fun w(
        tag: String = "",
        msg: String,
        throwable: Throwable? = null,
        args: Array<out Any?>? = null
    )

    fun e(
        tag: String = "",
        msg: String,
        throwable: Throwable? = null,
        args: Array<out Any?>? = null
    )

    fun v(tag: String = "", msg: String, args: Array<out Any?>? = null)
    fun f(tag: String = "", msg: String, args: Array<out Any?>? = null)
    fun close()
}
