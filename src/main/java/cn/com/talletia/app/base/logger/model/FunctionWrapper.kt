/*
 * Adapts a one-argument Kotlin lambda to RxJava's Function, returning the lambda's result
 * unchanged from apply.
 */
package cn.com.talletia.app.base.logger.model

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class FunctionWrapper<T, R>(private val function:(T)->R): Function<T, R>{
    @Throws(Exception::class)
    override fun apply(@NonNull t: T): R {
        return function.invoke(t)
    }
}
