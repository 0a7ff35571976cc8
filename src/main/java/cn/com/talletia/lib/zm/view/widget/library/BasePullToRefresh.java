/*
 * Watches drags in onInterceptTouchEvent. Once a drag passes the touch slop, in a direction the
 * mode allows and with the subclass reporting that edge ready, it takes the gesture into
 * onTouchEvent. There it scrolls the whole layout by half the drag distance. On release the
 * content snaps back, and if half the drag reached the threshold, startRefresh sets the refreshing
 * flag and calls a listener. Subclasses supply the inner view and the two readiness checks.
 */
package cn.com.talletia.lib.zm.view.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view (T) that the user pulls from its start (down) or end (up) to refresh it: a pull of at
 * least the threshold, released while the view is scrolled to that edge, starts a refresh and
 * tells the refresh listener; onRefreshComplete() ends it. Unless setFirstAutoRefresh(false), the
 * first attach starts a pull-down refresh by itself.
 */
public abstract class BasePullToRefresh<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum AnimationStyle { ROTATE, FLIP }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(BasePullToRefresh<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(BasePullToRefresh<V> refreshView);

        void onPullUpToRefresh(BasePullToRefresh<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Told when a scroll stops at the end of the list, if it loads more there. */
    public interface OnSmoothScrollFinishedListener {
        void onLastItemVisible();

        boolean loadMoreEnabled();

        default void onSmoothScrollFinished() {}
    }

    /**
     * createRefreshableView runs inside this class's constructor, before the subclass's own field
     * initialisers, so it must not depend on them.
     */
    protected T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    /**
     * When true during a refresh, touches pass through to the inner view: interception is off and
     * onTouchEvent consumes nothing.
     */
    private boolean scrollingWhileRefreshing;
    private boolean whetherTriggerDropDownRefresh = true;
    private boolean firstAutoRefresh = true;
    /**
     * Set on the first attach, so detaching and reattaching never starts a second automatic
     * refresh.
     */
    private boolean firstRefreshDone;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    protected OnLastItemVisibleListener onLastItemVisibleListener;
    protected OnSmoothScrollFinishedListener scrollFinishedListener;
    private final int touchSlop;
    /**
     * This is 64 dp of content movement, which is half the finger travel; at density 2.0 the
     * finger must move 256 px to reach it.
     */
    private final float threshold;
    private float downY;
    private boolean pulling;
    private boolean pullFromStart;

    public BasePullToRefresh(Context context) {
        this(context, (AttributeSet) null);
    }

    public BasePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * context.getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView);
    }

    public BasePullToRefresh(Context context, Mode mode) {
        this(context);
        this.mode = mode;
    }

    public BasePullToRefresh(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public boolean isWhetherTriggerDropDownRefresh() {
        return whetherTriggerDropDownRefresh;
    }

    public void setWhetherTriggerDropDownRefresh(boolean whetherTriggerDropDownRefresh) {
        this.whetherTriggerDropDownRefresh = whetherTriggerDropDownRefresh;
    }

    public void setFirstAutoRefresh(boolean firstAutoRefresh) {
        this.firstAutoRefresh = firstAutoRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setSrollFinishedListener(OnSmoothScrollFinishedListener listener) {
        scrollFinishedListener = listener;
    }

    /**
     * Clears the flag and returns the content to offset zero; no listener is called.
     */
    public void onRefreshComplete() {
        refreshing = false;
        scrollTo(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (firstAutoRefresh && !firstRefreshDone) {
            firstRefreshDone = true;
            // Posted rather than called, so the refresh runs on a later loop turn after the attach
            // finishes. If no listener is set by then, only the refreshing flag changes.
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh(true);
                }
            });
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        // The single-callback listener takes precedence: when both are set, onRefreshListener2 is
        // never called.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean allows(boolean fromStart) {
        // Example: in PULL_FROM_END an upward drag (fromStart false) is allowed and a downward one
        // is not.
        return mode == Mode.BOTH || mode == (fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || (refreshing && scrollingWhileRefreshing)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Direction is re-decided on every move past the slop, so reversing mid-gesture
                // re-evaluates the pull; a positive dy (downward) is a pull from the start.
                if (Math.abs(dy) > touchSlop) {
                    pullFromStart = dy > 0;
                    pulling = allows(pullFromStart) && (pullFromStart ? isReadyForPullStart() : isReadyForPullEnd());
                }
                break;
            default:
                break;
        }
        // Keeps intercepting while refreshing, so during a refresh the child gets no touches
        // unless scrolling while refreshing is enabled.
        return pulling || refreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return refreshing && !scrollingWhileRefreshing;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A negative scroll moves the content down: a 100 px downward drag scrolls to -50.
                scrollTo(0, (int) (-dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                scrollTo(0, 0);
                // Example at density 2.0, where the threshold is 128 px: releasing after 300 px of
                // drag (150 moved) refreshes, while 200 px (100 moved) does not. ACTION_CANCEL
                // never refreshes, and neither does a release during a running refresh.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= threshold && !refreshing) {
                    startRefresh(pullFromStart);
                }
                return true;
            default:
                return true;
        }
    }
}
