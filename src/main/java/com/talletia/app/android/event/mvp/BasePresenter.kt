/*
 * Base for MVP presenters that run RxJava work off the main thread and cancel it on teardown. Each
 * perform overload subscribes on the io scheduler, delivers on the Android main thread and records
 * the resulting Disposable, and destroy disposes everything recorded and drops the view reference.
 * At construction the presenter registers itself with its view through manageDestroyable.
 */
package com.talletia.app.android.event.mvp

import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.framework.base.mvp.Destroyable

import com.talletia.app.android.event.utils.EventLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

abstract class BasePresenter<V : ContractView>(var view: V?) : Destroyable {
    /**
     * Subscriptions still tracked: entries already disposed are pruned on every add, and
     * disposeAllObservers empties the list.
     */
    private val managedDisposables = LinkedList<Disposable?>()
    private val TAG = javaClass.simpleName

    init {
        if (view != null) {
            view?.manageDestroyable(this)
        }
    }

    protected fun <T> perform(single: Single<T>, observer: DisposableSingleObserver<T>) {
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        // The observer is itself the Disposable, so it is tracked directly.
        autoManage(observer)
    }

    protected fun <T> perform(single: Single<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError)
        autoManage(disposable)
    }

    protected fun <T> perform(observable: Observable<T>, observer: DisposableObserver<T>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        autoManage(observer)
    }

    protected fun perform(completable: Completable, observer: DisposableCompletableObserver) {
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        autoManage(observer)
    }

    private fun autoManage(disposable: Disposable?) {
        // Pruning entries already disposed before each add stops the list from holding
        // subscriptions that no longer need cancelling.
        releaseDisposedObservers()
        synchronized(MODIFY_LIST_MUTEX) { managedDisposables.add(disposable) }
    }

    private fun releaseDisposedObservers() {
        synchronized(MODIFY_LIST_MUTEX) {
            val iterator = managedDisposables.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next!!.isDisposed) {
                    iterator.remove()
                }
            }
        }
    }

    protected fun disposeAllObservers() {
        synchronized(MODIFY_LIST_MUTEX) {
            for (managedDisposable in managedDisposables) {
                // Only live subscriptions are disposed, and the list is then cleared, so a later
                // perform starts from an empty set.
                if (!managedDisposable!!.isDisposed) {
                    managedDisposable.dispose()
                }
            }
            managedDisposables.clear()
        }
    }

    override fun destroy() {
        EventLogger.i(TAG, "destroy")
        disposeAllObservers()
        // After destroy, subclasses must expect view to be null.
        view = null
    }

    companion object {
        /**
         * Held in the companion object, so a single lock is shared by every presenter instance.
         */
        private val MODIFY_LIST_MUTEX = Any()
    }
}
