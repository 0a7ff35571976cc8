/*
 * Drives a paged list screen: pull-to-refresh asks for page 1, load-more asks for the next page,
 * and the subclass fetches that page in getListData. Results arrive through mListObserver, which
 * replaces mListData for page 1, appends later pages and ends the matching animation. View model
 * failures stop both animations and swap in an error view whose reload button starts again from
 * page 1.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.Observer
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_refresh_recyclerview.*

/**
 * describe: list vm base activity
 */
abstract class BaseListVMActivity<M> : BaseVMActivity(), OnRefreshListener, OnLoadMoreListener {

    protected lateinit var mAdapter: BaseQuickAdapter<M, BaseViewHolder>
    protected val mListData = ObservableArrayList<M>()
    protected var mPage = 1
    // Page size: a later page with fewer items than this marks the end of the list.
    protected var mLimit = 15

    protected val mListObserver: Observer<List<M>> = object : Observer<List<M>> {
        override fun onChanged(list: List<M>?) {
            if (!list.isNullOrEmpty()) {
                SpaceLogger.d(TAG, "size:${list?.size}")
                mMultipleStatusView.viewState = MultiStateView.ViewState.CONTENT
            } else {
                //设置无内容
                if (mPage == 1) {
                    // Only an empty first page shows the empty layout; an empty later page keeps
                    // the current content on screen.
                    setEmptyView()
                }
            }
            if (mPage == 1) {
                mListData.clear()
                mListData.addAll(list!!)
                mRefreshLayout.finishRefresh().let {
                    Success(it)
                }
            } else OtherWise.let {
                mListData.addAll(list!!)
                //小于单页大小，则加载结束，展示没有更多数据，多页也合并进来
                if (list.size < mLimit) {
                    // With mLimit 15, a later page of 9 items (or 0) closes load-more, while a
                    // full page of 15 leaves it open for another request.
                    mRefreshLayout.finishLoadMoreWithNoMoreData().let {
                        Success(it)
                    }
                } else OtherWise.let {
                    mRefreshLayout.finishLoadMore()
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.common_refresh_recyclerview

    @CallSuper
    override fun initView() {
        // Listeners are attached before the subclass sets up its recycler view, so subclasses
        // overriding initView must call super.
        initRefreshLayout()
        initRecyclerView()
    }

    abstract fun initRecyclerView()

    private fun initRefreshLayout() {
        mRefreshLayout.apply {
            setOnRefreshListener(this@BaseListVMActivity)
            setOnLoadMoreListener(this@BaseListVMActivity)
            // Load-more starts out marked as having no more data, before any page has loaded.
            finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        getData()
    }

    private fun getData() {
        if (mPage == 1) {
            // Only page 1 plays the header animation, without running onRefresh again; load-more
            // already shows its own footer.
            mRefreshLayout.autoRefreshAnimationOnly() .let {
                Success(it)
            }
        } else OtherWise
        getListData()
    }

    abstract fun getListData()

    private fun setEmptyView() {
        mMultipleStatusView.setViewForState(
            R.layout.layout_space_empty_view,
            MultiStateView.ViewState.EMPTY, true
        )
    }

    // Left empty so the base progress indicator is not shown; the refresh layout's animations take
    // its place.
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun handleFail() {
        mRefreshLayout.apply {
            // Both are finished because the failure may come from either a refresh or a load-more.
            finishRefresh()
            finishLoadMore()
        }
        mMultipleStatusView.setViewForState(
            R.layout.layout_space_error_view,
            MultiStateView.ViewState.ERROR, true
        )
        val errorView = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
        errorView?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
            onRefresh(mRefreshLayout)
        }
    }

    override fun handleError() {
        mRefreshLayout.apply {
            finishRefresh()
            finishLoadMore()
        }
        val cm = BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)
        // A missing ConnectivityManager or no active network counts as disconnected.
        val actual = (cm as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
        // Connected means the network is reachable but poor, so a reload button is offered; the
        // unavailable view set otherwise gets no reload handler.
        if (actual) {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_poor_view,
                MultiStateView.ViewState.ERROR, true
            )
            val errorView = mMultipleStatusView.getView(MultiStateView.ViewState.ERROR)
            errorView?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                onRefresh(mRefreshLayout)
            }.let {
                Success(it)
            }
        } else OtherWise.let {
            mMultipleStatusView.setViewForState(
                R.layout.layout_space_net_unvailable_view,
                MultiStateView.ViewState.ERROR, true
            )
        }
    }
}
