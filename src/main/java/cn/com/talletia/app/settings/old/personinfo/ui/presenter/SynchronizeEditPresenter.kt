/*
 * Loads and saves a synchronize setting for a view through a Retrofit API, running each request on
 * the IO scheduler and delivering results on the Android main thread. getSynchronizeStatus hands
 * the response's bo to the view or reports failure. updateSynchronizeStatus shows progress first,
 * then hides it and reports success or failure from isSuccess or from an error. Every subscription
 * goes into one CompositeDisposable, which destroy() disposes after clearing view, so destroy()
 * must be the last call; a disposed CompositeDisposable disposes anything added later at once.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.app.settings.netentity.SynchronizeInfo
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SynchronizeEditPresenter(view:ISynchronizeEditView?) : BasePresenter<ISynchronizeEditView>(view), ISynchronizeEditPresenter {

    private val tag:String = SynchronizeEditPresenter::class.java.simpleName
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built on first use, so a presenter that never makes a request sets up no Retrofit service;
     * the builder lambda is handed to RetrofitCache keyed by USER_BASE_URL, the same value used as
     * its base URL.
     */
    private val userLoadInfoApi: IUserLoadInfoApi by lazy {
        val gsonConverterFactory:GsonConverterFactory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value

        val retrofit = RetrofitCache.getRetrofit(USER_BASE_URL) {
            Retrofit.Builder()
                    .baseUrl(USER_BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient)
                    .build()
        }
        val userLoadInfoApi = retrofit.create(IUserLoadInfoApi::class.java)
        userLoadInfoApi
    }

    override fun start() {
    }

    override fun getSynchronizeStatus() {

        compositeDisposable.add(
            userLoadInfoApi.getSynchronizeStatus()
                .compose {
                    // The network call runs on the IO pool so it stays off the UI thread, and
                    // results come back on the main thread because every callback touches the
                    // view.
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe(
                    {
                        // view is null once destroy() has run, so every callback goes through
                        // a safe call.
                        view?.getSynchronizeSuccess(it.bo)
                    },
                    {
                        // Any error lands here, including network and parse failures, and the view
                        // is told nothing about its cause.
                        view?.getSynchronizeFail()
                    })
        )
    }

    /**
     * synchronizeInfo is passed to the API as given, null included.
     */
    override fun updateSynchronizeStatus(synchronizeInfo: SynchronizeInfo?) {
        view?.showProgress()
        compositeDisposable.add(
            userLoadInfoApi.updateSynchronizeStatus(synchronizeInfo)
                .compose {
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe(
                    {
                        view?.hideProgress()
                        // A response that arrives with isSuccess false is reported the same way as
                        // an error, with progress already hidden above.
                        if (it.isSuccess) {
                            view?.hideProgress()
                            view?.updateSynchronizeSuccess()
                        }else {
                            view?.updateSynchronizeFail()
                            view?.loadInfoError()
                        }
                    },
                    {
                        // Progress must be hidden on this path too, or the view would keep showing
                        // it after a failed request.
                        view?.updateSynchronizeFail()
                        view?.hideProgress()
                        view?.loadInfoError()
                    })
        )
    }

    override fun destroy() {
        super.destroy()
        // The disposable container cannot be reused after this, so this presenter instance makes
        // no further requests.
        view = null
        compositeDisposable.dispose()
    }
}
