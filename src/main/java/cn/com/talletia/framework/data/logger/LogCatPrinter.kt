/*
 * Sends Printer calls to Android Logcat, one Log level per method, after formatting msg with args
 * through fillArgs. Every method except close is synchronized on the printer instance, so
 * concurrent calls on one printer run one at a time.
 */
package cn.com.talletia.framework.data.logger

import android.util.Log

class LogCatPrinter : Printer {

    @Synchronized
    override fun i(tag: String, msg: String, args: Array<out Any?>?) {
        Log.i(tag, fillArgs(msg, args))
    }

    @Synchronized
    override fun d(tag: String, msg: String, args: Array<out Any?>?) {
        Log.d(tag, fillArgs(msg, args))
    }

    @Synchronized
    override fun w(tag: String, msg: String, args: Array<out Any?>?) {
        Log.w(tag, fillArgs(msg, args))
    }

    @Synchronized
    override fun w(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        if (throwable == null) {
            Log.w(tag, fillArgs(msg, args))
        } else {
            Log.w(tag, fillArgs(msg, args), throwable)
        }
    }

    @Synchronized
    override fun e(tag: String, msg: String, throwable: Throwable?, args: Array<out Any?>?) {
        // The stack trace follows " : ", and with a null throwable the message still ends in " :
        // ".
        val fillMsg = StringBuilder(fillArgs(msg, args)).append(" : ")
            .append(throwable?.let { Log.getStackTraceString(it) } ?: "").toString()
        Log.e(tag, fillMsg)
    }

    @Synchronized
    override fun f(tag: String, msg: String, args: Array<out Any?>?) {
        // f is written at warning level, the same as w.
        Log.w(tag, fillArgs(msg, args))
    }

    @Synchronized
    override fun v(tag: String, msg: String, args: Array<out Any?>?) {
        Log.v(tag, fillArgs(msg, args))
    }

    override fun close() {
        TODO("Not yet implemented")
    }

}
