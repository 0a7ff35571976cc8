/*
 * Saves a changed WorkStatus to the user server and tells the view whether it was accepted.
 * updateSettingStatus shows progress, sends the status through a lazily created IUserLoadInfoApi
 * on an IO thread and handles the reply on the main thread. Subscriptions are kept in a
 * CompositeDisposable that destroy() disposes, so replies arriving after that do not reach the
 * view.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.work.state.WorkStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class StatusEditPresenter(view: IStatusEditView) : BasePresenter<IStatusEditView>(view), IStatusEditPresenter {


    /**
     * Same construction as in SignEditPresenter, against USER_BASE_URL.
     */
    private val userLoadInfoApi:IUserLoadInfoApi by lazy {
        RetrofitCache.getRetrofit(USER_BASE_URL) {
            Retrofit.Builder()
                    .baseUrl(USER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(DefaultOkHttpClient.httpClient.value)
                    .build()
        }.create(IUserLoadInfoApi::class.java)
    }

    private val tag:String="stEditPresenter"

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun destroy() {
        super.destroy()
        // Disposes all pending update requests after the base cleanup.
        compositeDisposable.dispose()
    }

    /**
     * @see IStatusEditPresenter.updateSettingStatus
     */
    override fun updateSettingStatus(userStatusInfo: WorkStatus) {
        view?.showProgress()
        compositeDisposable.add(
                userLoadInfoApi.updateUserStatus(userStatusInfo)
                        .compose {
                            it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe({
                            // Progress is hidden first, whatever the outcome.
                            view?.hideProgress()
                            if (it.isSuccess) {
                                view?.updateSettingStatusSuccess()
                            } else {
                                // A rejected status triggers both the failure callback and
                                // loadInfoError.
                                view?.updateSettingStatusFail()
                                view?.loadInfoError()
                            }
                        }, {
                            // Network or conversion errors call the same two view methods as a
                            // rejected reply, with progress hidden last.
                            view?.updateSettingStatusFail()
                            view?.loadInfoError()
                            view?.hideProgress()
                        })
        )
    }

    /**
     * Nothing is loaded on start.
     */
    override fun start() {
    }

}
