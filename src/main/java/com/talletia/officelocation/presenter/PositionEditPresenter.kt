/*
 * Sends an edited office location to the user-info server and reports the result to the view. The
 * API client is built lazily on first use, against a base URL taken from the "user.server" system
 * property with a fixed fallback. updatePosition runs the request on an IO thread, handles the
 * reply on the main thread, and keeps the subscription in a CompositeDisposable that destroy
 * disposes. Progress is shown before the call and hidden on both the success and the error path.
 */
package com.talletia.officelocation.presenter

import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import com.talletia.officelocation.adapter.IPositionEditPresenter
import com.talletia.officelocation.adapter.PositionEditView
import com.talletia.officelocation.api.IUerLoadInfoApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// The system property "user.server" (the user-info server) points it elsewhere
private val URL_USER_LOAD_INFO = System.getProperty("user.server")?.plus("user-api/") ?: "https://userinfo.example/user-api/"

class PositionEditPresenter(view: PositionEditView)
    : BasePresenter<PositionEditView>(view), IPositionEditPresenter {

    private val tag = "PositionEditPresenter"
    private val compositeDisposable = CompositeDisposable()

    /**
     * Created on first access; the lambda supplies a Retrofit with Gson conversion, RxJava2 call
     * adaptation and the shared OkHttp client, and the API interface is created from what
     * RetrofitCache returns for this URL.
     */
    private val userLoadInfoApi: IUerLoadInfoApi by lazy {
        RetrofitCache.getRetrofit(URL_USER_LOAD_INFO) {
            Retrofit.Builder()
                    .baseUrl(URL_USER_LOAD_INFO)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(DefaultOkHttpClient.httpClient.value)
                    .build()
        }.create(IUerLoadInfoApi::class.java)
    }

    override fun start() {

    }

    override fun destroy() {
        super.destroy()
        // Disposing cancels a pending update so its callbacks no longer reach the view; anything
        // added to the composite after this point is disposed at once.
        compositeDisposable.dispose()
    }

    override fun updatePosition(userAddressInfo: OfficeLocationInfo?) {
        view?.showProgress()
        compositeDisposable.add(
            userLoadInfoApi.updatePosition(userAddressInfo)
                    .compose {
                        // The network call runs on the IO scheduler, while results come back on
                        // the main thread because the callbacks touch the view.
                        it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                    }
                    .subscribe({
                        view?.hideProgress()
                        // A reply with isSuccess false goes to the same fail callback as a
                        // transport error.
                        if (it.isSuccess) {
                            // On success the argument must be non-null, since the !! throws on
                            // null.
                            view?.updatePositionSuccess(userAddressInfo!!)
                        } else {
                            view?.updatePositionFail()
                        }
                    }, {
                        view?.updatePositionFail()
                        view?.hideProgress()
                    })
        )
    }

}
