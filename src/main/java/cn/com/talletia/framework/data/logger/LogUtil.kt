/*
 * Builds log text by formatting messages and appending stack traces.
 */
package cn.com.talletia.framework.data.logger

import android.util.Log

fun fillArgs(msg: String, args: Array<out Any?>?): String =
    if (args == null || args.isEmpty())
        msg
    else
        String.format(msg, *args)


/**
 * A null throwable appends the text "null" after the separator.
 */
fun fillErrorMsg(msg: String, args: Array<out Any?>?, throwable: Throwable?): String =
    StringBuilder(
        fillArgs(
            msg,
            args
        )
    )
        .append(" :\n ").append(throwable?.let { Log.getStackTraceString(it) }).toString()
