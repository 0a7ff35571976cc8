/*
 * Builds a DefaultSearchApi client through RetrofitCache and requests groups for the current user,
 * handing the resulting Observable to performSearchApi from GosReqContext. The remaining overrides
 * return fixed settings for the result section: a label from the app base module's strings, index
 * -20 and menu display.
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
 * Both the class and its context property are open, so a subclass can override either one.
 */
open class PubGroupsLoader(open val context: Context): GosReqContext, InitDataLoader {

    companion object{
        const val TAG = "PubGroupsLoader"
    }

    /**
     * The Gson converter, RxJava2 call adapter and shared OkHttp client are built first and
     * captured by the builder lambda. The same URL string is passed both as the key to
     * RetrofitCache and as the base URL.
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

        // This call differs from RecentGroupsLoader only in its second argument, which is false
        // here and true there.
        return performSearchApi(api.searchGroup(userId, false, true,null))
    }

    override fun resultSectionDisplayLabelText(): String {
        return context.getString(cn.com.talletia.app.base.R.string.gos_recent_groups)
    }

    /**
     * This returns the same fixed value, -20, as RecentGroupsLoader, while RecentContactsLoader
     * returns 0.
     */
    override fun getSectionIndex(): Int {
        return -20
    }

    override fun resultSectionDisplayAsMenu(): Boolean {
        return true
    }
}
