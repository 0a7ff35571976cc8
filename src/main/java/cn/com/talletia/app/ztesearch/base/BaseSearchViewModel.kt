/*
 * Runs Rx work on the io scheduler, delivers its results on the main thread, and keeps every
 * resulting subscription in one CompositeDisposable. Subclasses call perform or addDisposable
 * while the ViewModel is active. clearRequest cancels the current subscriptions but leaves the
 * container usable, while onCleared disposes it for good and then calls the repository's
 * onDestroy.
 */
package cn.com.talletia.app.ztesearch.base

import android.util.Log

import androidx.lifecycle.ViewModel

import cn.com.talletia.app.ztesearch.source.repository.BaseSearchRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * description：搜索模块基础视图模块，进行一些cleared 操作
 */
abstract class BaseSearchViewModel<R : BaseSearchRepository> constructor(open val repository: R) :
    ViewModel() {

        /**
         * Holds the runtime subclass name, not the name of this base class.
         */
        val TAG: String = this.javaClass.simpleName

    /* 管理订阅事件 */
    private val compositeDisposable = CompositeDisposable()

    init {
        Log.e("ViewModel", "BaseViewModel init")
    }

    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    /**
     * clear cancels the held subscriptions but still accepts later adds, so requests can start
     * again after this call.
     */
    open fun clearRequest() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, any later addDisposable cancels the added subscription at once.
        compositeDisposable.dispose()
        repository.onDestroy()
    }

    fun <T : Any> perform(
        single: Single<T>,
        onResult: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Both callbacks run on the main thread, and the subscription is tracked so that
        // clearRequest or onCleared can cancel it.
        val disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onError(it) })

        addDisposable(disposable)
    }

    fun <T : Any> perform(
        observer: Observable<T>,
        onResult: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val disposable = observer
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onError(it) })

        addDisposable(disposable)
    }

    fun <T : Any> perform(
        completable: Completable,
        onResult: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val disposable = completable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult() }, { onError(it) })

        addDisposable(disposable)
    }
}
