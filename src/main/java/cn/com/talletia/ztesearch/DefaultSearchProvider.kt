/*
 * Serves as the default search provider, registered under the route path MODULE_SEARCH_DEF. init
 * stores the context and fills two string-keyed maps: one of searcher lists and one of
 * initial-data loader lists. Callers then read those maps and three int-keyed SparseArrays through
 * the getters, and this class never adds entries to the SparseArrays. getSearch and getLoader
 * build fresh source objects from the stored context, so init must run first with a non-null
 * context.
 */
package cn.com.talletia.ztesearch

import android.content.Context
import android.util.SparseArray

import cn.com.talletia.ztesearch.source.ContractSearcher
import cn.com.talletia.ztesearch.source.GroupSearcher
import cn.com.talletia.ztesearch.source.RecentContactsLoader
import cn.com.talletia.ztesearch.source.RecentGroupsLoader
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.ifs.InitDataViewHolderCreator
import cn.com.talletia.ztesearch.ui.ifs.ResultItemClickListener
import cn.com.talletia.ztesearch.ui.ifs.SearchResultViewHolderCreator
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import com.alibaba.android.arouter.facade.annotation.Route

import java.util.HashMap

const val MODULE_SEARCH_DEF = "/search/default"

/**
 * 描    述： 搜索模块，Provider服务接口
 */
@Route(path = MODULE_SEARCH_DEF)
class DefaultSearchProvider : ISearcherProvider {
    /**
     * Written only by init, and read with !! by getSearch and getLoader, so calling either before
     * init with a non-null context throws NullPointerException.
     */
    var context : Context? = null
    /**
     * After init, holds the keys "default" (contacts and groups) and "SEARCHERS_CONTACTS_ONLY".
     */
    private val gosSearcherMap = HashMap<String, List<Searcher>>()
    /**
     * After init, holds the keys "default" (groups then contacts) and "LOADERS_CONTACTS_ONLY".
     */
    private val gosInitDataLoaderMap = HashMap<String, List<InitDataLoader>>()

    /**
     * Nothing in this class writes to this or the next two arrays; they are exposed unchanged
     * through the getters.
     */
    private val modelClickListners = SparseArray<ResultItemClickListener>()
    private val initDataViewHolderCreators = SparseArray<InitDataViewHolderCreator>()
    private val searchResultViewHolderCreators = SparseArray<SearchResultViewHolderCreator>()

    /**
     * Each call returns new instances, contacts searcher first, rather than the lists cached by
     * init.
     */
    override fun getSearch(): List<Searcher> {
        return listOf(ContractSearcher(context!!), GroupSearcher(context!!))
    }

    /**
     * Recent groups come before recent contacts, so that is the order of the loader list.
     */
    override fun getLoader(): List<InitDataLoader> {
        return listOf(RecentGroupsLoader(context!!), RecentContactsLoader(context!!))
    }

    override fun onDestroy() {
    }

    /**
     * The field must be assigned before getSearch and getLoader run, because both read it; calling
     * init again replaces every map entry with new instances.
     */
    override fun init(context: Context?) {
        this.context = context
        gosSearcherMap["default"] = getSearch()
        gosInitDataLoaderMap["default"] = getLoader()
        // 仅联系人的搜索器与加载器
        gosSearcherMap["SEARCHERS_CONTACTS_ONLY"] = listOf(ContractSearcher(context!!))
        // The context!! on the line above smart-casts the parameter to non-null, so no !! is
        // needed here.
        gosInitDataLoaderMap["LOADERS_CONTACTS_ONLY"] = listOf(RecentContactsLoader(context))
    }

    override fun getSearcherMap(): HashMap<String, List<Searcher>> = gosSearcherMap
    override fun getInitDataLoaderMap(): HashMap<String, List<InitDataLoader>> = gosInitDataLoaderMap
    override fun getModelClickListeners(): SparseArray<ResultItemClickListener> = modelClickListners
    override fun getInitDataViewHolderCreators(): SparseArray<InitDataViewHolderCreator> = initDataViewHolderCreators
    override fun getSearchResultViewHolderCreators(): SparseArray<SearchResultViewHolderCreator> = searchResultViewHolderCreators
}
