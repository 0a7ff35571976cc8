/*
 * Runs RxJava Single work off the main thread and tracks every subscription so that a single
 * dispose call can drop them all.
 */
package cn.com.talletia.android.sign.manager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class BaseManager {

    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Work runs on the IO scheduler, and both callbacks run on the Android main thread, so they
     * may touch views.
     */
    protected fun <T> perform(
            single: Single<T>,
            onResult: Consumer<T>,
            onError: Consumer<Throwable>
    ) {
        compositeDisposable.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError))
    }

    /**
     * clear() disposes the tracked subscriptions but leaves the composite usable, so perform can
     * still be called afterwards.
     */
    fun dispose() {
        if (!compositeDisposable.isDisposed)
            compositeDisposable.clear()
    }
}
