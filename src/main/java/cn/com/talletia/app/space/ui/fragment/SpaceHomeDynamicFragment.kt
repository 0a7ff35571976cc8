/*
 * Shows a paged feed of dynamic entries as one tab of the space home screen, built on
 * BaseListVMFragment. Pages are requested from SpaceHomeDynamicViewModel by offset and limit, and
 * its dynamicList LiveData feeds the base class's shared mListObserver. Tapping an entry marks it
 * read, opens its content detail and records a click event. SpaceEvent broadcasts about follows or
 * content changes scroll the list to the top and start a refresh, but only once data is shown.
 * switchTab refreshes only when the refresh layout is idle and the list is empty or needUpdate
 * reports it stale.
 */
package cn.com.talletia.app.space.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceMimeActivity
import cn.com.talletia.app.space.ui.adapter.SpaceHomeDynamicAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeDynamicViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource

import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 文件描述：动态列表
 */
class SpaceHomeDynamicFragment : BaseListVMFragment<SpaceDynamicInfo>(), ISpaceTabFragment {

    /**
     * Resolved lazily through Koin; getViewModel returns this same instance typed as
     * BaseViewModel.
     */
    private val mViewModel : SpaceHomeDynamicViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
        super.initView()
        // The tips banner appears only when needShowTips is true for "space_home_dynamic", the
        // same key that closeTips receives when the banner is dismissed.
        if(needShowTips("space_home_dynamic")){
            requireView().findViewById<View>(R.id.mTipsLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTips).text = getString(R.string.space_dynamic_tips)
        }
        // This is the page size that getListData uses for offsets. It is set after super.initView,
        // so it holds over any value set there.
        mLimit = 20
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter is built on mListData, the list the base class keeps.
        mAdapter = SpaceHomeDynamicAdapter(R.layout.item_space_message, mListData)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        // Each page the view model publishes goes to the base class's shared mListObserver.
        mViewModel.dynamicList.observe(this, mListObserver)

        requireView().findViewById<ImageView>(R.id.mTipsCancel).setOnClickListener {
            requireView().findViewById<View>(R.id.mTipsLayout).visibility = View.GONE
            closeTips("space_home_dynamic")
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SpaceDynamicInfo
            // The flag is set and the row redrawn before readDynamicInfo runs, so the row updates
            // at once. Entries that are already read skip all three steps, so a repeated tap does
            // not report again.
            if(!item.isRead){
                item.isRead = true
                mAdapter.notifyItemChanged(position)
                mViewModel.readDynamicInfo(item)
            }
            context?.let {
                // Both ids are force-unwrapped, so an entry without spaceId or contentId throws
                // here.
                ContentDetailActivity.actionStart(it,item.spaceId!!, item.contentId!!, source = EnumWikiSource.SOURCE_DYNAMIC)
            }
            TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_dynamic_click",getString(R.string.track_space_dynamic_click),"/iCenter/Space/",JsonObject().apply {
                addProperty("space_id",item.spaceId)
                addProperty("content_id",item.contentId)
                // The index is one-based, so the top row reports 1.
                addProperty("index",position + 1)
            })
        }

        LiveEventBus.get(SpaceEvent::class.java).observe(this, object : Observer<SpaceEvent>{
            override fun onChanged(t: SpaceEvent) {
                // While mIsHasData is false, events are dropped, and no refresh is started for a
                // list that has not yet shown anything.
                if(!mIsHasData){
                    return
                }
                SpaceLogger.i(TAG,"receive event, type = ${t.type}")
                when(t.type){
                    // Follow, create, delete and update events scroll to the top and start
                    // autoRefresh. Every other event type does nothing.
                    EnumEventType.SPACE_FOLLOW,EnumEventType.CONTENT_CREATE,EnumEventType.CONTENT_DELETE,EnumEventType.CONTENT_UPDATE -> {
                        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                    }
                    else -> {}
                }
            }
        })
    }

    override fun initData() {
        switchTab()
    }

    override fun getListData() {
        // Pages map to offsets: with mLimit 20, page 1 asks for offset 0 and page 3 for offset 40.
        mViewModel.getDynamicInfo((mPage - 1) * mLimit, mLimit)
    }

    override fun refreshSuccess() {
        // This records the refresh under "space_home_dynamic", the key that switchTab later passes
        // to needUpdate.
        updateTime("space_home_dynamic")
    }

    override fun setEmptyView() {
        // The empty state uses a layout with a follow button. Its listener opens SpaceMimeActivity
        // with "space_mime_member", provided a context is still attached.
        requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView).setViewForState(
            R.layout.layout_dynamic_empty_view,MultiStateView.ViewState.EMPTY,true)
        requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView).getView(MultiStateView.ViewState.EMPTY)?.findViewById<Button>(R.id.mFollowBtn)?.setOnClickListener {
            context?.let { SpaceMimeActivity.actionStart(it,"space_mime_member") }
        }
    }

    override fun switchTab() {
        val mRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // The method returns early if the layout lacks the refresh view or a refresh or load is
        // already running, so a second autoRefresh is never stacked on top.
        if(mRefreshLayout == null || mRefreshLayout.state != RefreshState.None){
            return
        }
        SpaceLogger.i(TAG,"switchTab type:space_home_dynamic")
        // A refresh happens only for an empty list or when needUpdate says the data is stale. The
        // enter event below is tracked either way.
        if(mAdapter.data.isEmpty() || needUpdate("space_home_dynamic")){
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_dynamic_enter",getString(R.string.track_space_dynamic_enter),"/iCenter/Space/")
    }
}
