/*
 * Runs a keyword search over four categories (mentions of the user, dynamics, the user's spaces
 * and contents) and shows the results in one paged list. The search view calls searchKey, which
 * clears the list and resets the page. getData then sends the request for the current category to
 * the view model. Each LiveData result goes to a handle method that wraps the rows as
 * SpaceHomeSearchItem, appends them and closes the refresh or load-more spinner. The fields type,
 * mPage and mLimit are shared by all of these, and bus events patch rows that are already shown.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceHomeSearchItem
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentSearchInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.SpaceHomeSearchAdapter
import cn.com.talletia.app.space.ui.view.CommonSearchView
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeSearchViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.watermark.IWatermark

import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_space_home_search.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.abs

/**
 * Answers the search view's search, empty and cancel callbacks and the refresh layout's refresh
 * and load-more callbacks. The base class's handleFail and handleError choose which error page the
 * multi-state view shows.
 */
class SpaceHomeSearchActivity : BaseVMActivity(), CommonSearchView.OnCommonSearchListener, OnRefreshListener, OnLoadMoreListener,
    IWatermark {

    private lateinit var mAdapter: SpaceHomeSearchAdapter
    /**
     * Holds the current category key, one of "space_search_at", "space_search_dynamic",
     * "space_search_space" or "space_search_content". getData sends no request for any other
     * value.
     */
    private lateinit var type: String;

    private val mViewModel: SpaceHomeSearchViewModel by viewModel()
    /**
     * Holds the 1-based page number. The offset sent is (mPage - 1) * mLimit, so page 3 asks from
     * offset 40.
     */
    private var mPage = 1
    /**
     * Sets the page size. On any page after the first, a result shorter than this marks the end of
     * the data.
     */
    private var mLimit = 20

    companion object {
        /**
         * 打开搜索界面
         */
        fun actionStart(activity: Activity, target: String = "space_search_content") {
            var i = Intent(activity, SpaceHomeSearchActivity::class.java)
            i.putExtra("target", target)
            activity.startActivity(i)
            // Fades between screens; the call must follow startActivity to apply to this
            // transition.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_space_home_search
    }

    override fun initView() {
        // 初始化adapter
        mAdapter = SpaceHomeSearchAdapter(null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Reads the category written by actionStart.
        type = intent.getStringExtra("target")
        SpaceLogger.i(getTAG(), "type:${type}")
        // 设置header和footer
        mRefreshLayout.setRefreshHeader(ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate))
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate))
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        //内容不满一页时不允许加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        // Marks the starting tab. No request is sent here, because selectBtn only searches when
        // the search box already has text.
        selectBtn(type)
    }

    override fun initListener() {
        // Each observer routes a non-null value to its handler and ignores null.
        mViewModel.atSearchList.observe(this, Observer {
            it?.let {
                handleAtListResult(it)
            }
        })
        mViewModel.dynamicSearchList.observe(this, Observer {
            it?.let {
                handleDynamicListResult(it)
            }
        })
        mViewModel.spaceSearchList.observe(this, Observer {
            it?.let {
                handleSpaceListResult(it)
            }
        })
        mViewModel.contentSearchList.observe(this, Observer {
            it?.let {
                handleContentListResult(it)
            }
        })
        mViewModel.spaceMemberCount.observe(this, Observer {
            it?.let {
                handleSpaceMemberResult(it)
            }
        })
        mViewModel.spacePageCount.observe(this, Observer {
            it?.let {
                handleSpacePageResult(it)
            }
        })
        mViewModel.spaceFollowFailResult.observe(this, Observer {
            it?.let {
                handleFollowFailResult(it)
            }
        })

        mSearchView.setOnSearchListener(this)
        mAtBtn.setOnClickListener {
            selectBtn("space_search_at")
        }
        mDynamicBtn.setOnClickListener {
            selectBtn("space_search_dynamic")
        }
        mSpaceBtn.setOnClickListener {
            selectBtn("space_search_space")
        }
        mContentBtn.setOnClickListener {
            selectBtn("space_search_content")
        }

        // Only the fav view of a row reports child clicks.
        mAdapter.addChildClickViewIds(R.id.fav)
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.fav -> {
                    val item = adapter.data[i] as SpaceHomeSearchItem
                    // Only space rows (itemType 3) can be followed from this list.
                    if (item.itemType == 3) {
                        var space = item.spaceInfo
                        // Sends the wanted state (the negation of isFollow) before flipping the
                        // flag, so the request and the flip agree. The row changes at once. If the
                        // server rejects it, handleFollowFailResult flips the row back.
                        mViewModel.followSpace(space!!.id!!, !space!!.isFollow)
                        space!!.isFollow = !space!!.isFollow
                        adapter.notifyItemChanged(i)

                        // Tracks the state after the flip, that is, the state the user asked for.
                        TrackAgentManager.getInstance()?.let {
                            it.addWithCustomDataTrackAgent(
                                "Space_all_follow",
                                getString(R.string.track_space_all_follow),
                                "/iCenter/Space/", JsonObject().apply {
                                    addProperty("space_id", space.id)
                                    addProperty("follow", space.isFollow)
                                })
                        }
                    }
                }
            }
        }
        // Item types map as follows: 1 is a mention and 2 is a dynamic, both opening content
        // detail and marking the item read; 3 opens the space; 4 opens the content. A mention with
        // no comment id passes "0".
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as SpaceHomeSearchItem
            when (item.itemType) {
                1 -> {
                    ContentDetailActivity.actionStart(
                        this, item.spaceAtMeInfo?.spaceId ?: "", item.spaceAtMeInfo?.contentId ?: "",
                        item.spaceAtMeInfo?.commentId ?: "0",
                        source = EnumWikiSource.SOURCE_AT_ME
                    )

                    mViewModel.readAtMeInfo(item.spaceAtMeInfo?.id ?: "")
                }
                2 -> {
                    ContentDetailActivity.actionStart(
                        this, item.spaceDynamicInfo?.spaceId ?: "", item.spaceDynamicInfo?.contentId ?: "",
                        source = EnumWikiSource.SOURCE_DYNAMIC
                    )

                    mViewModel.readDynamicInfo(item.spaceDynamicInfo!!)
                }
                3 -> {
                    SpaceDetailActivity.actionStart(this, item.spaceInfo?.id!!, null, "search")
                }
                4 -> {
                    ContentDetailActivity.actionStart(
                        this, item.contentInfo?.space_id ?: "", item.contentInfo?.id ?: "",
                        source = EnumWikiSource.SOURCE_SEARCH)
                }
            }
        }

        // Hides the soft keyboard on any vertical scroll.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滑动时隐藏软键盘
                if (abs(dy) > 0) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow((mSearchView as View).windowToken, 0)
                }
            }
        })

        // Bus events keep shown rows in step with changes made on other screens.
        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer<SpaceEvent> { event ->
            SpaceLogger.i(getTAG(), "receive event, type = ${event.type}")
            when (event.type) {
                EnumEventType.SPACE_FOLLOW -> {
                    // Sets the follow flag of the row with this space id.
                    mAdapter.updateSpaceFollowInfo(event.data["spaceId"] as String, event.data["follow"] as Boolean)
                }
                EnumEventType.SPACE_UPDATE -> {
                    mAdapter.updateSpaceInfo(event.data["spaceInfo"] as SpaceInfo)
                }
                EnumEventType.SPACE_EXIT, EnumEventType.SPACE_DISSOLVE -> {
                    // Removal applies only on the space tab. There, the list is rebuilt from each
                    // row's spaceInfo without the exited or dissolved space, then re-fed through
                    // handleSpaceListResult. If no spaces remain, the empty page shows, since
                    // load-more is off on this tab.
                    if (type.equals("space_search_space")) {
                        val nList = mAdapter.data.map { it.spaceInfo } as MutableList<SpaceInfo>
                        nList.remove(event.data["spaceInfo"] as SpaceInfo)
                        mAdapter.setNewData(null)
                        handleSpaceListResult(nList)
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Stops the matching spinner. Page 1 always ends a refresh. On a later page, 12 rows with
     * mLimit 20 ends loading with no more data, while 20 rows leaves load-more open. Non-empty
     * results are appended. An empty page 1 shows the empty view. An empty later page keeps the
     * rows already shown.
     */
    private fun handleAtListResult(list: List<SpaceAtMeInfo>) {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            if (list.size < mLimit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        if (list.isNotEmpty()) {
            mMultipleStatusView.setViewState(MultiStateView.ViewState.CONTENT)
            var noticeList = ArrayList(list.map {
                SpaceHomeSearchItem.createAtItem(it)
            })
            mAdapter.addData(noticeList)
        } else {
            if (mPage == 1) {
                mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            }
        }
    }

    /**
     * Uses the same spinner, append and empty-view rules as handleAtListResult, for dynamic rows.
     */
    private fun handleDynamicListResult(list: List<SpaceDynamicInfo>) {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            if (list.size < mLimit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        if (list.isNotEmpty()) {
            mMultipleStatusView.setViewState(MultiStateView.ViewState.CONTENT)
            var noticeList = ArrayList(list.map{
                SpaceHomeSearchItem.createDynamicItem(it)
            })
            mAdapter.addData(noticeList)
        } else {
            if (mPage == 1) {
                mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            }
        }
    }

    /**
     * Uses the same rules for space rows. It is also called after a space is removed by a bus
     * event.
     */
    private fun handleSpaceListResult(list: List<SpaceInfo>) {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            if (list.size < mLimit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        if (list.isNotEmpty()) {
            mMultipleStatusView.setViewState(MultiStateView.ViewState.CONTENT)
            var noticeList = ArrayList(list.map {
                SpaceHomeSearchItem.createSpaceItem(it)
            })
            mAdapter.addData(noticeList)
        } else {
            if (mPage == 1) {
                mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            }
        }
    }

    /**
     * Uses the same rules for content search rows.
     */
    private fun handleContentListResult(list: List<ContentSearchInfo>) {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            if (list.size < mLimit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        if (list.isNotEmpty()) {
            mMultipleStatusView.setViewState(MultiStateView.ViewState.CONTENT)
            var noticeList = ArrayList(list.map{
                SpaceHomeSearchItem.createContentItem( it)
            })
            mAdapter.addData(noticeList)
        } else {
            if (mPage == 1) {
                mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            }
        }
    }

    /**
     * Adds member counts to the space rows already in the adapter.
     */
    private fun handleSpaceMemberResult(memberList: List<SpaceMemberCountInfo>) {
        mAdapter.updateSpaceMemberInfo(memberList)
    }

    /**
     * Adds page counts to the space rows already in the adapter.
     */
    private fun handleSpacePageResult(pageList: List<SpacePageCountInfo>) {
        mAdapter.updateSpacePageInfo(pageList)
    }

    /**
     * The first value is the space id and the second is the follow state that was requested. The
     * toast picks the follow or unfollow failure message, and the row is set back to the opposite
     * state.
     */
    private fun handleFollowFailResult(pair: Pair<String, Boolean>) {
        if (pair.second) {
            Toast.makeText(this, getString(R.string.attention_fail), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.attention_cancle_fail), Toast.LENGTH_SHORT).show()
        }
        mAdapter.updateSpaceFollowInfo(pair.first, !pair.second)
    }

    /**
     * Switches tabs. The space search takes no offset, so load-more is disabled on that tab.
     * Exactly one tab button is selected. A non-empty key is searched again from page 1 in the new
     * category.
     */
    private fun selectBtn(type: String) {
        SpaceLogger.i(getTAG(), "selectBtn type:${type}")
        this.type = type
        if (!(type.equals("space_search_space"))) {
            mRefreshLayout.setEnableLoadMore(true)
        } else {
            mRefreshLayout.setEnableLoadMore(false)
        }
        mAtBtn.isSelected = type.equals("space_search_at")
        mDynamicBtn.isSelected = type.equals("space_search_dynamic")
        mSpaceBtn.isSelected = type.equals("space_search_space")
        mContentBtn.isSelected = type.equals("space_search_content")
        if (mSearchView.getKey().isNotEmpty()) {
            searchKey(mSearchView.getKey())
        }
    }

    /**
     * Cancels running view-model jobs first, so a late answer from an earlier tab or page cannot
     * be appended to the new list. The offset is ignored for spaces.
     */
    private fun getData(key: String, offset: Int) {
        SpaceLogger.i(getTAG(), "getData key:${key} offset:${offset}")
        mViewModel.cancelAllJobs()
        when(type) {
            "space_search_space" -> {
                mViewModel.searchMySpace(key)
            }
            "space_search_dynamic" -> {
                mViewModel.searchDynamicList(key, offset, mLimit)
            }
            "space_search_content" -> {
                mViewModel.searchContentList(key, offset, mLimit)
            }
            "space_search_at" -> {
                mViewModel.searchAtList(key, offset, mLimit)
            }
        }
    }

    /**
     * Hides the keyboard before closing the screen.
     */
    override fun cancel() {
        hideInput(mSearchInput)
        finish()
    }

    /**
     * Starts a fresh search. It shows the tab row, clears the rows, passes the keyword to the
     * adapter, shows the loading view and asks for offset 0. The tracking event records the
     * category and the key.
     */
    override fun searchKey(key: String) {
        SpaceLogger.i(getTAG(), "searchKey:${key}")
        mBtnLayout.visibility = View.VISIBLE
        mAdapter.setNewData(null)
        mAdapter.keyword = key
        mMultipleStatusView.setViewState(MultiStateView.ViewState.LOADING)
        mPage = 1
        getData(key, 0)

        TrackAgentManager.getInstance()?.let {
            it.addWithCustomDataTrackAgent(
                "space_home_search",
                getString(R.string.track_space_home_search),
                "/iCenter/Space/", JsonObject().apply {
                    addProperty("type", type)
                    addProperty("key", key)
                })
        }
    }

    /**
     * Resets the screen when the box is cleared. It closes both spinners, hides the tabs, empties
     * the list and cancels any running request, so nothing stale arrives.
     */
    override fun searchKeyEmpty() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        mBtnLayout.visibility = View.GONE
        mAdapter.setNewData(null)
        mAdapter.keyword = ""
        mMultipleStatusView.setViewState(MultiStateView.ViewState.CONTENT)
        mViewModel.cancelAllJobs()
    }

    /**
     * Resets to page 1 even when the key is empty, so a later search starts clean. With no key, it
     * only closes the spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        SpaceLogger.i(getTAG(), "onRefresh key:${mSearchView.getKey()}")
        mPage = 1
        if (mSearchView.getKey().isNotEmpty()) {
            mAdapter.setNewData(null)
            getData(mSearchView.getKey(), 0)
        } else {
            mRefreshLayout.finishRefresh()
        }
    }

    /**
     * Increments the page before working out the offset, so going from page 1 to 2 requests offset
     * 20.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        getData(mSearchView.getKey(), (mPage - 1) * mLimit)
    }

    /**
     * Shows the general error page. Its reload button reruns the search only while the box has
     * text.
     */
    override fun handleFail() {
        mMultipleStatusView.setViewForState(
            R.layout.layout_space_error_view,
            MultiStateView.ViewState.ERROR, true
        )
        mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
            if (mSearchView.getKey().isNotEmpty()) {
                searchKey(mSearchView.getKey())
            }
        }
    }

    /**
     * Checks whether the device is connected. If connected, it shows the poor-network page with a
     * reload button. Otherwise it shows the no-network page, which has no reload handler.
     */
    override fun handleError() {
        val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE)
        val isAvailable = (connectivity as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
        if (isAvailable) {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_poor_view,
                MultiStateView.ViewState.ERROR, true
            )
            mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                if (mSearchView.getKey().isNotEmpty()) {
                    searchKey(mSearchView.getKey())
                }
            }
        } else {
            mMultipleStatusView.setViewForState(
                    R.layout.layout_space_net_unvailable_view,
                    MultiStateView.ViewState.ERROR, true
            )
        }
    }

    /**
     * Left empty; the loading state comes from the LOADING view set in searchKey.
     */
    override fun dismissLoading() {}

    /**
     * Left empty, as with dismissLoading.
     */
    override fun showLoading() {}

}
