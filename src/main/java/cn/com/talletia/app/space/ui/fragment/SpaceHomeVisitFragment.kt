/*
 * Shows a paged list of visited space content inside a tab, loading pages through
 * SpaceHomeVisitViewModel and handing the results to the list observer inherited from the base
 * list fragment. initData calls switchTab, which starts a pull-to-refresh only when the list is
 * empty or needUpdate reports that the "space_home_visit" key is due. A refresh loads data through
 * getListData, and a successful refresh records the time under that same key. Tapping an item
 * opens the content detail screen and sends a click tracking event.
 */
package cn.com.talletia.app.space.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceVisitInfo
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.adapter.SpaceHomeVisitAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeVisitViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource
import com.google.gson.JsonObject
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 空间访问足迹列表
 */
class SpaceHomeVisitFragment : BaseListVMFragment<SpaceVisitInfo>(), ISpaceTabFragment {
    private val mViewModel: SpaceHomeVisitViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun initView() {
        super.initView()
        // The page size is 20, and getListData turns the one-based mPage into an offset, so page 3
        // requests offset 40 with limit 20.
        mLimit  = 20
    }

    override fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        mAdapter = SpaceHomeVisitAdapter(R.layout.item_space_visit, mListData)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        // Each page the view model publishes goes to the shared list observer from the base class.
        mViewModel.visitList.observe(this, mListObserver)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val visitInfo = adapter.getItem(position) as SpaceVisitInfo
            context?.run {
                // Both ids are force-unwrapped, so an item with a null spaceId or contentId throws
                // here.
                ContentDetailActivity.actionStart(
                    this, visitInfo.spaceId!!, visitInfo.contentId!!, null, null, EnumWikiSource.SOURCE_VISIT
                )
            }
            TrackAgentManager.getInstance()
                ?.addWithCustomDataTrackAgent("space_visited_click", getString(R.string.track_space_visit_click), "/iCenter/Space/", JsonObject().apply {
                    addProperty("space_id",visitInfo.spaceId)
                    addProperty("content_id",visitInfo.contentId)
                    // The position is reported one-based, so the first row sends 1.
                    addProperty("index",position+1)
                })
        }
    }

    override fun initData() {
        switchTab()
    }

    override fun getListData() {
        mViewModel.getVisitInfo((mPage - 1) * mLimit, mLimit)
    }

    override fun refreshSuccess() {
        updateTime("space_home_visit")
    }

    override fun setEmptyView() {
        view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView).setViewForState(
            R.layout.layout_space_empty_view,
            MultiStateView.ViewState.EMPTY,
            true
        )
    }

    override fun switchTab() {
        val refreshLayout = view!!.findViewById<SmartRefreshLayout?>(R.id.mRefreshLayout)
        // Nothing happens while a refresh or load is running, and the null check covers a view
        // without the refresh layout.
        if (refreshLayout != null && refreshLayout.state == RefreshState.None) {
            SpaceLogger.i(TAG, "switchTab type:space_home_visit")
            if (mAdapter.data.isEmpty() || needUpdate("space_home_visit")) {
                view!!.findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
                view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
            // The enter event is sent on every idle tab switch, even when no reload happens.
            TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_visited_enter", getString(R.string.track_space_visit_enter), "/iCenter/Space/")
        }
    }
}
