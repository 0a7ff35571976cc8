/*
 * Shows a paged, pull-to-refresh list of "@ me" mentions on top of BaseListVMFragment. The view
 * model's atList feeds the base class's mListObserver, and getListData turns the base page counter
 * into an offset request. Tapping an item marks it read both locally and through the view model,
 * then opens the content detail screen and sends a tracking event. initData calls switchTab, which
 * starts an automatic refresh only when the list is empty or the "space_home_at" key says an
 * update is due.
 */
package cn.com.talletia.app.space.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.adapter.SpaceHomeAtAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeAtViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource
import com.google.gson.JsonObject
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpaceHomeAtFragment : BaseListVMFragment<SpaceAtMeInfo>(), ISpaceTabFragment {
    /**
     * Resolved lazily through Koin, so the first access creates the view model.
     */
    private val mViewModel: SpaceHomeAtViewModel by viewModel<SpaceHomeAtViewModel>()

    override fun getViewModel(): BaseViewModel { return mViewModel }

    //初始化view
    override fun initView() {
        super.initView()
        // The tips banner appears only while needShowTips allows it for this key. The cancel
        // handler in initListener hides it and records that with closeTips.
        if (needShowTips("space_home_at")) {
            requireView().findViewById<View>(cn.com.talletia.app.space.R.id.mTipsLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(cn.com.talletia.app.space.R.id.mTips).text = getString(cn.com.talletia.app.space.R.string.space_at_tips)
        }

        // Page size is set after super.initView, and getListData uses it to compute each offset.
        mLimit = 20
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(cn.com.talletia.app.space.R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter shares mListData with the base class, so list changes made by the base class
        // show up here.
        mAdapter = SpaceHomeAtAdapter(cn.com.talletia.app.space.R.layout.item_space_at_me, mListData)
        requireView().findViewById<RecyclerView>(cn.com.talletia.app.space.R.id.mRecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        mViewModel.atList.observe(this, mListObserver)
        requireView().findViewById<ImageView>(cn.com.talletia.app.space.R.id.mTipsCancel).setOnClickListener {
            requireView().findViewById<View>(cn.com.talletia.app.space.R.id.mTipsLayout).visibility = View.GONE
            closeTips("space_home_at")
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as SpaceAtMeInfo
            // A null isRead counts as unread. The flag is set before the request, so readAtMeInfo
            // runs at most once per item while it stays in the list. A null id throws here.
            if (info.isRead != true) {
                info.isRead = true
                mAdapter.notifyItemChanged(position)
                mViewModel.readAtMeInfo(info.id!!)
            }
            context?.let {
                // spaceId, contentId and commentId must all be non-null, or the !! throws before
                // navigation.
                ContentDetailActivity.actionStart(it, info.spaceId!!, info.contentId!!, info.commentId!!, null, EnumWikiSource.SOURCE_AT_ME)
            }

            TrackAgentManager.instance?.run {
                val message = this@SpaceHomeAtFragment.getString(cn.com.talletia.app.space.R.string.track_space_at_click)
                val messageParam = JsonObject()
                messageParam.addProperty("space_id", info.spaceId)
                messageParam.addProperty("content_id", info.contentId)
                // The tracked index is 1-based.
                messageParam.addProperty("index", position + 1)
                addWithCustomDataTrackAgent("space_at_click", message, "/iCenter/Space/", messageParam)
            }
        }
    }

    override fun initData() {
        switchTab()
    }
    //获取@我的列表
    override fun getListData() {
        // The page number becomes an offset, for example mPage 3 with mLimit 20 gives offset 40,
        // which requests items 41 to 60.
        mViewModel.getAtMeInfo((mPage - 1) * mLimit, mLimit)
    }

    override fun refreshSuccess() {
        // Stores the refresh time for this key so needUpdate can compare against it later.
        updateTime("space_home_at")
    }

    override fun setEmptyView() {
        // The final true also switches to the empty state after installing the custom layout.
        requireView().findViewById<MultiStateView>(cn.com.talletia.app.space.R.id.mMultipleStatusView).setViewForState(cn.com.talletia.app.space.R.layout.layout_space_empty_view, MultiStateView.ViewState.EMPTY, true)
        requireView().findViewById<MultiStateView>(cn.com.talletia.app.space.R.id.mMultipleStatusView).getView(MultiStateView.ViewState.EMPTY)?.run {
            findViewById<TextView>(cn.com.talletia.app.space.R.id.tv_des)?.text = getString(cn.com.talletia.app.space.R.string.space_no_at_message)
        }
    }
    //切换tab
    override fun switchTab() {
        // The code acts only when the refresh layout is idle, so a tab switch during a refresh or
        // load-more starts no second refresh and logs no enter event.
        if (requireView().findViewById<SmartRefreshLayout>(cn.com.talletia.app.space.R.id.mRefreshLayout) != null && requireView().findViewById<SmartRefreshLayout>(cn.com.talletia.app.space.R.id.mRefreshLayout).state == RefreshState.None) {
            SpaceLogger.i(TAG, "switchTab type:space_home_at")
            if (mAdapter.data.isEmpty() || needUpdate("space_home_at")) {
                // Scrolls to the top first so the refresh header is visible when autoRefresh runs.
                requireView().findViewById<RecyclerView>(cn.com.talletia.app.space.R.id.mRecyclerView).scrollToPosition(0)
                requireView().findViewById<SmartRefreshLayout>(cn.com.talletia.app.space.R.id.mRefreshLayout).autoRefresh()
            }

            // The enter event is sent on every idle switch, even when no refresh starts.
            TrackAgentManager.instance?.apply {
                val message = this@SpaceHomeAtFragment.getString(cn.com.talletia.app.space.R.string.track_space_at_enter)
                addWithCustomDataTrackAgent("space_at_enter", message, "/iCenter/Space/")
            }
        }
    }
}
