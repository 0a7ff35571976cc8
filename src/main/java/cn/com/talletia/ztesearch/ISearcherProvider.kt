/*
 * Defines the search provider contract, adding getSearch and getLoader to the base service and
 * SearchableApp interfaces. Each of the three companion functions resolves the service at
 * MODULE_SEARCH_DEF through ARouter, logs the resolved class name or "null" at warn level, and
 * then casts the result to ISearcherProvider. Logging happens before the cast, so a failed lookup
 * is still logged before the cast throws.
 */
package cn.com.talletia.ztesearch

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.ifs.SearchableApp
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 描    述： 可搜索应用Provider
 */
interface ISearcherProvider : IBaseServiceInterface, SearchableApp {

    fun getSearch(): List<Searcher>
    fun getLoader(): List<InitDataLoader>

    companion object {

        // The cast throws if navigation returns null or an object that does not implement
        // ISearcherProvider.
        fun default_(): ISearcherProvider {
            val service = ARouter.getInstance()
                    .build(MODULE_SEARCH_DEF)
                    .navigation()
            ZLogger.w("Router", "[getRouterService]: $MODULE_SEARCH_DEF = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            return service as ISearcherProvider
        }

        fun defaultSearcher(): List<Searcher> {
            val service = ARouter.getInstance()
                    .build(MODULE_SEARCH_DEF)
                    .navigation()
            ZLogger.w("Router", "[getRouterService]: $MODULE_SEARCH_DEF = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            // Returns the list from getSearch, which builds new searchers on every call instead of
            // reusing the lists stored in the provider's maps.
            return (service as ISearcherProvider).getSearch()
        }
        fun defaultLoader(): List<InitDataLoader> {
            val service = ARouter.getInstance()
                    .build(MODULE_SEARCH_DEF)
                    .navigation()
            ZLogger.w("Router", "[getRouterService]: $MODULE_SEARCH_DEF = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            // Loaders are built the same way, new on each call through getLoader rather than taken
            // from the provider's loader map.
            return (service as ISearcherProvider).getLoader()
        }
    }

}
