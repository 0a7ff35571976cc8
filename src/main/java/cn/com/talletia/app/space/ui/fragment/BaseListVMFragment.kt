/*
 * Base for paged list screens. A pull-to-refresh sets the page to 1 and a load-more moves to the
 * next page. Both then show the header animation on page 1 and call the subclass's getListData.
 * Results are expected to reach mListObserver. It replaces the list on page 1, appends on later
 * pages, ends the refresh or load-more spinner, and redraws mAdapter. mPage is state shared by
 * every path. The failure handlers roll it back, so a failed load-more retries the same page.
 */
package cn.com.talletia.app.space.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.Observer

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.extension.BooleanExt
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class BaseListVMFragment<M> : BaseVMFragment(),
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Must be assigned in initRecyclerView before any result reaches the observer, or reading this
     * lateinit property throws.
     */
    protected lateinit var mAdapter: BaseQuickAdapter<M, BaseViewHolder>

    /**
     * Holds the rows from every page loaded so far. It is cleared only when a page-1 result
     * arrives.
     */
    protected val mListData: ObservableArrayList<M> = ObservableArrayList<M>()

    /**
     * The page to fetch, counted from 1. The value 1 means the list is being refreshed from the
     * start.
     */
    protected var mPage = 1

    /**
     * Page size. A page shorter than this marks the end of the list.
     */
    protected var mLimit = 15

    /**
     * The refresh listeners are attached before the list is set up, and overrides must call super
     * so that neither step is skipped.
     */
    @CallSuper
    override fun initView() {
        initRefreshLayout()
        initRecyclerView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.common_refresh_recyclerview
    }

    abstract fun initRecyclerView()

    /**
     * Needs the fragment's view to exist. It starts in the no-more-data state, so load-more is not
     * offered before anything has loaded.
     */
    private fun initRefreshLayout() {
        with(view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)) {
            setOnRefreshListener(this@BaseListVMFragment)
            setOnLoadMoreListener(this@BaseListVMFragment)
            finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getData()
    }

    /**
     * The page is advanced before fetching, so getListData reads the page it should load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        getData()
    }

    private fun getData() {
        // Only page 1 plays the header animation. The animation-only call does not run onRefresh
        // again, so the refresh cannot loop.
        when (mPage) {
            1 ->
                view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .autoRefreshAnimationOnly()
        }
        getListData()
    }

    abstract fun getListData()

    protected val mListObserver = object : Observer<List<M>> {
        override fun onChanged(list: List<M>?) {
            // An empty later page leaves the current view state and rows untouched. Only an empty
            // first page shows the empty view.
            if (list.isNullOrEmpty()) {
                if (mPage == 1) {
                    setEmptyView()
                }
            } else {
                view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView)
                    .viewState = MultiStateView.ViewState.CONTENT
            }

            when (mPage) {
                1 -> {
                    mListData.clear()
                    mListData.addAll(list!!)
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishRefresh()
                    refreshSuccess()
                }
                else -> {
                    mListData.addAll(list!!)
                    when {
                        // With mLimit 15, a later page that returns 9 items ends paging, while one
                        // that returns 15 allows another load-more. A page-1 result does not
                        // change the load-more state here.
                        list.size < mLimit -> {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        else -> {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMore()
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    abstract fun setEmptyView()

    abstract fun refreshSuccess()

    /**
     * Stops both spinners, rolls back the page, and swaps in the error layout. Reload restarts
     * from page 1 through onRefresh.
     */
    override fun handleFail() {
        with(view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)) {
            finishRefresh()
            finishLoadMore()
        }
        // A load-more that moved the page from 2 to 3 and failed goes back to 2. Page 1 stays at
        // 1.
        if (mPage > 1) mPage--
        view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView)
            .setViewForState(
                R.layout.layout_space_error_view,
                MultiStateView.ViewState.ERROR,
                true
            )
        // The listener is attached after setViewForState because that call replaces the error view
        // each time.
        view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView)
            .getView(MultiStateView.ViewState.ERROR)
            ?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
            }
    }

    /**
     * Handles the error the same way as handleFail, but picks the error layout by connectivity.
     */
    override fun handleError() {
        with(view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)) {
            finishRefresh()
            finishLoadMore()
        }
        if (mPage > 1) mPage--

        val connectivityManager: ConnectivityManager?
        connectivityManager =
            BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // A missing service, a missing network or a disconnected network all take the else branch.
        // That layout gets no reload listener here.
        when (activeNetworkInfo?.isConnected == true) {
            true ->
                with(view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView)) {
                    setViewForState(
                        R.layout.layout_space_net_poor_view,
                        MultiStateView.ViewState.ERROR,
                        true
                    )
                    getView(MultiStateView.ViewState.ERROR)
                        ?.findViewById<TextView>(R.id.mReload)?.setOnClickListener {
                            onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
                        }
                }
            else ->
                view!!.findViewById<MultiStateView>(R.id.mMultipleStatusView)
                    .setViewForState(
                        R.layout.layout_space_net_unvailable_view,
                        MultiStateView.ViewState.ERROR,
                        true
                    )
        }
    }
}
