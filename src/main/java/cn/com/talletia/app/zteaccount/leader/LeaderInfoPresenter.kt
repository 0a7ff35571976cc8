/*
 * Fetches leader info for a department number and reports it to the view. getLeaderInfo runs the
 * API call on the IO scheduler, delivers on the Android main thread, and passes a non-null bo to
 * getLeaderInfoSuccess or calls getLeaderInfoFail on error. Every subscription is added to one
 * CompositeDisposable that destroy disposes, so callbacks stop once the presenter is torn down.
 */
package cn.com.talletia.app.zteaccount.leader

import cn.com.talletia.app.zteaccount.api.AccountApi
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <p class="detail">
 * 对员工进行领导查询 P
 * </p>
 */
class LeaderInfoPresenter(view: ILeaderInfoView) : BasePresenter<ILeaderInfoView>(view), ILeaderInfoPresenter {



    private val tag = "SynchronizeEditPresenter"
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built lazily on the first getLeaderInfo call, using a Gson converter, an RxJava2 call
     * adapter and the OkHttp client from DefaultOkHttpClient.
     */
    private val userLoadInfoApi: AccountApi by lazy {
        val converter: Converter.Factory = GsonConverterFactory.create()
        val factory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        RetrofitCache.getRetrofit("https://gateway.example:443//user-service/") {
            var retrofit = Retrofit.Builder().apply {
                baseUrl("https://gateway.example:443//user-service/")
                addConverterFactory(converter)
                addCallAdapterFactory(factory)
                client(DefaultOkHttpClient.httpClient.value)
            }.build()
            retrofit
        }.create(AccountApi::class.java)
    }

    override fun start() {
    }

    override fun destroy() {
        super.destroy()
        // A disposed CompositeDisposable disposes anything added later, so a getLeaderInfo call
        // after destroy never reaches the view.
        compositeDisposable.dispose()
    }

    override fun getLeaderInfo(deptNo: String?) {
        compositeDisposable.add(
            userLoadInfoApi.getLeaderInfo(deptNo)
                .compose { upstream ->
                    upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe(
                    {
                        // When bo is null, neither callback runs, so the view gets no success and
                        // no failure.
                        it.bo?.let { rst ->
                            view?.getLeaderInfoSuccess(rst)
                        }
                    },
                    { throwable ->
                        view?.getLeaderInfoFail()
                    }
                )
        )
    }
}
