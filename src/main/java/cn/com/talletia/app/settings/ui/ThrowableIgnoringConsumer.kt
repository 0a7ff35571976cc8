/*
 * Consumer that accepts any Throwable and does nothing with it.
 */
package cn.com.talletia.app.settings.ui

import io.reactivex.functions.Consumer

internal object ThrowableIgnoringConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
