/*
 * A horizontally scrolling list row whose single LinearLayout child holds left, center and right
 * panes, and which snaps between three rest positions. Scroll 0 reveals the left pane, the left
 * pane's width shows the center, and the left width plus the screen width shows the right. The
 * first measure pass grabs the panes and sizes them from the left/right percentage attributes,
 * with the center at full screen width and all three at the measured content height. On release,
 * touch handling picks a pane from gesture speed and scroll position. showViewState performs the
 * scroll and notifies a weakly held listener when the state changes, and
 * hiddenRightAndLeftViewWithOut resets sibling rows to center.
 */
package cn.com.talletia.lib.zm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ViewsHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;

import java.lang.ref.WeakReference;

public class ListItemView extends HorizontalScrollView {
    /**
     * Pane states; showViewState and getShowScrollX map each state to its rest scroll position.
     */
    public static final int SHOW_VIEW_CENTER = 1825;
    public static final int SHOW_VIEW_RIGHT = 1826;
    public static final int SHOW_VIEW_LEFT = 1827;
    private final String TAG = "ListItemView";
    /**
     * Compared with each measured content height; any difference resizes all three panes.
     */
    private int itemHeight = 1;
    private int mScreenWidth;
    //right 占屏幕宽度多少
    private int mItemRightRate = 0;
    /**
     * Percent of screen width; the attribute default of 100 makes a pane as wide as the screen.
     */
    private int mItemLeftRate = 0;
    private int mItemRightWidth = 0;
    private int mItemLeftWidth = 0;
    private int showViewState = SHOW_VIEW_CENTER;
    private VelocityTracker mVelocityTracker;
    private int mPointerId;
    /**
     * Static, so every instance shares the last value written by init, which is twice the scaled
     * edge slop.
     */
    private static int edgeSlop;
    private float mMaxVelocity;
    private View left;
    private View center;
    private View right;
    private int visibleWithLeftRight = 0;

    private boolean isInit = false;
    private int leftShowOffsetX;
    private int rightShowOffsetX;

    /**
     * Held weakly so a row does not keep its listener alive; a collected listener is skipped.
     */
    private WeakReference<ItemChildChangedListener> itemChangeInterface;

    public ListItemView(Context context) {
        this(context, null, 0);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemView(Context context,
                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.XSwipeListView, defStyle, 0);
        mItemLeftRate = typedArray.getInt(R.styleable.XSwipeListView_leftWidth, 100);
        mItemRightRate = typedArray.getInt(R.styleable.XSwipeListView_rightWidth, 100);
        typedArray.recycle();
        init();
    }

    private int childHeightSpec;
    private int centerWidthSpec;

