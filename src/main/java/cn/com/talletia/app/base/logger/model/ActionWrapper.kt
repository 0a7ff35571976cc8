/*
 * Adapts a no-argument Kotlin lambda to RxJava's Action, discarding its result.
 */
package cn.com.talletia.app.base.logger.model

import io.reactivex.functions.Action

internal class ActionWrapper(private val function:()->Any):Action{
    @Throws(Exception::class)
    override fun run() {
        function.invoke()
    }
}
