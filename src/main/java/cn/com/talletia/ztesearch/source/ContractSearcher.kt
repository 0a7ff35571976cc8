/*
 * Runs a contact search for a keyword by building a DefaultSearchApi client over Retrofit with
 * Gson and RxJava2 adapters, then passing its searchContract call to performSearchApi, which it
 * inherits from GosApi. The Retrofit instance is obtained from RetrofitCache under BASE_URL, and
 * the lambda says how to build it on the shared DefaultOkHttpClient. Results carry section index
 * 0, and the heading comes from the gos_label_contact resource of the constructor's context.
 */
package cn.com.talletia.ztesearch.source

import android.content.Context
import android.util.Log

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.source.base.GosApi
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @description gos联系人搜索实现
 */
class ContractSearcher constructor(
    val context: Context
) : GosApi(), Searcher {

    companion object {
        /**
         * RESULT_CONTRACT_INDEX marks the contact section in the result that performSearchApi
         * builds.
         */
        private const val RESULT_CONTRACT_INDEX = 0
        private const val TAG = "ContractSearcher"
        /**
         * BASE_URL serves both as the RetrofitCache key and as the Retrofit base URL.
         */
        private const val BASE_URL = "https://search-gateway.example:443//km-addresearch/"
    }

    override fun createSearchAction(keyword: String): Observable<Searcher.Result> {
        val gsonConverterFactory: Converter.Factory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        val api = RetrofitCache.getRetrofit(BASE_URL) {
            Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient).build()
        }.create(DefaultSearchApi::class.java)
        // The user id is read again on every search, so each request goes out for the current
        // user.
        val userId = getCurrentUserId()
        Log.d(TAG, "getCurrentUserId=$userId")

        return performSearchApi(
            api.searchContract(userId, keyword),
            RESULT_CONTRACT_INDEX
        )
    }

    override fun resultSectionDisplayLabelText(): String = context.getString(R.string.gos_label_contact)

}
