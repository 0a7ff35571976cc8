/*
 * Adds pull-to-refresh and load-more to a ListView through a header row and a footer row of text.
 * A finished touch gesture is judged by its vertical distance: a drag down past the threshold with
 * the first row shown starts a refresh, and a drag up past it with the last row shown starts a
 * load; a tap on the footer also starts a load. Each start sets a busy flag and calls the
 * listener, and the flag holds until the owner calls stopRefresh or stopLoadMore, so repeated
 * starts in between are dropped.
 */
package com.talletia.softda.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * A ListView that asks its listener to refresh when it is pulled down from the top, and to load
 * more when its footer is tapped or the list is pulled up at the bottom. The header shows the time
 * of the last refresh.
 */
public class XListView extends ListView {

    /** Told when the user pulls to refresh or asks for more. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * In dp: it is multiplied by the display density when a gesture ends, e.g. 60 dp becomes 180
     * px at density 3.
     */
    private static final int PULL_DISTANCE = 60;

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 marks that no gesture is under way, so an up without a down starts nothing.
     */
    private float downY = -1;
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(v -> startLoadMore());
        // Added with no data and not selectable; getCount counts both, so the last visible
        // position reaches the footer.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        updateHeader();
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        updateHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        refreshTime = time == null ? "" : time;
        updateHeader();
    }

    public void stopRefresh() {
        refreshing = false;
        updateHeader();
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real ACTION_UP is judged; a cancelled gesture just resets downY.
                if (downY >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                    float dy = ev.getY() - downY;
                    float pull = PULL_DISTANCE * getResources().getDisplayMetrics().density;
                    // Positive dy is a drag downwards; only one branch can hold, since dy cannot
                    // be both above pull and below -pull.
                    if (dy > pull && getFirstVisiblePosition() == 0) {
                        startRefresh();
                    } else if (-dy > pull && getLastVisiblePosition() >= getCount() - 1) {
                        startLoadMore();
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event still goes to ListView, so scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // While disabled or already refreshing, nothing happens and the listener is not called
        // again until stopRefresh.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        updateHeader();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateHeader() {
        header.setVisibility(pullRefreshEnable ? VISIBLE : GONE);
        header.setText(refreshing ? getContext().getString(R.string.xlistview_refreshing) : refreshTime);
    }

    private void updateFooter() {
        footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        footer.setText(loadingMore ? R.string.xlistview_loading : R.string.xlistview_more);
    }
}
