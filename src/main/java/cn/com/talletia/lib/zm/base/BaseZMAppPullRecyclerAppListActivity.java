/*
 * Pull-to-refresh list activity that builds the subclass's adapter, routes item clicks and long
 * clicks to hooks that subclasses can override, and passes load-more and footer state to the
 * adapter and the refresh view. initData creates the adapter through initAdapter, attaches both
 * listeners and a sticky-header decoration, and then calls handleNetworkResult. The list data is
 * held by the adapter; listList is reloaded from it when an item is looked up by ID. onDestroy
 * detaches listeners and destroys the list view and top bar before the parent's onDestroy runs.
 */
package cn.com.talletia.lib.zm.base;

import android.view.View;

import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter.OnRecyclerViewItemClickListener;
import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter.OnRecyclerViewItemLongClickListener;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.view.adapter.BaseRecyclerListAdapter;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.widget.recyclerview.stickyrecyclerheader.lib.StickyRecyclerHeadersDecoration;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;

import java.util.List;

/**
 * <Description>  封装列表item点击、长按的基础activity<br>
 *
 */
@SuppressWarnings("unchecked")
public abstract class BaseZMAppPullRecyclerAppListActivity<T extends BaseListDataOrderEntity<T>,ADPT extends BaseRecyclerListAdapter<?,T>>
        extends BaseZMAppPullToRefreshActivity {

    /**
     * Reassigned from the adapter's data in getIndexFromList; showNoMailToast checks it for null.
     */
    protected List<T> listList;
    protected ADPT listAdapter;
    protected OnRecyclerViewItemClickListener<BaseAppRecyclerListViewHolder<T>> itemClickListener;
    /**
     * Package-private, unlike the click listener; both fields are cleared in onDestroy.
     */
    OnRecyclerViewItemLongClickListener<BaseAppRecyclerListViewHolder<T>> itemLongClickListener;
    protected ZMailTopBar topBar;


    /**
     * 创建adapter
     * @return adapter
     */
    protected abstract ADPT initAdapter();

    /**
     * 长按监听
     * @return 监听
     */
    protected OnRecyclerViewItemLongClickListener<BaseAppRecyclerListViewHolder<T>> itemLongClickListener(){
        // Each call creates a new listener and stores it in the field, so onDestroy can drop the
        // reference.
        itemLongClickListener = new OnRecyclerViewItemLongClickListener<BaseAppRecyclerListViewHolder<T>>() {
            @Override
            public void onItemLongClick(View view, int position,int type, BaseAppRecyclerListViewHolder<T> viewHolder) {
                onViewHolderItemLongClick(position,type,viewHolder);
            }
        };
        return itemLongClickListener;
    }

    /**
     * 点击监听
     * @return 监听
     */
    private OnRecyclerViewItemClickListener<BaseAppRecyclerListViewHolder<T>> itemClickListener(){
        // Private, so subclasses change click behaviour through onViewHolderItemClick and not by
        // replacing this listener.
        itemClickListener = new OnRecyclerViewItemClickListener<BaseAppRecyclerListViewHolder<T>>() {
            @Override
            public void onItemClick(View view, int position,int type, BaseAppRecyclerListViewHolder<T> viewHolder) {
                onViewHolderItemClick(position,type,viewHolder);
            }
        };
        return itemClickListener;
    }


    /**
     * item点击事件
     */
    protected void onViewHolderItemClick(int position, int type, BaseAppRecyclerListViewHolder<T> viewHolder) {
        // The default only logs the position.
        LogTools.d(TAG,"onItemClick("+position+")");

    }

    /**
     * 长按事件处理
     */
    protected void onViewHolderItemLongClick(int position, int type, BaseAppRecyclerListViewHolder<T> viewHolder) {
        LogTools.d(TAG,"onItemClick("+position+")");

    }

    /**
     * 隐藏所有RightAndLeftView
     */
    public void hiddenRightAndLeftView(){
        // -1 is passed as the excluded position; list positions start at 0, so -1 matches no item.
        hiddenRightAndLeftViewWithOut(-1);
    }

    /**
     * 隐藏RightAndLeftView，指定位置除外
     */
    public void hiddenRightAndLeftViewWithOut(int position) {
        // Does nothing when the refresh view has not been found yet.
        if (mPullToRefreshRecyclerView != null){
            mPullToRefreshRecyclerView.getRefreshableView().hiddenRightAndLeftViewWithOut(position);
        }
    }

    public void onRefreshComplete(){
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    /**
     * 通过ID获取索引
     */
    public int getIndexFromList(String listItemId) {
        // Returns -1 when the data or the ID is null or when nothing matches; otherwise it returns
        // the first match, so IDs [a, b, b] searched for b give 1.
        int index = -1;
        listList = listAdapter.getData();

        if (listList != null&&listItemId!=null) {
            int listSize = listList.size();
            for (int i = 0; i < listSize; i++) {
                T tempListOne = listList.get(i);
                String itemId = tempListOne.getID();
                // Each item's ID is the receiver of equals, so an item with a null ID here throws.
                if (itemId.equals(listItemId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 显示无邮件
     */
    protected void showNoMailView() {
        LogTools.d("showNoMailView()");
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    /**
     * 显示无更多邮件
     */
    public void showFootView(List emailInfos) {
        noMoreData();
    }

    /**
     * 显示当前无邮件
     */
    protected void showNoMailToast() {
        // Enters the no-more-data state only once listList has been set by getIndexFromList.
        if (listList != null) {
            noMoreData();
        }
    }

    /**
     * 开始显示进度条
     */
    protected void showProgress() {
        if (topBar != null) {
            topBar.showProgress();
        }
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        if (topBar!= null) {
            topBar.hideProgress();
        }
    }

    public void resetLoadMoreView(){
        listAdapter.resetLoadMoreView();
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    protected void loadMoreStart(){
        listAdapter.onLoadMoreStart();
    }

    protected void loadMoreFinish(){
        listAdapter.onLoadMoreFinish();
    }

    protected void hasMoreDataView() {
        // The flag is set before the adapter is told, and then the refresh view checks again
        // whether its empty view should show.
        flagHasMoreData = true;
        listAdapter.hasMoreData();
        mPullToRefreshRecyclerView.verfityEmptyViewShow();
    }

    protected void noMoreData() {
        // Clears the flag, switches the adapter footer, and ends any running refresh.
        flagHasMoreData = false;
        listAdapter.noMoreData();
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    public void setFootViewText(String message) {
        listAdapter.setFootViewText(message);
        onRefreshComplete();
    }
    @Override
    protected void initData() {
        super.initData();
        // initAdapter must not return null, because the adapter is used on the next lines without
        // a check.
        listAdapter = initAdapter();
        listAdapter.setOnItemClickListener(itemClickListener());
        listAdapter.setOnItemLongClickListener(itemLongClickListener());
        // The list listeners must be attached before the adapter is set on the view.
        mPullToRefreshRecyclerView.setAdapter(listAdapter);

        // The decoration is given the same adapter instance that the list shows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(listAdapter);
        mPullToRefreshRecyclerView.addItemDecoration(headersDecor);
        // Runs last, after the adapter and decoration are in place, so the subclass can update
        // list state that is ready.
        handleNetworkResult();
    }

    @Override
    public void onStop() {
        // Hides the swiped item views before the activity stops.
        hiddenRightAndLeftView();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Scroll callbacks are detached and the list view is destroyed first, before any null
        // check, so mPullToRefreshRecyclerView must have been found.
        mPullToRefreshRecyclerView.setSrollFinishedListener(null);
        mPullToRefreshRecyclerView.getRefreshableView().onDestory();

        if(listAdapter != null) {
            listAdapter.setOnItemClickListener(null);
            listAdapter.setOnItemLongClickListener(null);
        }
        if (topBar != null) {
            topBar.onDestory();
        }

        itemClickListener = null;
        itemLongClickListener = null;

        super.onDestroy();
    }

    /**
     * Empty defaults; subclasses override the pull, scroll and sync hooks to load data.
     */
    @Override
    public void onListPullDown() {}

    @Override
    public void onListPullUp() {}

    @Override
    public void onSmoothScrollFinished() {}

    @Override
    protected void doSyncLoadMore() {}

    @Override
    protected void doSyncRefreshing() {}
}
