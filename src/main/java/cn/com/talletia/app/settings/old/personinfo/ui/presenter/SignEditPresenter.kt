/*
 * Sends the user's edited signature to the user server and reports the result to the view.
 * updateSignature pairs the current user number with the text, runs the request on an IO thread
 * and handles the reply on the main thread; every subscription goes into one CompositeDisposable
 * that destroy() disposes.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The user server's address (user, signature, status); the system property "user.server" points it elsewhere. */
internal val USER_BASE_URL get() = (System.getProperty("user.server") ?: "https://api.example:443/") + "frame-user/"

/**
 * 个性签名编辑presenter，通过 [IUserLoadInfoApi] 更新当前用户的签名
 */
class SignEditPresenter(view: ISignEditView) : BasePresenter<ISignEditView>(view), ISignEditPresenter {

    /**
     * Built on first use only, from RetrofitCache with USER_BASE_URL and a Gson and RxJava2
     * Retrofit on the shared OkHttp client.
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

    private val tag:String="PhoneEditPresenter"

    /**
     * Once disposed, any request added later is disposed at once.
     */
    private val compositeDisposable:CompositeDisposable= CompositeDisposable()

    override fun destroy() {
        super.destroy()
        compositeDisposable.dispose()
    }

    /**
     * @see ISignEditPresenter.updateSignature
     */
    override fun updateSignature(signature: String?) {
        view?.showProgress()
        // The type allows null, which is sent unchecked.
        val userNo: String? = AccountApiUtils.getCurrUserNo()
        val info = UserSignatureInfo(userNo,signature)
        compositeDisposable.add(
                userLoadInfoApi.updateSignature(info)
                        .compose {
                            // Keeps the view calls in the callbacks below on the main thread.
                            it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        }
                        .subscribe({
                            // Success needs both the "0000" code and a non-null bo; a matching
                            // code without bo counts as failure.
                            if (it?.code?.code == "0000" && it?.bo != null ){
                                view?.hideProgress()
                                view?.updateSignSuccess(it.bo)
                            }else{
                                view?.updateSignFail()
                                view?.hideProgress()
                            }
                        },{
                            // Network or conversion errors take the same path as a rejected reply.
                            view?.updateSignFail()
                            view?.hideProgress()
                        })
        )
    }

    /**
     * Nothing is loaded on start.
     */
    override fun start(): Unit {

    }
}
