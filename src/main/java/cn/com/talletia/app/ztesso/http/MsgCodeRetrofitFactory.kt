package cn.com.talletia.app.ztesso.http

import cn.com.talletia.app.ztesso.EMM_SSO_SERVER
import cn.com.talletia.app.ztesso.api.LoginMsgCodeApi

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The SSO server's API (at EMM_SSO_SERVER, or at the server that the setting "sso.server" names),
 * and its requests run on the IO scheduler with the outcome on the main thread. The client carries none of the app's token headers: it is what
 * fetches the token.
 */
class MsgCodeRetrofitFactory private constructor() {

    val ssoApi: LoginMsgCodeApi? by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("sso.server") ?: EMM_SSO_SERVER)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build())
            .build()
            .create(LoginMsgCodeApi::class.java)
    }

    fun <T> toSubscribe(single: Single<T>, observer: DisposableSingleObserver<T>) {
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    companion object {
        private val instance by lazy { MsgCodeRetrofitFactory() }

        fun get() = instance
    }
}
