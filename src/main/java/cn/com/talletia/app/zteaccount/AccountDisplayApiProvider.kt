/*
 * Builds the account display API client. It derives the base URL from the user.server system
 * property, falling back to a fixed default. It passes RetrofitCache that URL together with a
 * Retrofit factory, then asks the returned Retrofit for an AccountDisplayApi implementation.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.api.AccountDisplayApi
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object AccountDisplayApiProvider : Function0<AccountDisplayApi> {
    override fun invoke(): AccountDisplayApi {
        // trimEnd removes every trailing slash before the fixed path is appended, so a server
        // value with or without trailing slashes gives the same URL, ending in the slash that
        // Retrofit requires.
        val zteAccountBaseUrl = (System.getProperty("user.server") ?: "https://api.example:443/").trimEnd('/') + "/app-frame-bff/app-frame-bff/app-frame-user/"
        return RetrofitCache.getRetrofit(
                    zteAccountBaseUrl,
                    AccountDisplayApiRetrofit(
                        baseUrl = zteAccountBaseUrl,
                        converterFactory = GsonConverterFactory.create(),
                        callAdapterFactory = RxJava2CallAdapterFactory.create(),
                        httpClient = DefaultOkHttpClient.httpClient.value
                    )
                )
                .create(AccountDisplayApi::class.java)
    }
}
