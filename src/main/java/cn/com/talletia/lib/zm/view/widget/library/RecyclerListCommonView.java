/*
 * Wraps a vertically laid-out RecyclerView, a NoMailView shown when the list has no items, a
 * RecyclerViewHeader and a title stub that is inflated only when needed, all taken from one
 * inflated layout. setAdapter registers a data observer, so inserts, removals and full changes run
 * the empty check again. The refresh callbacks hide or recheck the empty view after a 120 ms
 * delay. The header is attached to the RecyclerView while this view is in a window. The
 * constructors call init first, because the fields it fills are later used without null checks.
 */
package cn.com.talletia.lib.zm.view.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.widget.NoMailView;
import cn.com.talletia.lib.zm.view.widget.recyclerview.AppRecyclerView;
import cn.com.talletia.lib.zm.view.widget.recyclerview.RecyclerViewHeader;
import cn.com.talletia.lib.zm.view.widget.recyclerview.WrapContentLinearLayoutManager;
import cn.com.talletia.lib.zm.view.widget.recyclerview.anim.SlideInLeftOutRightAnimator;

public class RecyclerListCommonView extends FrameLayout {
    
    private AppRecyclerView mRecyclerView;
    
    /**
     * Null until setAdapter receives a non-null adapter; isEmpty and getCount treat null as an
     * empty list.
     */
    private BaseAppRecyclerViewAdapter mAdapter;
    
    /**
     * Set to null by setEmptyViewGone(true); verfityEmptyViewShow, onRefresh and onRefreshing each
     * check for null before touching it.
     */
    private NoMailView mEmptyView;
    
    private LinearLayoutManager mLayoutManager;
    
    private RecyclerViewHeader mHeaderView;
    
    /**
     * A ViewStub can be inflated only once, so isHeaderViewInflate records whether inflate has
     * already run.
     */
    private ViewStub mHeaderTopView;
    private boolean mIsNeedHeaderView = false;
    private Context context;
    boolean isHeaderViewInflate = false;

