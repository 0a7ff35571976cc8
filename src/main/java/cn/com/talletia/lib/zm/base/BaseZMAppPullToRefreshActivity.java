/*
 * Activity base that finds the pull-to-refresh recycler view, listens to its pull and scroll
 * events, and turns pulls into refresh calls for subclasses. A pull from the start calls
 * onFirstRefresh the first time and doSyncRefreshing after that. A pull-up closes its indicator
 * after a fixed delay. findViews must run before initData and initViewEvents, because both use
 * mPullToRefreshRecyclerView without a null check.
 */
package cn.com.talletia.lib.zm.base;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.widget.library.BasePullToRefresh;
import cn.com.talletia.lib.zm.view.widget.library.PullToRefreshRecyclerView;
import cn.com.talletia.lib.zm.view.widget.library.RecyclerListCommonView;

/**
 * @Description: <可下拉刷新的列表activity基类> <br>
 *
 */

public abstract class BaseZMAppPullToRefreshActivity extends BaseZMAppActivity implements BasePullToRefresh.OnSmoothScrollFinishedListener,
        BasePullToRefresh.OnRefreshListener2<RecyclerListCommonView> {

    protected RecyclerView listListView;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected boolean loadMoreEnabled = true;
    /**
     * True until the first triggered pull-down; while it is true the network check is skipped.
     */
    private boolean isFirstRefresh = true;
    /**
     * Set and cleared by the list subclass when it reports more or no more data.
     */
    public boolean flagHasMoreData = false;

    @Override
    protected void initData() {
        super.initData();
        initRecyclerView(mPullToRefreshRecyclerView);
    }

    @Override
    protected void findViews() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) ViewHelper.findById(this, R.id.list_pull_to_refresh_recyclerview);
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mPullToRefreshRecyclerView.setSrollFinishedListener(this);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        // Only pulling from the start of the list is enabled.
        mPullToRefreshRecyclerView.setMode(BasePullToRefresh.Mode.PULL_FROM_START);
        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
    }

    protected void initRecyclerView(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        // The inner RecyclerView is reached through the refreshable view's wrapper.
        listListView = pullToRefreshRecyclerView.getRefreshableView().getRecyclerView();
    }

    public void onLastItemVisible() {
        // Reaching the last item asks for the next page; loadMoreEnabled is not checked here.
        doSyncLoadMore();
    }

    public boolean loadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setPullLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public final void onPullDownToRefresh(final BasePullToRefresh<RecyclerListCommonView> refreshView) {

        // If the device is offline after the first refresh, the spinner is closed and the subclass
        // updates its network state instead of refreshing.
        if (!isFirstRefresh && !NetWorkUtil.netIsConnect(this)) {
            mPullToRefreshRecyclerView.onRefreshComplete();
            handleNetworkResult();
            return;
        }

        mPullToRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);

        // Loading starts only when the view marks this pull as a drop-down refresh.
        if (refreshView.isWhetherTriggerDropDownRefresh()) {
            LogTools.d(TAG, "doSyncRefreshing(" + isFirstRefresh + ")");
            if (isFirstRefresh) {
                isFirstRefresh = false;
                onFirstRefresh();
            } else {
                doSyncRefreshing();
            }
        }
        // The flag is set back to true either way, so a pull that was held back affects only that
        // one call.
        refreshView.setWhetherTriggerDropDownRefresh(true);
    }

    @Override
    public final void onPullUpToRefresh(final BasePullToRefresh<RecyclerListCommonView> refreshView) {
        // The inner view refreshes, and the indicator is closed 1500 ms later whether or not
        // loading has finished.
        mPullToRefreshRecyclerView.getRefreshableView().onRefresh();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        }, 1500L);
    }

    /**
     * 进入界面后第一次下拉刷新时的入口
     */
    protected void onFirstRefresh() {
        // By default the first refresh behaves like any later one.
        doSyncRefreshing();
    }

    /**
     * 同步刷新网络数据
     */
    protected void doSyncRefreshing() {
    }


    /**
     * 加载下一页，即加载一页更多邮件
     */
    protected void doSyncLoadMore() {
    }

    /**
     * 处理网络状态，如改变当前状态，保持一致
     */
    protected abstract void handleNetworkResult();

    public abstract void onListPullDown();

    public abstract void onListPullUp();

    protected void onItemClick(int pos) {
    }


}
