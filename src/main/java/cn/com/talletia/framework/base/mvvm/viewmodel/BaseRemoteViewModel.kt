/*
 * Base view model that runs Rx Single, Observable and Completable work through perform, which
 * subscribes on the io scheduler, delivers results and errors on the Android main thread and
 * tracks each subscription. Clearing the view model disposes the tracked subscriptions, then calls
 * the repository's onDestroy to release its data sources.
 */
package cn.com.talletia.framework.base.mvvm.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseRemoteViewModel<R : BaseRemoteRepository<*>>(open val repository: R) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    init {
        Log.e("ViewModel", "BaseViewModel init")
    }

    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposed before the repository is destroyed, so pending callbacks are dropped before
        // data sources go away; later addDisposable calls dispose their argument at once.
        compositeDisposable.dispose()
        this.repository.onDestroy()
    }

    /**
     * A failing Single reaches onError on the main thread.
     */
    fun <T> perform(single: Single<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, onError)

        addDisposable(disposable)
    }

    fun <T> perform(observer: Observable<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = observer
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, onError)

        addDisposable(disposable)
    }

    fun <T> perform(completable: Completable, onResult: () -> Unit, onError: (Throwable) -> Unit) {
        val disposable = completable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, onError)

        addDisposable(disposable)
    }
}