    public RecyclerListCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The -1 is only passed on to init, which does not read attrs or defStyle.
        init(context, attrs, -1);
    }

    public RecyclerListCommonView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_recycler_list_common_view, this, true);
        mRecyclerView = ViewHelper.findById(this, R.id.tv_id_common_view_recycler);
        mEmptyView = ViewHelper.findById(this, R.id.tv_id_common_view_empty);
        mHeaderView = ViewHelper.findById(this,R.id.tv_id_common_view_header);
        mHeaderTopView = ViewHelper.findById(this, R.id.tv_id_common_view_header_title);
        // Kept in a field so the visible-position getters and hiddenRightAndLeftViewWithOut can
        // query it.
        mLayoutManager = new WrapContentLinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        
         mRecyclerView.setItemAnimator(new SlideInLeftOutRightAnimator(mRecyclerView));
        // mIsNeedHeaderView is still false and no adapter is set yet, so this call leaves the
        // title stub uninflated.
        setHeaderViewNeed(mIsNeedHeaderView);
    }

    public NoMailView getEmptyView() {
        return mEmptyView;
    }
    public void setEmptyViewGone(boolean flag){
        if(flag && mEmptyView!=null){
            mEmptyView = null;
        }
    }
    public RecyclerViewHeader getHeaderView(){
        return mHeaderView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setEmptyView(View emptyView) {

    }

    public void setAdapter(BaseAppRecyclerViewAdapter adapter) {
        // A null adapter is ignored, and any earlier adapter stays in place.
        if (adapter == null) {
            return;
        }
        adapter.setHeaderView(true);
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // The observer reruns the empty check on insert, remove and full change; range changes and
        // moves do not trigger it, because those callbacks are not overridden.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                verfityEmptyViewShow();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                verfityEmptyViewShow();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                verfityEmptyViewShow();
            }
        });
    }

    @Override
    public void addOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        super.addOnAttachStateChangeListener(listener);
    }

    public BaseAppRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public int getFirstVisiblePosition() {
        // Adapter positions from the layout manager; RecyclerView.NO_POSITION (-1) when no item is
        // laid out.
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    public int getCount() {
        // Returns 0 until an adapter is set.
        return null != mAdapter ? mAdapter.getCount() : 0;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    public void pullToRefresh() {

    }

    public void releaseToRefresh() {

    }

    private boolean isEmpty() {
        // Having no adapter counts as empty, so the empty view can show before any data arrives.
        return null == mAdapter || mAdapter.isEmpty();
    }

    public void verfityEmptyViewShow() {
        // Visibility only flips between GONE and VISIBLE. For example, an empty adapter changes
        // GONE to VISIBLE, and an adapter with 3 items changes VISIBLE to GONE; an INVISIBLE empty
        // view is left unchanged either way.
        if(mEmptyView != null){
            if (isEmpty()) {
                if (mEmptyView.getVisibility() == View.GONE) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }
        
    }

    public void setHeaderViewNeed(boolean isNeedHeaderView){
        if (mIsNeedHeaderView != isNeedHeaderView){
            mIsNeedHeaderView = isNeedHeaderView;
        }
        if (mAdapter != null){
            mAdapter.setHeaderView(true);
        }
        if(isNeedHeaderView){
            // The stub is inflated the first time it is needed; after that the header is only
            // shown or hidden.
            if(!isHeaderViewInflate){
                isHeaderViewInflate = true;
                mHeaderTopView.inflate();
            }
            mHeaderTopView.setVisibility(View.VISIBLE);
        }else {
            // Before the first inflation there is no view to hide, so the stub is left alone.
            if(isHeaderViewInflate){
                mHeaderTopView.setVisibility(View.GONE);
            }

        }


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached here and detached in onDetachedFromWindow, so the header stays bound to the
        // RecyclerView only while this view is in a window.
        mHeaderView.attachTo(mRecyclerView);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHeaderView.detach();
    }

    public void hiddenRightAndLeftView(){
        // No laid-out position is -1, so every visible row is updated.
        hiddenRightAndLeftViewWithOut(-1);
    }

    /**
     * 除了目标位置的view隐藏左右测按钮
     */
    public void hiddenRightAndLeftViewWithOut(int exceptPosition){
        if(null == mLayoutManager){
            return;
        }
        // Loops over adapter positions from start to end, and getChildAt(i - start) maps each one
        // to a child index counted from the first visible child. For example, with start 4, end 7
        // and exceptPosition 5, children 0, 2 and 3 are updated and child 1 is skipped.
        int start = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end ; i++) {
            if(i==exceptPosition){
                continue;
            }
            View childAt = mRecyclerView.getChildAt(i - start);
            // Only rows that are ListItemView are updated; other child types are skipped.
            if(null!=childAt && childAt instanceof ListItemView){
                ListItemView itemView = (ListItemView)childAt;
                itemView.showViewState(1825, true);
            }
        }
    }

    public void onReset() {
        // Deferred through postRun, so the empty check reads the adapter state 120 ms later.
        postRun(new Runnable() {

            @Override
            public void run() {
                verfityEmptyViewShow();
            }
        });
    }

    public void onRefresh() {
        if (mEmptyView != null) {
            postRun(new Runnable() {

                @Override
                public void run() {
                    // mEmptyView is checked again inside the Runnable because
                    // setEmptyViewGone(true) may set it to null during the delay.
                    if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
                }
            });

        }
    }

    public void onRefreshing(boolean showMailView) {
        if (mEmptyView != null) {
            postRun(new Runnable() {

                @Override
                public void run() {
                    if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void postRun(Runnable run) {

        // The 120 ms delay is shared by onReset, onRefresh and onRefreshing.
        postDelayed(run, 120L);
    }

    public void showNoMailView() {
        // Shows the empty view only when the adapter is empty, and hides it otherwise.
        verfityEmptyViewShow();
    }

    public void onDestory() {
        // Clears every listener added with addOnScrollListener, then also clears the single
        // listener set through setOnScrollListener, which clearOnScrollListeners does not remove.
        getRecyclerView().clearOnScrollListeners();
        getRecyclerView().setOnScrollListener(null);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        // Each call adds one more decoration to the inner RecyclerView; earlier ones are kept.
        mRecyclerView.addItemDecoration(itemDecoration);
    }
}
