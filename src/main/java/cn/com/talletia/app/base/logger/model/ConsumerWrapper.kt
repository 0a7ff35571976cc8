/*
 * Adapts a one-argument Kotlin lambda to RxJava's Consumer, discarding whatever the lambda
 * returns.
 */
package cn.com.talletia.app.base.logger.model

import io.reactivex.functions.Consumer

internal class ConsumerWrapper<T>(private val function:(T)->Any): Consumer<T>{
    @Throws(Exception::class)
    override fun accept(value: T) {
        function.invoke(value)
    }
}
