/*
 * Searches spaces by keyword and lists the matches; tapping a row opens
 * EditorParentContentActivity for that space. CommonSearchView reports typing through searchKey,
 * searchKeyEmpty and cancel, and these reset the list and state before asking
 * EditorParentSpaceSearchViewModel for a new result. The view model's three LiveData streams
 * (spaces, member counts, page counts) are observed in initListener. The space list sets the
 * MultiStateView state and tips row, and the counts are handed to the adapter. handleFail and
 * handleError swap in an error layout, and a PARENT_NODE_UPDATE event on the SpaceEvent bus closes
 * the screen.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.EditorParentSpaceAdapter
import cn.com.talletia.app.space.ui.view.CommonSearchView
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceSearchViewModel
import cn.com.talletia.framework.data.extension.BooleanExt
import cn.com.talletia.framework.data.extension.otherwise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.watermark.IWatermark
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kennyc.view.MultiStateView
import kotlinx.android.synthetic.main.activity_editor_parent_space_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

class EditorParentSpaceSearchActivity:BaseVMActivity(), CommonSearchView.OnCommonSearchListener, IWatermark {
    private val mViewModel: EditorParentSpaceSearchViewModel by viewModel()
    private lateinit var mAdapter: EditorParentSpaceAdapter

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, EditorParentSpaceSearchActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editor_parent_space_search
    }

    /**
     * These do nothing; searchKey shows the loading state through MultiStateView instead.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun initView() {
        // The adapter starts with no data. initListener reads the lateinit mAdapter, so it throws
        // if it runs before this.
        mAdapter = EditorParentSpaceAdapter(R.layout.item_editor_parent_space, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        // Null emissions are skipped on all three streams, so only non-null lists reach the
        // handlers.
        mViewModel.spaceList.observe(
            this,
            androidx.lifecycle.Observer { it?.let { list -> handleSpaceListResult(list) } })
        mViewModel.spaceMemberCount.observe(
            this,
            androidx.lifecycle.Observer { it?.let { list -> handleSpaceMemberResult(list) } })
        mViewModel.spacePageCount.observe(
            this,
            androidx.lifecycle.Observer { it?.let { list -> handleSpacePageResult(list) } })
        mSearchView.setOnSearchListener(this)

        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (ClickUtils.isFastClick(1000L)) {
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as SpaceInfo
            // Throws NullPointerException if the tapped space has no id.
            val spaceId = item.id!!
            EditorParentContentActivity.actionStart(
                this,
                spaceId,
                item.chName,
                item.isCertified,
                null,
                true
            )
        }

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical movement, up or down, counts. Purely horizontal scrolls leave the
                // keyboard alone.
                if (abs(dy) > 0) {
                    // hide the soft keyboard while the list is scrolled
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(mSearchView.windowToken, 0)
                }
            }
        })

        val liveData = LiveEventBus.get(SpaceEvent::class.java)
        // Tied to this activity's lifecycle. Every event type other than PARENT_NODE_UPDATE is
        // ignored.
        liveData.observe(this, Observer { event ->
            when (event.type) {
                EnumEventType.PARENT_NODE_UPDATE -> {
                    this@EditorParentSpaceSearchActivity.finish()
                }
                else -> {}
            }
        })

    }
    private fun handleSpaceListResult(data: List<SpaceInfo>?) {
        // Null and empty lists both give the EMPTY state with the tips row hidden. Only a list
        // with at least one space shows content and tips.
        if (!data.isNullOrEmpty()) {
            mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            mTipsLayout.visibility = View.VISIBLE
            mAdapter.setNewData(data as MutableList<SpaceInfo>)
        } else {
            mMultipleStatusView.viewState = MultiStateView.ViewState.EMPTY
            mTipsLayout.visibility = View.GONE
        }
    }

    private fun handleSpaceMemberResult(data: List<SpaceMemberCountInfo>) {
        mAdapter.updateSpaceMemberInfo(data)
    }

    private fun handleSpacePageResult(data: List<SpacePageCountInfo>) {
        mAdapter.updateSpacePageInfo(data)
    }

    override fun cancel() {
        hideInput(mSearchInput)
        this.finish()
    }

    override fun searchKey(key: String) {
        // cancelAllJobs runs before searchSpaceList, so it can only stop work from earlier keys.
        // Clearing the adapter afterwards leaves no old rows behind while LOADING is shown.
        mMultipleStatusView.viewState = MultiStateView.ViewState.LOADING
        mTipsLayout.visibility = View.GONE
        mViewModel.cancelAllJobs()
        mViewModel.searchSpaceList(key)
        mAdapter.setNewData(null)
    }

    /**
     * A cleared box gives an empty list in the CONTENT state, not the EMPTY view, and cancels
     * pending work.
     */
    override fun searchKeyEmpty() {

        mViewModel.cancelAllJobs()
        mAdapter.setNewData(null)
        mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
        mTipsLayout.visibility = View.GONE
    }

    override fun handleFail() {
        // The true argument makes MultiStateView switch to the ERROR state right after setting the
        // layout.
        mMultipleStatusView.setViewForState(
            R.layout.layout_space_error_view,
            MultiStateView.ViewState.ERROR,
            true
        )
        mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)?.apply {
            findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                // Reload does nothing while the search box is empty; otherwise it repeats the
                // whole searchKey flow with the current text.
                if (mSearchView.getKey().isNotEmpty()) {
                    searchKey(mSearchView.getKey())
                }
            }
        }
    }

    override fun handleError() {
        // A missing ConnectivityManager or a null active network both count as offline. When
        // connected, the poor-network layout is shown with a working reload button.
        val netWorkIsVailable: BooleanExt<Unit?> =
            ((getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false).yes {
                mMultipleStatusView.setViewForState(
                    R.layout.layout_space_net_poor_view,
                    MultiStateView.ViewState.ERROR,
                    true
                )
                mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
                    ?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                        if (mSearchView.getKey().isNotEmpty()) {
                            searchKey(mSearchView.getKey())
                        }

                    }
            }
        // 当手机没有连接网络，显示网络不可用页面
        netWorkIsVailable.otherwise {
            // Unlike the other error layouts, this one gets no reload listener.
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_unvailable_view,
                MultiStateView.ViewState.ERROR,
                true
            )
        }
    }
}