    /**
     * Resets every row in parent to center with animation, except the row whose tag's toString
     * equals lastTag; a null lastTag resets them all. Each direct child of parent is searched
     * through ViewHelper.findById for child_list_itemview.
     */
    public static void hiddenRightAndLeftViewWithOut(ViewGroup parent, String lastTag) {
        if (null == parent) return;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            ListItemView view = ViewHelper.findById(parent.getChildAt(i), R.id.child_list_itemview);
            if (view != null) {
                if (lastTag != null) {
                    Object currentTag = view.getTag();
                    if (currentTag != null && lastTag.equals(currentTag.toString())) {
                        continue;
                    }
                }
                view.showCenter();
            }
        }
    }

    private void init() {
        calcMoveOffset(ViewsHelper.getScreenWidth(getContext()));
        edgeSlop = ViewConfiguration.get(getContext()).getScaledEdgeSlop() * 2;
        mMaxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    private void calcMoveOffset(int screenWidth) {
        // Example: screen 1080, left 20, right 30 gives a left pane of 216 px and a right pane of
        // 324 px. The release thresholds used in onTouchEvent are then leftShowOffsetX 144 and
        // rightShowOffsetX 216 + 108 = 324.
        mItemLeftWidth = mItemLeftRate * screenWidth / 100;
        mItemRightWidth = mItemRightRate * screenWidth / 100;
        this.mScreenWidth = screenWidth;
        centerWidthSpec = MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY);
        leftShowOffsetX = mItemLeftWidth * 2 / 3;
        rightShowOffsetX = mItemLeftWidth + mItemRightWidth / 3;
    }

    /* 获取预算的高度 */
    protected int getNeedWrapContentHeight(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run after onMeasure's first pass has set wrapContentWithView; it measures that view
        // with this row's own incoming specs.
        wrapContentWithView.measure(widthMeasureSpec, heightMeasureSpec);
        return wrapContentWithView.getMeasuredHeight();
    }

    /* 首次测量时取出左、中、右子View，并按屏幕宽度和内容高度更新子View尺寸 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Assumes child 0 is a LinearLayout whose first three children are left, center and right.
        // The lookup runs once, so panes swapped in later are not seen.
        if (!isInit) {
            isInit = true;
            LinearLayout group = (LinearLayout) getChildAt(0);
            left = group.getChildAt(0);
            center = group.getChildAt(1);
            right = group.getChildAt(2);
            // Height comes from center's mail_info_right_layout subview when present, and from
            // center itself otherwise.
            wrapContentWithView = center.findViewById(R.id.mail_info_right_layout);
            if (wrapContentWithView == null) wrapContentWithView = center;
        }
        boolean needRequestLayout = false;
        int calcHeight = getNeedWrapContentHeight(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = ViewsHelper.getScreenWidth(getContext());
        // Because of the else-if, a pass that changes the screen width does not refresh itemHeight
        // or childHeightSpec; the height is picked up on a later pass where the width is
        // unchanged.
        if (mScreenWidth != screenWidth) {
            calcMoveOffset(screenWidth);
            needRequestLayout = true;
        } else if (itemHeight != calcHeight) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(calcHeight, MeasureSpec.EXACTLY);
            itemHeight = calcHeight;
            needRequestLayout = true;
        }
        if (needRequestLayout) {
            checkAndUpdateParam(left, mItemLeftWidth);
            checkAndUpdateParam(right, mItemRightWidth);
            checkAndUpdateParam(center, mScreenWidth);
        }
        // The width is always EXACTLY the screen width. childHeightSpec stays 0 (UNSPECIFIED, size
        // 0) until a height change has been recorded.
        super.onMeasure(centerWidthSpec, childHeightSpec);
    }

    private void printChild(String tag, View child) {
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        LogTools.i(TAG, tag + " onMeasure( " + measuredWidth + " x " + measuredHeight + " ) ");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        // Any layout change snaps the row back to center without animation.
        if (changed) {
            if (mScreenWidth != width) {
                mScreenWidth = width;
                checkAndUpdateParam(center, mScreenWidth);
            }
            showViewState(SHOW_VIEW_CENTER, false);
            // showViewState does nothing while horizontal touch is disabled, so this direct scroll
            // still puts the row at center.
            callScrollTo(mItemLeftWidth, false);
        }
    }

    /**
     * 设置是否允许横向触摸
     */
    public void setTouchHorizontalzEnable(boolean isEnable) {
        // Scrolls back to center without updating showViewState or notifying the listener.
        isTouchHorizontalEnabled = isEnable;
        callScrollTo(mItemLeftWidth, false);
    }


    private void checkAndUpdateParam(View child, int width) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Writes only when width or height differs, because setLayoutParams requests a new layout.
        if (params.width != width || params.height != itemHeight) {
            params.height = itemHeight;
            params.width = width;
            child.setLayoutParams(params);
        }
    }

    public void setItemChildChangedListener(ItemChildChangedListener itemChangedListener) {
        itemChangeInterface = new WeakReference<>(itemChangedListener);
    }

    public int getShowViewState() {
        return showViewState;
    }

    public void showViewState(int showViewState, boolean anim) {
        // While horizontal touch is disabled, this neither scrolls nor changes state.
        if (isTouchHorizontalEnabled) {
            switch (showViewState) {
                case SHOW_VIEW_LEFT:
                    callScrollTo(0, anim);
                    break;
                case SHOW_VIEW_CENTER:
                    callScrollTo(mItemLeftWidth, anim);
                    break;
                case SHOW_VIEW_RIGHT:
                    callScrollTo(mScreenWidth + mItemLeftWidth, anim);
                    break;
            }
            // The scroll is reissued even for the current state, but the listener hears only real
            // changes.
            if (showViewState != this.showViewState) {
                this.showViewState = showViewState;
                if (itemChangeInterface != null && itemChangeInterface.get() != null) {
                    itemChangeInterface.get().onShowChild(this.showViewState, this);
                }
            }
        }
    }

    public void showCenter() {
        showViewState(SHOW_VIEW_CENTER, true);
    }

    private void callScrollTo(int x, boolean anim) {
        // Skips a scroll to the current position, except for the center position, which is always
        // reissued.
        if (getScrollX() != x || x == mItemLeftWidth) {
            if (anim) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    /**
     * Rest scroll position for the current state, matching the targets in showViewState; it is the
     * reference point for both touchMoveX and useX.
     */
    private int getShowScrollX() {
        int showX = mItemLeftWidth;
        switch (showViewState) {
            case SHOW_VIEW_LEFT:
                showX = 0;
                break;
            case SHOW_VIEW_CENTER:
                showX = mItemLeftWidth;
                break;
            case SHOW_VIEW_RIGHT:
                showX = mItemLeftWidth + mScreenWidth;
                break;
        }
        return showX;
    }

    public interface ItemChildChangedListener {
        void onShowChild(int childViewState, ListItemView view);
    }

    /***  触屏移动逻辑 ***/

    private float touchMoveX;
    private boolean isTouchHorizontalEnabled = true;
    private View wrapContentWithView;
    /**
     * Set on down, or on the first move when the down went to a child, so the quick-release check
     * measures the whole gesture.
     */
    long downTime = 0;

    private void acquireVelocityTracker(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isTouchHorizontalEnabled) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled row still consumes the touches that reach it, so they are not handed back up
        // to its parent.
        if (!isTouchHorizontalEnabled) return true;
        acquireVelocityTracker(ev);
        final VelocityTracker verTracker = mVelocityTracker;
        verTracker.addMovement(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = ev.getPointerId(0);
                downTime = System.currentTimeMillis();
                touchMoveX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                verTracker.computeCurrentVelocity(1000, mMaxVelocity);
                recodeInfo(verTracker.getXVelocity(mPointerId), verTracker.getYVelocity(mPointerId));
                // Distance from the current state's rest position, read by isTouchMove while the
                // finger is down.
                touchMoveX = getShowScrollX() - getScrollX();
                if (downTime == 0) downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                long useTime = System.currentTimeMillis() - downTime;
                downTime = 0;
                // useTime runs from gesture start to release; anything under 200 ms counts as a
                // flick.
                boolean quick = useTime < 200;
                // Any translation left on the center pane is cleared before the snap is chosen.
                com.nineoldandroids.view.ViewHelper.setTranslationX(center, 0);
                float scrollX = getScrollX();
                // useX is positive when the content was dragged right, toward the left pane, and
                // negative when dragged toward the right pane.
                float useX = getShowScrollX() - scrollX;
                touchMoveX = 0;
                int tobeShow = SHOW_VIEW_CENTER;
                // A flick that moved more than edgeSlop from rest opens the pane in the drag
                // direction when starting from center, and returns to center from either side
                // pane.
                if (quick && Math.abs(useX) > edgeSlop) {
                    if (showViewState == SHOW_VIEW_CENTER) {
                        tobeShow = useX < 0 ? SHOW_VIEW_RIGHT : SHOW_VIEW_LEFT;
                    } else {
                        tobeShow = SHOW_VIEW_CENTER;
                    }
                } else {
                    // A slow release picks by position. With the 1080/20/30 example (thresholds
                    // 144 and 324), releasing from center at scrollX 100 opens left, at 300 stays
                    // center, and at 400 opens right. From the left state, any release below 324
                    // returns to center.
                    if (showViewState != SHOW_VIEW_LEFT && scrollX < leftShowOffsetX) {
                        tobeShow = SHOW_VIEW_LEFT;
                    } else if (showViewState == SHOW_VIEW_RIGHT || scrollX < rightShowOffsetX) {
                        tobeShow = SHOW_VIEW_CENTER;
                    } else {
                        tobeShow = SHOW_VIEW_RIGHT;
                    }
                }
                // Animated only if the release came more than 100 ms after the gesture began.
                showViewState(tobeShow, useTime > 100);
                // Up and cancel are not passed to the base class, so its own fling handling does
                // not move the row after the snap chosen here.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isTouchMove() {
        // True once the drag reaches four times the scaled edge slop, since edgeSlop already
        // doubles it. touchMoveX is reset on down and on release, so this reads false between
        // gestures.
        return Math.abs(touchMoveX) >= (edgeSlop * 2);
    }

    public void setVisibilityLeftRight(int position) {
        visibleWithLeftRight = position;
    }


    /**
     * 获取 LeftView 的宽
     */
    public int getItemLeftWidth() {
        return mItemLeftWidth;
    }

    private final String sFormatStr = "velocityX=%f : velocityY=%f";

    private void recodeInfo(float velocityX, float velocityY) {
    }
}
