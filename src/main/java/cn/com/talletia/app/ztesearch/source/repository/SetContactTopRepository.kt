/*
 * Fires a request that pins a contact to the top, using the Retrofit-backed DefaultSearchApi. The
 * outcome is only printed, and onDestroy cancels it if it is still in flight.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.annotation.SuppressLint

import cn.com.talletia.app.ztesearch.DefaultSearchApi
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.utils.mRetrofit
import cn.com.talletia.framework.base.mvvm.repository.IRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SetContactTopRepository: IRepository {

    /**
     * Holds only the latest subscription, so a second setContactTop call replaces the reference
     * and onDestroy disposes only that one.
     */
    private var mDisposable : Disposable? = null

    private val mApiService: DefaultSearchApi = mRetrofit!!.create(DefaultSearchApi::class.java)

    @SuppressLint("CheckResult")
    fun setContactTop(request: ElectionSetContactTopReq) {
        // The request runs on the io scheduler and its callbacks run on the Android main thread.
        mDisposable = mApiService
                .setContactTop(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    println("setContactTop---${request.contactsShortId} success")
                }, {
                    println("setContactTop---${request.contactsShortId} failure")
                })
    }

    override fun onDestroy() {
        // The isDisposed check makes onDestroy a no-op when there was no request or it was already
        // disposed.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }
}
