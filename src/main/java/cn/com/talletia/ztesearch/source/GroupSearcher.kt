/*
 * Runs a group search like GroupOnlySearcher, but passes true as the first searchGroup flag and
 * takes its server from the search.server system property. createSearchAction obtains a
 * DefaultSearchApi client from RetrofitCache keyed by BASE_URL and reads the current user id. It
 * then hands the searchGroup call to performSearchApi with section index 10. The heading comes
 * from the gos_label_groups resource.
 */
package cn.com.talletia.ztesearch.source

import android.content.Context
import android.util.Log

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.source.base.GosReqContext
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @description gos搜索实现
 */
class GroupSearcher constructor(
    val context: Context
) :
    GosReqContext,
    Searcher {

    companion object {
        private const val RESULT_GROUP_INDEX = 10
        private const val TAG = "GroupSearcher"
        private val BASE_URL: String get() = System.getProperty("search.server", "https://search-gateway.example:443/").trimEnd('/') + "/km-addresearch/"
    }

    /**
     * Delegates to the default implementation in GosReqContext.
     */
    override fun getCurrentUserId(): String {
        return super.getCurrentUserId()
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
        val userId = getCurrentUserId()
        Log.d(TAG, "getCurrentUserId=$userId")

        return performSearchApi(
                api.searchGroup(userId, true, true, keyword),
                RESULT_GROUP_INDEX
        )
    }

    override fun resultSectionDisplayLabelText(): String {
        return context.getString(cn.com.talletia.app.base.R.string.gos_label_groups)
    }

}
