/*
 * Describes what an app plugs into the search screen. View-holder factories and click listeners
 * are held in SparseArrays keyed by int. Lists of InitDataLoader and Searcher are held in HashMaps
 * keyed by strings such as the constants below. Each string key selects a whole list, so one key
 * can bring several loaders or searchers onto a page.
 */
package cn.com.talletia.ztesearch.ui.ifs

import android.util.SparseArray
import java.util.HashMap

interface SearchableApp {

    /**
     * LOADERS_DEFAULT and SEARCHERS_DEFAULT share the value "default", and every other key here
     * equals its own constant name.
     */
    companion object {
        /**
         * 默认加载器
         */
        const val LOADERS_DEFAULT = "default"
        /**
         * 单独提取指定的数据加载器
         */
        const val LOADERS_CONTACTS_ONLY = "LOADERS_CONTACTS_ONLY"
        /**
         * 默认搜索器
         */
        const val SEARCHERS_DEFAULT = "default"
        /**
         * 仅联系人搜索器
         */
        const val SEARCHERS_CONTACTS_ONLY = "SEARCHERS_CONTACTS_ONLY"
        /**
         * 联系人
         */
        const val SEARCHER_CONTACTS = "SEARCHER_CONTACTS"
        /**
         * 群组
         */
        const val SEARCHER_GROUPCHAT_CONTACTS = "SEARCHER_GROUPCHAT_CONTACTS"
        /**
         * 公开群
         */
        const val SEARCH_PUBGROUPCHAT_CONTACTS = "SEARCH_PUBGROUPCHAT_CONTACTS"
        /**
         * 团队成员
         */
        const val LOADER_GROUPCHAT_TEAM_CONTACTS = "LOADER_GROUPCHAT_TEAM_CONTACTS"
        /**
         * 搜索群组的 最近聊天
         */
        const val SEARCH_GROUPCHAT_RECENTCHAT = "SEARCH_GROUPCHAT_RECENTCHAT"

        /**
         * 群聊单独的最近聊天记录
         */
        const val LOADER_GROUPCHAT_RECENTCHAT = "LOADER_GROUPCHAT_RECENTCHAT"
        /**
         * 群聊团队相关
         */
        const val LOADER_GROUPCHAT_TEAM = "LOADER_GROUPCHAT_TEAM"

        /**
         * These loader keys for team data and team contacts carry no doc comment, and like the
         * others they are matched by their exact string value.
         */
        const val LOADER_TEAM = "LOADER_TEAM"
        const val LOADER_TEAM_CONTACTS = "LOADER_TEAM_CONTACTS"

        /**
         * This key follows the same rule of its value equalling its constant name.
         */
        const val LOADER_RECENTGROUPCHAT_CONTACTS = "LOADER_RECENTGROUPCHAT_CONTACTS"
    }

    /**
     * 搜索结果界面的ViewHolder构造工厂
     */
    fun getSearchResultViewHolderCreators(): SparseArray<SearchResultViewHolderCreator>

    /**
     * 初始数据界面的ViewHolder构造工厂
     */
    fun getInitDataViewHolderCreators(): SparseArray<InitDataViewHolderCreator>

    /**
     * 初始化数据加载器
     */
    fun getInitDataLoaderMap(): HashMap<String/*不同构建器的KEY*/, List<InitDataLoader>>

    /**
     * 模型的点击监听
     */
    fun getModelClickListeners(): SparseArray<ResultItemClickListener>

    /**
     * 搜索器集合
     */
    fun getSearcherMap(): HashMap<String/*不同构建器的KEY*/, List<Searcher>>

}
