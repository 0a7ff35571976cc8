/*
 * Ignores advert-list errors and leaves the stored list in place.
 */
package cn.com.talletia.app.zteaccount

import io.reactivex.functions.Consumer

internal object HomeAdvertiseListErrorConsumer : Consumer<Throwable> {
    override fun accept(param: Throwable?) {
    }
}
