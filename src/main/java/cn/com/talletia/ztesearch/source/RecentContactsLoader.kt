/*
 * Builds a DefaultSearchApi client through RetrofitCache and requests contacts for the current
 * user, wrapping the call with performSearchApi from GosReqContext. The other overrides give the
 * section a label from the ztesearch strings, index 0 and non-menu display.
 */
package cn.com.talletia.ztesearch.source

import android.content.Context
import android.util.Log

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.source.base.GosReqContext
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Unlike the two group loaders, this class and its context property are not open, so it cannot be
 * subclassed.
 */
class RecentContactsLoader(val context: Context): GosReqContext, InitDataLoader {

    companion object{
        const val TAG = "RecentGroupsLoader"
    }

    /**
     * The Retrofit setup matches the group loaders, using the same URL as the cache key and the
     * base URL. Only the endpoint method called on the API differs.
     */
    override fun createAction(): Observable<InitDataLoader.Result>? {
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxCallAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value

        val api: DefaultSearchApi = RetrofitCache.getRetrofit("https://search-gateway.example:443//group-search/") {
            Retrofit.Builder().apply {
                baseUrl("https://search-gateway.example:443//group-search/")
                addConverterFactory(gsonConverterFactory)
                addCallAdapterFactory(rxCallAdapterFactory)
                client(httpClient)
            }.build()
        }.create(DefaultSearchApi::class.java)

        val userId = getCurrentUserId()
        Log.d(TAG, "getCurrentUserId=${userId}")

        // searchContract takes just the user id and a null argument, with none of the boolean
        // flags that searchGroup receives.
        return performSearchApi(api.searchContract(userId,null))
    }

    override fun resultSectionDisplayLabelText(): String {
        return context.getString(cn.com.talletia.ztesearch.R.string.election_chose_contact_common_text)
    }

    /**
     * Its index is 0, while both group loaders return -20.
     */
    override fun getSectionIndex(): Int {
        return 0
    }

    /**
     * This is the only loader shown here that returns false.
     */
    override fun resultSectionDisplayAsMenu(): Boolean {
        return false
    }
}
