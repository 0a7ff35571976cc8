/*
 * Builds a DefaultSearchApi client through RetrofitCache and requests groups for the current user
 * with the second flag set to true. It wraps the call with performSearchApi from GosReqContext.
 * The other overrides give fixed section settings: a ztesearch label, index -20 and menu display,
 * with the index and menu setting matching PubGroupsLoader.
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
 * Both the class and its context property are open, so subclasses can override them, as with
 * PubGroupsLoader.
 */
open class RecentGroupsLoader(open val context: Context): GosReqContext, InitDataLoader {

    companion object{
        const val TAG = "RecentGroupsLoader"
    }

    /**
     * The factories and the shared OkHttp client are created before the lambda that RetrofitCache
     * receives. The identical URL string serves as the cache key and as the Retrofit base URL.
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

        // The arguments match PubGroupsLoader except for the second one, which is true here and
        // false there.
        return performSearchApi(api.searchGroup(userId, true, true,null))
    }

    override fun resultSectionDisplayLabelText(): String {
        // The label comes from the ztesearch module's resources, not cn.com.talletia.app.base as in
        // PubGroupsLoader.
        return context.getString(cn.com.talletia.ztesearch.R.string.election_gos_recent_groups)
    }

    /**
     * PubGroupsLoader returns the same -20, and RecentContactsLoader returns 0.
     */
    override fun getSectionIndex(): Int {
        return -20
    }

    /**
     * This matches PubGroupsLoader, whereas RecentContactsLoader returns false.
     */
    override fun resultSectionDisplayAsMenu(): Boolean {
        return true
    }
}
