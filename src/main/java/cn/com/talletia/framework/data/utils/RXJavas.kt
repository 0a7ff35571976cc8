/*
 * Builds reusable RxJava transformers for compose: each runs upstream work on the io pool and
 * delivers results on another scheduler, so a chain gets both thread switches in one step.
 */
package cn.com.talletia.framework.data.utils

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T : Any> schedulerF() = FlowableTransformer<T, T> {
    it.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}

fun <T : Any> schedulerS() = SingleTransformer<T, T> {
    it.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}

/**
 * Unlike schedulerS, results arrive on the shared single-thread scheduler and not the Android main
 * thread, so subscribers must not touch views.
 */
fun <T : Any> schedulerSingle() = SingleTransformer<T, T> {
    it.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.single())
}


fun <T : Any> schedulerO() = ObservableTransformer<T, T> {
    it.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}

fun  schedulerC() = CompletableTransformer {
    it.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
