package com.talletia.softda.moa.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layout that holds one scrolling view and tells its listener when the user pulls that view down
 * at its top (or up at its end) further than a threshold. A "refreshing" line shows above the view
 * until onRefreshComplete.
 */
public abstract class BasePullToRefresh<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(BasePullToRefresh<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(BasePullToRefresh<V> refreshView);

        void onPullUpToRefresh(BasePullToRefresh<V> refreshView);
    }

    /** The line that shows while refreshing. */
    public class LoadingLayout {
        public void setLoadingDrawable(Drawable drawable) {
            header.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private static final int PULL_DISTANCE = 60;
    private final TextView header;
    private final T refreshableView;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY = -1;

    public BasePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("Refreshing...");
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content that a layout gives this view goes into the scrolling view, as the library does. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2 && refreshableView instanceof ViewGroup) {
            View child = getChildAt(2);
            removeViewAt(2);
            ((ViewGroup) refreshableView).addView(child);
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row, so that a pull down means refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row, so that a pull up means more. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayout();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            float dy = ev.getY() - downY;
            downY = -1;
            float pull = PULL_DISTANCE * getResources().getDisplayMetrics().density;
            if (dy > pull && isReadyForPullStart()) {
                startRefresh(true);
            } else if (-dy > pull && isReadyForPullEnd()) {
                startRefresh(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh(boolean fromStart) {
        if (mode == Mode.DISABLED || refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }
}
