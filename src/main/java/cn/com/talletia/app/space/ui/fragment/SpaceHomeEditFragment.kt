/*
 * Shows a paged list of the spaces and entries the user has edited, as one tab of the space home
 * screen, built on BaseListVMFragment. getListData asks SpaceHomeEditViewModel for a page by
 * offset and limit, and editList delivers results to the base class's shared mListObserver.
 * Tapping a row opens its content detail with the edit source and records a click event. switchTab
 * reloads only when the refresh layout is idle and the list is empty or needUpdate reports
 * "space_home_edit" stale. Unlike the dynamic tab, this tab has no tips banner, no read state and
 * no event-bus refresh.
 */
package cn.com.talletia.app.space.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceEditInfo
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.adapter.SpaceHomeEditAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeEditViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource

import com.google.gson.JsonObject
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 文件描述：我编辑的空间和词条
 */
class SpaceHomeEditFragment:BaseListVMFragment<SpaceEditInfo>(),ISpaceTabFragment {

    /**
     * Resolved lazily through Koin and returned from getViewModel as the BaseViewModel.
     */
    private val mViewModel: SpaceHomeEditViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
        super.initView()
        // Page size of 20, which getListData multiplies into offsets.
        mLimit = 20
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // The rows are backed by the base class's mListData.
        mAdapter = SpaceHomeEditAdapter(R.layout.item_space_edit, mListData)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        // Edit pages arrive through the same mListObserver the base class provides.
        mViewModel.editList.observe(this,mListObserver)

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SpaceEditInfo
            context?.let {
                // spaceId and contentId are force-unwrapped, so a row missing either one throws.
                // Nothing is marked read here.
                ContentDetailActivity.actionStart(it,item.spaceId!!, item.contentId!!, source = EnumWikiSource.SOURCE_EDIT)
            }
            TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_edited_click",getString(R.string.track_space_edit_click),"/iCenter/Space/",JsonObject().apply {
                addProperty("space_id",item.spaceId)
                addProperty("content_id",item.contentId)
                // The reported index is position plus one, so the first row is 1.
                addProperty("index",position + 1)
            })
        }
    }

    override fun initData() {
        switchTab()
    }

    override fun getListData() {
        // Offset example: with mLimit 20, page 2 requests items starting at 20.
        mViewModel.getEditInfo((mPage - 1) * mLimit, mLimit)
    }

    override fun refreshSuccess() {
        // Stores the refresh under "space_home_edit", the key switchTab checks with needUpdate.
        updateTime("space_home_edit")
    }

    override fun setEmptyView() {
        // The empty state is a plain layout with no listener attached.
        requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView).setViewForState(R.layout.layout_space_empty_view,MultiStateView.ViewState.EMPTY,true)
    }

    override fun switchTab() {
        val mRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // The method stops if the layout lacks the refresh view or a refresh or load is in
        // progress, so a second autoRefresh does not start.
        if(mRefreshLayout == null || mRefreshLayout.state != RefreshState.None){
            return
        }
        SpaceLogger.i(TAG,"switchTab type:space_home_edit")
        // Reloads from the top only when the list is empty or stale. Otherwise it leaves the list
        // and scroll position as they are.
        if(mAdapter.data.isEmpty() || needUpdate("space_home_edit")){
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_edited_enter",getString(R.string.track_space_edit_enter),"/iCenter/Space/")
    }

}
