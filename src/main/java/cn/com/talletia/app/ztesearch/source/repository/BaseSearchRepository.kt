/*
 * Base class for the search repositories below. It holds the API service, which by default is
 * built from the shared Retrofit instance, so that instance must be non-null at construction or
 * `!!` throws. It also holds one CompositeDisposable that collects subscriptions until they are
 * cleared or disposed.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.annotation.CallSuper

import cn.com.talletia.app.ztesearch.DefaultSearchApi
import cn.com.talletia.app.ztesearch.utils.mRetrofit
import cn.com.talletia.framework.base.mvvm.repository.IRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseSearchRepository(
   val mApiService: DefaultSearchApi = mRetrofit!!.create(DefaultSearchApi::class.java)
) : IRepository {

   val TAG = this::class.java.simpleName
   private lateinit var compositeDisposable: CompositeDisposable

   init {
      if (!this::compositeDisposable.isInitialized) compositeDisposable = CompositeDisposable()
   }

   /**
    * Returns false once onDestroy has disposed the container, and RxJava then disposes the passed
    * subscription straight away.
    */
   protected fun addDisposable(disposable: Disposable): Boolean {
      return compositeDisposable.add(disposable)
   }

   /**
    * Cancels the tracked subscriptions but leaves the container usable for later addDisposable
    * calls, unlike onDestroy.
    */
   open fun clearRequest(){
      if (this::compositeDisposable.isInitialized) compositeDisposable.clear()
   }

   @CallSuper
   override fun onDestroy() {
      if (this::compositeDisposable.isInitialized && !compositeDisposable.isDisposed) {
         compositeDisposable.dispose()
      }
   }
}
