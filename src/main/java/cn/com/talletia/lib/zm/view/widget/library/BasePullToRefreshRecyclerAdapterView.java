/*
 * Each constructor adds one scroll listener to the inner view's RecyclerView. Every scroll-state
 * change is forwarded to an optional AbsListView listener. When the list comes to rest, the
 * scroll-finished listener is told first. If the subclass also reports the end is reached, the
 * last-item listener is called, and the scroll-finished listener's own last-item callback runs
 * when load-more is enabled. The adapter and item decorations go straight to the inner view.
 */
package cn.com.talletia.lib.zm.view.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter;

/**
 * Pull to refresh around a RecyclerListCommonView: its adapter, item decorations and scroll
 * listener, and the end of the list (told to the last-item and scroll-finished listeners when a
 * scroll stops there).
 */
public abstract class BasePullToRefreshRecyclerAdapterView<T extends RecyclerListCommonView> extends BasePullToRefresh<T> {

    /**
     * Receives RecyclerView states as if they came from a list view, with a null view argument.
     */
    private AbsListView.OnScrollListener onScrollListener;

    public BasePullToRefreshRecyclerAdapterView(Context context) {
        super(context);
        // Runs after super, so mRefreshableView already exists. Every constructor chain reaches
        // exactly one listen call, so the listener is never added twice.
        listen();
    }

    public BasePullToRefreshRecyclerAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listen();
    }

    public BasePullToRefreshRecyclerAdapterView(Context context, Mode mode) {
        super(context, mode);
        listen();
    }

    public BasePullToRefreshRecyclerAdapterView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        listen();
    }

    private void listen() {
        mRefreshableView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onScrollListener != null) {
                    // RecyclerView's IDLE, DRAGGING and SETTLING have the values of AbsListView's
                    // IDLE, TOUCH_SCROLL and FLING.
                    onScrollListener.onScrollStateChanged(null, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollFinishedListener != null) {
                    scrollFinishedListener.onSmoothScrollFinished();
                }
                // isReadyForPullEnd also serves as the end-of-list test, so the subclass decides
                // what counts as the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isReadyForPullEnd()) {
                    if (onLastItemVisibleListener != null) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                    if (scrollFinishedListener != null && scrollFinishedListener.loadMoreEnabled()) {
                        scrollFinishedListener.onLastItemVisible();
                    }
                }
            }
        });
    }

    public void setAdapter(BaseAppRecyclerViewAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRefreshableView.addItemDecoration(itemDecoration);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
