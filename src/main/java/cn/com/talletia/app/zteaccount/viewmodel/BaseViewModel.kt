/*
 * Runs Rx sources off the main thread and hands their results to callbacks on the Android main
 * thread. Each perform overload subscribes on the io scheduler, observes on the main thread, and
 * adds the resulting Disposable to one shared CompositeDisposable. clearRequest cancels pending
 * work but keeps the container usable. onCleared disposes it for good, so any Disposable added
 * after that is disposed at once.
 */
package cn.com.talletia.app.zteaccount.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
open class BaseViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    open fun clearRequest(){
        // clear disposes the current subscriptions but still accepts new ones, so perform can be
        // called again afterwards.
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * A Maybe ends with either onNext or onComplete when empty, never both.
     */
    fun <T> perform(single: Maybe<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit,onComplete: () -> Unit) {
        addDisposable(
            single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onNext(it)
                }, Consumer {
                    onError(it)
                }, Action {
                    onComplete()
                })
        )
    }

    fun <T> perform(single: Single<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        addDisposable(
            single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onResult(it)
                }, Consumer {
                    onError(it)
                })
        )
    }
    /**
     * onResult runs once for each emitted item, and completion of the stream is not reported to
     * the caller.
     */
    fun <T> perform(observer: Observable<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        addDisposable(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onResult(it)
                }, Consumer {
                    onError(it)
                })
        )
    }

    /**
     * A Completable emits no value, so onResult fires only when it completes without error.
     */
    fun <T> perform(completable: Completable, onResult: () -> Unit, onError: (Throwable) -> Unit) {
        addDisposable(
            completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    onResult()
                }, Consumer {
                    onError(it)
                })
        )
    }
}
