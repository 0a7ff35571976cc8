/*
 * Base for repositories that own a remote data source and collect Rx subscriptions: subclasses
 * register them through addDisposable, and onDestroy tears down the data source and then disposes
 * every collected subscription.
 */
package cn.com.talletia.framework.base.mvvm.repository

import androidx.annotation.CallSuper
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseRemoteRepository<DSR : BaseDataSource>(
    open val remoteDataSource: DSR
) : IRepository {

    private lateinit var compositeDisposable: CompositeDisposable

    init {
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
    }

    protected fun addDisposable(disposable: Disposable) = compositeDisposable.add(disposable)

    @CallSuper
    override fun onDestroy() {
        this.remoteDataSource.onDestroy()
        // Once disposed, the composite disposes anything added later straight away, so an
        // addDisposable call after onDestroy cancels its subscription at once.
        if (::compositeDisposable.isInitialized) {
            if (!compositeDisposable.isDisposed) {
                compositeDisposable.dispose()
            }
        }
    }
}
