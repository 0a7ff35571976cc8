/*
 * Fetches medal lists, user status and medal read flags from the medal service and reports each
 * result to an IDecorationView. Each request method turns one AccountApi call into a Single and
 * hands it to perform with a success lambda and an error lambda. A reply whose isSuccess is false
 * reaches the same failure callback as an error. The methods share only the lazily built API
 * object and need no call order, and because view is nullable, callbacks are skipped while it is
 * null.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.zteaccount.api.AccountApi
import cn.com.talletia.app.zteaccount.api.HttpConstant
import cn.com.talletia.app.zteaccount.decoration.IDecorationPresenter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @Descprition 勋章
 */
internal class DecorationPresenter(view: IDecorationView)
    : BasePresenter<IDecorationView>(view), IDecorationPresenter {

    private val tag = "DecorationPresenter"

    /** 勋章服务接口 */
    private val decorationApi: AccountApi by lazy {
        // This is built on the first call to any request method, so the system property read by
        // API_DECORATION_BASE_URL is taken at that moment; a later change to it does not reach
        // this presenter.
        RetrofitCache.getRetrofit(HttpConstant.API_DECORATION_BASE_URL) {
            Retrofit.Builder()
                .baseUrl(HttpConstant.API_DECORATION_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(DefaultOkHttpClient.httpClient.value)
                .build()
        }.create(AccountApi::class.java)
    }

    /**
     * 获取勋章列表
     */
    override fun getDecorationList(employeeShortId: String?) {
        // Retrofit leaves out null query values, so sdkVersion and env are never sent, and userId
        // is dropped whenever employeeShortId is null.
        perform(decorationApi.queryDecorationList(HttpConstant.TYPE_TERMINAL, employeeShortId, null, null), {
            if (it.isSuccess) view?.onQueryDecorationSuccess(it.bo) else view?.onQueryDecorationFailure()
        }, { view?.onQueryDecorationFailure() })
    }

    /**
     * 获取界面状态
     */
    override fun getUserStatus(employeeShortId: String?) {
        perform(decorationApi.getUserStatus(employeeShortId), {
            if (it.isSuccess) view?.onUserStatusSuccess(it.bo) else view?.onUserStatusFailure()
        }, { view?.onUserStatusFailure() })
    }

    /**
     * 获取勋章阅读状态
     */
    override fun getDecorationRead() {
        // The empId comes from the current user's number, not from an argument.
        perform(decorationApi.getDecorationRead(AccountApiUtils.getCurrUserNo()), {
            if (it.isSuccess) view?.onGetDecorationPointSuccess(it.bo) else view?.onGetDecorationPointFailure()
        }, { view?.onGetDecorationPointFailure() })
    }

    /**
     * 设置勋章阅读状态
     */
    override fun setDecorationRead(id: String?) {
        // The view gets true only when the reply's isSuccess is true; an error gives false.
        perform(decorationApi.setDecorationRead(id, AccountApiUtils.getCurrUserNo()),
            { view?.onSetDecorationRead(it.isSuccess) }, { view?.onSetDecorationRead(false) })
    }


    /**
     * 获取是否有新的勋章
     */
    override fun getUserMedallist(employeeShortId: String?) {
        perform(decorationApi.getUserMedallist(HttpConstant.TYPE_TERMINAL, employeeShortId), {
            if (it.isSuccess) view?.onUserMedallistSuccess(it.bo) else view?.onUserMedallistFailure()
        }, { view?.onUserMedallistFailure() })
    }

    override fun start() {

    }

    private val compositeDisposable = CompositeDisposable()

    override fun destroy() {
        super.destroy()
        // Once disposed, the composite immediately disposes anything added to it afterwards.
        compositeDisposable.dispose()
    }

}
