/*
 * Saves the current user's contact numbers to the user service and reports the outcome to an
 * IPhoneEditView. savePhone converts two lists of phone cards into PhoneSaveInfo entries, packs
 * them into one PhoneSaveRequest and sends it through the lazily created userLoadInfoApi. The
 * reply arrives on the main thread and maps to savePhoneSuccess or savePhoneFail. Each request
 * subscription sits in one CompositeDisposable that destroy disposes, so no result reaches the
 * view after destroy.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PhoneSaveInfo
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PhoneSaveRequest
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PhoneEditPresenter (view: IPhoneEditView) : BasePresenter<IPhoneEditView>(view),IPhoneEditPresenter{
    private val tag = "PhoneEditPresenter"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Built on first use, so no network setup happens until savePhone runs.
     */
    private val userLoadInfoApi: IUserLoadInfoApi by lazy {
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value

        // The same URL serves as cache key and base URL, so change both together; the system
        // property "user.server" points it elsewhere.
        val userServiceUrl = System.getProperty("user.server")?.plus("user-service/") ?: "https://user-api.example:443/user-service/"
        RetrofitCache.getRetrofit(userServiceUrl) {
            Retrofit.Builder()
                .apply {

                    baseUrl(userServiceUrl)
                    addConverterFactory(converterFactory)
                    addCallAdapterFactory(callAdapterFactory)
                    client(httpClient)
                }
                .build()
        }.create(IUserLoadInfoApi::class.java)
    }

    override fun destroy() {
        super.destroy()

        // Disposing cancels any save still in flight; a disposed CompositeDisposable also disposes
        // anything added to it later.
        compositeDisposable.dispose()
    }

    /**
     * 保存联系方式
     */
    override fun savePhone(phones: List<PhoneCardBean>, calls: List<PhoneCardBean>, userID: String?) {
        val userNo = AccountApiUtils.getCurrUserNo()
        val request = PhoneSaveRequest().also {
            it.userId = userNo //登录用户的userNo
            val list = mutableListOf<PhoneSaveInfo>()
            val phoneInfos = LocationUtil.PhoneCards2PhoneSaveInfos(phones)
            val callInfos = LocationUtil.PhoneCards2PhoneSaveInfos(calls)
            // Phone numbers come before call numbers in the request list.
            list.also {array->
                array.addAll(phoneInfos)
                array.addAll(callInfos)
            }
            it.contactsInfos = list
        }
        compositeDisposable.add(
            userLoadInfoApi.savePersonPhones(request)
                .compose {
                    // The request runs on the IO scheduler and results come back on the main
                    // thread, so view callbacks run on the UI thread.
                    it.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }.subscribe({
                    // A reply whose bo flag is false counts as a failure, the same as a network
                    // error.
                    if (it.bo!!) {
                        view?.savePhoneSuccess()
                    } else {
                        view?.savePhoneFail()
                    }
                }, {
                    // Request or transport errors also report failure to the view and are logged.
                    view?.savePhoneFail()
                    SettingLogger.e(tag, "savePhone->", it)
                }))
    }

    /**
     * No initial work; everything starts from savePhone.
     */
    override fun start() {
    }

}
