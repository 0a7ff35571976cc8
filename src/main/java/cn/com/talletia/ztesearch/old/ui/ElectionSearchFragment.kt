/*
 * Shows keyword search results for the people picker in three lists: contacts, groups and chat
 * groups. The keyword and show flag come from the fragment arguments. Each search resets the lists
 * and passes the flag and keyword to ElectionSearchPresenter. Results arrive through the
 * IElectionSearchView fill methods. Each fill method registers that list's adapter in
 * ElectionCache.ADAPTERS and sets the bridge keyword before handing the data to the list. Checking
 * an item posts a CleanInputEvent and pops this fragment. It then either restores input on
 * ElectionIndexActivity or forwards the item to ShareBridgeActivity.
 */
package cn.com.talletia.ztesearch.old.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.entity.GroupChatInfo
import cn.com.talletia.ztesearch.old.ifs.IElectionSearchView
import cn.com.talletia.ztesearch.old.presenter.ElectionSearchPresenter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCheckChangeListener
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchResultList
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.StringUtils

import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus

/**
 *<pre>
 * desc     : 选人界面搜索列表fragment
</pre> *
 */
class ElectionSearchFragment : PresentationFragment(), IElectionSearchView, ElectionCheckChangeListener {
    companion object {
        private const val EXTRA_DATA_SRING_KEYWORD = "EXTRA_DATA_SRING_KEYWORD"

        /**
         * 根据标识跳转
         * @param showFlag Int
         * @param keyword String
         * @return ElectionSearchFragment
         */
        fun newInstance( showFlag: Int, keyword: String?): ElectionSearchFragment {
            // The keyword goes under EXTRA_DATA_SRING_KEYWORD and the flag under a literal key
            // that initData reads back with a default of 0; ShareBridgeActivity passes 33.
            val fragment = ElectionSearchFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DATA_SRING_KEYWORD, keyword)
            bundle.putInt("EXTRA_DATA_INTRGER_SHOW_FLAG", showFlag)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, so the root's layout attributes are not
        // resolved against container.
        val view = inflater.inflate(R.layout.fragment_election_search, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initData runs first, so a keyword from the arguments starts a search before initViews
        // attaches the check listeners; doSearch can use view!! because the view exists by the
        // time onViewCreated runs.
        initData()
        initViews()
    }

    private lateinit var presenter: ElectionSearchPresenter
    private var currentKeyword: String? = null
    /**
     * Sent with every search; stays 0 when the arguments lack it.
     */
    private var showFlag = 0

    private fun initData() {
        presenter = ElectionSearchPresenter(this)
        if (arguments != null) {
            showFlag =  arguments!!.getInt("EXTRA_DATA_INTRGER_SHOW_FLAG",0)
            val keyword = arguments!!.getString(EXTRA_DATA_SRING_KEYWORD)
            // A null or empty keyword skips the search here, so creating the fragment never
            // triggers the pop in doSearch.
            if (!TextUtils.isEmpty(keyword)) {
                doSearch(keyword)
            }
        }
    }

    private fun initViews() {
        // All three lists report check changes to onItemCheckChanged on this fragment.
        view!!.findViewById<ElectionSearchResultList>(R.id.contactResultList).adapter
                .setCommonElectionCheckChangeListener(this)
        view!!.findViewById<ElectionSearchResultList>(R.id.groupResultList).adapter
                .setCommonElectionCheckChangeListener(this)
        view!!.findViewById<ElectionSearchResultList>(R.id.chatGroupResultList).adapter
                .setCommonElectionCheckChangeListener(this)
    }


    /**
     * 根据关键字搜索
     * @param keyword String?
     */
    fun doSearch(keyword: String?) {
        // An empty keyword closes this fragment instead of searching.
        if (StringUtils.isEmpty(keyword)) {
            pop()
            return
        }
        // Every list is reset before a new search. currentKeyword is stored before the presenter
        // call so the fill methods can pass it to ElectionBridgeDataHelper.
        view!!.findViewById<ElectionSearchResultList>(R.id.contactResultList).resetStatus()
        view!!.findViewById<ElectionSearchResultList>(R.id.groupResultList).resetStatus()
        view!!.findViewById<ElectionSearchResultList>(R.id.chatGroupResultList).resetStatus()

        currentKeyword = keyword
        presenter.doSearch(showFlag, keyword!!)
    }

    override fun fillAddressBookData(contactInfos: List<ContactInfo>, only: Boolean) {
        // The adapter is registered and the shared keyword is set before the rows reach the list,
        // so the mapping function runs after the keyword is updated. The two fill methods below
        // follow the same steps with their own list and mapping function.
        ElectionCache.ADAPTERS.add(view!!.findViewById<ElectionSearchResultList>(R.id.contactResultList).adapter)
        ElectionBridgeDataHelper.setKeyword(currentKeyword)
        updateSearchResultView(view!!.findViewById<ElectionSearchResultList>(R.id.contactResultList),
                contactInfos, ElectionBridgeDataHelper.contact2DataFunc, only)
    }




    override fun fillGroupData(groupSearchResultInfos: List<GroupInfo>, only: Boolean) {
        ElectionCache.ADAPTERS.add(view!!.findViewById<ElectionSearchResultList>(R.id.groupResultList).adapter)
        ElectionBridgeDataHelper.setKeyword(currentKeyword)
        updateSearchResultView(view!!.findViewById<ElectionSearchResultList>(R.id.groupResultList),
                groupSearchResultInfos, ElectionBridgeDataHelper.groupSearchResult2DataFunc, only)
    }

    override fun fillChatGroupData(chatGroupList: List<GroupChatInfo>, only: Boolean) {
        ElectionCache.ADAPTERS.add(view!!.findViewById<ElectionSearchResultList>(R.id.chatGroupResultList).adapter)
        ElectionBridgeDataHelper.setKeyword(currentKeyword)
        updateSearchResultView(view!!.findViewById<ElectionSearchResultList>(R.id.chatGroupResultList),
                chatGroupList, ElectionBridgeDataHelper.moaGroup2DataFunc, only)
    }

    override fun showNoDataView(show: Boolean) {
        // Shown when true, otherwise removed from layout with GONE.
        view!!.findViewById<LinearLayout>(R.id.searchNoData).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLoading() {
        view!!.findViewById<LinearLayout>(R.id.loadingView).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view!!.findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Null or empty data hides only this list. For example, no contact hits hide contactResultList
     * while group hits still show. Otherwise the list is made visible and data, func and only are
     * handed to showData unchanged.
     */
    private fun <T> updateSearchResultView(resultListView: ElectionSearchResultList, datas:  List<T>?,
                                           func: Function<T, ElectionCommonAdapter.ElectionAdapterData>, only: Boolean) {
        if (datas == null || datas.isEmpty()) {
            resultListView.visibility = View.GONE
        } else {
            resultListView.visibility = View.VISIBLE
            resultListView.showData(datas, func,only)
        }
    }

    override fun onItemCheckChanged(item: ElectionCommonAdapter.ElectionAdapterData?, isChecked: Boolean) {
        // 消除搜索内容
        EventBus.getDefault().post(ElectionIndexActivity.CleanInputEvent())
        pop()
        val act = activity
        // Only ElectionIndexActivity and ShareBridgeActivity are handled; any other host just sees
        // the pop. ShareBridgeActivity receives the item only when it is non-null, and isChecked
        // is never read.
        if (act != null) {
            if (act is ElectionIndexActivity) {
                act.showKeyboard()
                act.updateTopbarLeftButtonCancel()
            } else if (act is ShareBridgeActivity) {
                if (null != item) {
                    act.onSearchItemClick(item)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
