/*
 * Runs RxJava Completable and Single work on the io scheduler with results delivered on the
 * Android main thread, and records each observer in a list so disposeAllObservers can cancel them
 * at once. autoManage prunes already disposed entries before adding, and each list access holds
 * the same lock object. destroy only clears the view reference and disposes nothing, so observers
 * outlive it unless disposeAllObservers is called.
 */
package cn.com.talletia.html.presenter

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

import javax.security.auth.Destroyable

open class BasePresenter<V>(var mView: V?) : Destroyable where V : BasePresenter.View {
    private val MODIFY_LIST_MUTEX = Any()
    private val managedDisposables = LinkedList<Disposable>()

    /**
     * 执行指定的命令
     */
    protected open fun perform(completable: Completable, observer: DisposableCompletableObserver?) {
        val completable1 = completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // A null observer throws NullPointerException here, before it is subscribed or registered.
        completable1.subscribe(observer!!)
        autoManage(observer)
    }

    /**
     * 执行指定的命令
     */
    protected fun <T> perform(single: Single<T>, observer: DisposableSingleObserver<T>, schedulerTransformer: SingleTransformer<T, T> = SingleTransformer<T, T> { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }) {

        // The default transformer gives the same io-to-main threading as the Completable overload;
        // passing another transformer replaces it.
        single.compose(schedulerTransformer).subscribe(observer)
        autoManage(observer)
    }

    protected open fun autoManage(disposable: Disposable?) {
        releaseDisposedObservers()
        synchronized(MODIFY_LIST_MUTEX) {
            managedDisposables.add(disposable!!)
        }
    }

    private fun releaseDisposedObservers() {
        synchronized(MODIFY_LIST_MUTEX)
        {
            val iterator = managedDisposables.iterator()
            while (iterator.hasNext()) {
                val disposable = iterator.next()
                if (disposable.isDisposed) {
                    iterator.remove()
                }
            }
        }

    }

    protected open fun disposeAllObservers() {
        synchronized(MODIFY_LIST_MUTEX)
        {

            for (disposable in managedDisposables) {
                if (!disposable.isDisposed)
                    disposable.dispose()
            }
            // Clearing after disposing leaves the list empty for later perform calls.
            managedDisposables.clear()
        }

    }

    interface View {
        fun showToast(resId: Int)
        fun showToast(toastStr: String?)
        fun getString(resId: Int): String
    }

    protected open fun getString(resId: Int): String {
        // Returns an empty string once destroy has cleared the view.
        return mView?.getString(resId) ?: ""
    }

    override fun destroy() {
        mView = null
    }

    interface Model : Actor
}
