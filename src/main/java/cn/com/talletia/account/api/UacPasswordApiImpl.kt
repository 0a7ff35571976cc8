/*
 * Builds one shared UacPasswordApi on top of the app's OkHttp client, with Gson for JSON bodies
 * and an RxJava2 call adapter.
 */
package cn.com.talletia.account.api

import cn.com.talletia.account.constants.AccountImplConstants
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object UacPasswordApiImpl {
    /**
     * Created on the object's first access, against AccountImplConstants.baseUrl.
     */
    val uacPasswordApi: UacPasswordApi = createApi(AccountImplConstants.baseUrl)

    private inline fun <reified T> createApi(baseUrl: String): T {
        // value!! throws if the client holder is empty at that moment. newBuilder().build() yields
        // a client that shares the original's pool and settings.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value!!.newBuilder().build())
            .build().create(T::class.java)
    }
}
