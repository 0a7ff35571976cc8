/*
 * Hosts the calendar's month pages and also collapses or expands the calendar vertically by
 * shifting its parent RelativeLayout's topMargin. There are three resting offsets: 0 for full
 * detail, monthScaleMinHeight - viewHeight for center, and itemHeight - viewHeight for a single
 * week row. Vertical finger drags in onTouchEvent and nested pre-scrolls from
 * handleNestedPreScroll both go through setOffsetTopAndBottom, which scales the delta, lets the
 * scroll listener consume part of it, clamps it, moves the margin and pushes the new offset to the
 * adapter. On release, toggleViewToMode snaps to the nearest mode with a short animation, and a
 * global layout listener recomputes viewHeight when the screen height changes. The view must be
 * attached inside a RelativeLayout before any offset method runs.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.L;

import java.util.Arrays;

/**
 * desc   : 日历月份切换滚动视图
 */
public class MonthPagerView extends ViewPager{

    /**
     * Length in milliseconds of each mode-switch offset animation started by animtor.
     */
    static final int DURATION_ANIM = 100;

    /**
     * Page index a new instance starts on; in this class it is read when an instance's
     * currentPosition field initializes, so changing it later through onCurrentDayIndexChanged
     * does not move pagers already built.
     */
    public static int CURRENT_DAY_INDEX = 1000;

    public MonthPagerView(Context context) {
        this(context, null);
    }

    public MonthPagerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    final String TAG = "MonthPager";
    /**
     * Last selected page index, set in onPageSelected; it picks one of the adapter's three reused
     * pages (modulo 3) and is the base for selectOtherMonth.
     */
    private int currentPosition = CURRENT_DAY_INDEX;
    private OnPageChangeListener monthPageChangeListener;
    /**
     * Set on every scroll-state change and cleared after a selection is forwarded, so
     * onPageSelected reaches the outer listener only if a scroll-state change has happened since
     * the last forwarded selection.
     */
    private boolean pageChangeByGesture = false;

    /**
     * Turns true once init has registered the internal pager listener; from then on the
     * ViewPager-typed addOnPageChangeListener refuses further listeners.
     */
    private boolean hasPageChangeListener = false;
    private boolean scrollable = true;

    private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;

    public static void onCurrentDayIndexChanged(int newInde){
        if (CURRENT_DAY_INDEX == newInde) return;
        LogTools.d("MonthPage", "onCurrentDayIndexChanged: %d => %d", CURRENT_DAY_INDEX, newInde);
        CURRENT_DAY_INDEX = newInde;
    }

    private void init() {
        // The global layout listener is added only from API 16 on, the same level at which
        // onAttachedToWindow and onDetachedFromWindow remove it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        CalUtils.init(getContext());
        itemHeight = CalUtils.itemViewHeight;
        //默认的垂直和水平滑动边界
        edgeSlop = CalUtils.viewEdgeSlop;

        monthScaleMinHeight = CalUtils.getMonthScaleMinHeight();

        // Until the first screen measurement in onWindowViewChanged, the view is sized to the
        // center-mode height.
        setViewHeight(monthScaleMinHeight);


        // The single real ViewPager listener: it records the page and scroll state and forwards
        // both to monthPageChangeListener. It must be added before hasPageChangeListener turns
        // true, because the override below refuses listeners after that.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (monthPageChangeListener != null) {
                    monthPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                //用户意愿触发的界面翻页
                if (pageChangeByGesture) {
                    if (monthPageChangeListener != null) {
                        monthPageChangeListener.onPageSelected(position);
                    }
                    pageChangeByGesture = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                if (monthPageChangeListener != null) {
                    monthPageChangeListener.onPageScrollStateChanged(state);
                }
                pageChangeByGesture = true;
            }
        });
        hasPageChangeListener = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CalUtils.reset();
        // Requires the parent to be a RelativeLayout whose layout params are MarginLayoutParams,
        // or these casts throw; all offsets are stored in that parent's topMargin.
        parentLayout = (RelativeLayout) getParent();
        parentLayoutParams = (MarginLayoutParams) parentLayout.getLayoutParams();
        isFirstInital = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing before adding keeps the listener from being registered twice when init
            // already added it or the view is attached again.
            getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CalUtils.reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (!hasPageChangeListener) {
            super.addOnPageChangeListener(listener);
        } else {
            L.e(TAG, "MonthPager Just Can Use Own OnPageChangeListener: " + hasPageChangeListener);
        }
    }

    /**
     * Overload for this class's own listener type; it keeps one outer listener, replacing any
     * earlier one, and null stops forwarding.
     */
    public void addOnPageChangeListener(OnPageChangeListener monthPageChangeListener) {
        this.monthPageChangeListener = monthPageChangeListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * The adapter must be a CalendarViewMonthAdapter or the cast fails; every offset and mode call
     * goes through calendarViewAdapter.
     */
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        calendarViewAdapter = (CalendarViewMonthAdapter) adapter;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is capped at the full calendar height plus the indicator strip, whatever the
        // parent's height spec; the width spec is passed through.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(viewHeight+CalUtils.ViewIndicatorHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While this flag is set, every layout pushes the current offset to the adapter. It clears
        // only after a layout that sees a nonzero lastTopOffset, which animtor sets to its target
        // and onWindowViewChanged resets to 0.
        if (isFirstInitialLayout) {
            calendarViewAdapter.setCurrOffset(-getOffsetTop());
            calendarViewAdapter.onlyRefreshOffset();
            if (lastTopOffset != 0) {
                isFirstInitialLayout = false;
            }
        }
    }

    /**
     * init lastTopOffset = 0
     */
    final int defaultOffsetTop(){
        return 0;
    }

    int lastScreenHeight = 0;

    boolean isFirstInital = true;

    boolean isFirstInitialLayout = true;


    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onWindowViewChanged();
        }
    };

    /**
     * Recomputes the full calendar height from the screen height and the parent's window position,
     * then snaps to the week row with animation. Adding getOffsetTop cancels the margin already
     * included in the parent's window y, so the result does not depend on collapse state. With
     * screen 2000, parent at y 250 under topMargin -50 and a 40 px indicator: 2000 - 250 + (-50) -
     * 40 = 1660, the same as 2000 - 300 - 40 with no margin.
     */
    void onWindowViewChanged(){
        int screenHeightt = ViewsUtil.getScreenHeightWithBottomNavigatorBar(this);
        int[] positions = new int[2];
        parentLayout.getLocationInWindow(positions);

        int[] parentPos = new int[2];
        ((View) getParent()).getLocationInWindow(parentPos);

        if (lastScreenHeight == screenHeightt) {
            return;
        }
        lastScreenHeight = screenHeightt;
        //底部距离底部伸缩图标的距离作为视图的高度
        int newViewHeight = screenHeightt - positions[1] + getOffsetTop() - CalUtils.ViewIndicatorHeight;
        if (viewHeight == newViewHeight) {
            LogTools.trackD(30, TAG, "onWindowViewChanged(): "+screenHeightt+"  => "+newViewHeight+" : "+viewHeight);
            return;
        }
        isFirstInitialLayout = true;
        // A running mode animation targets an offset computed from the old height, so it is
        // stopped first.
        if (animator != null && (animator.isRunning() || animator.isStarted())) {
            animator.cancel();
        }
        LogTools.i(TAG, "onWindowViewChanged(): "+screenHeightt+"  => "+getOffsetTop()+" , "+ Arrays.toString(positions) +"<"+ Arrays.toString(parentPos) +" ,lastTopOffset: "+lastTopOffset+", "+newViewHeight+" : "+viewHeight);
        viewHeight = newViewHeight;
        // The week-row offset is negative: with itemHeight 120 and viewHeight 1660 it is -1540,
        // leaving one row visible.
        topWeekOffsetY = itemHeight - viewHeight;

        CalUtils.ViewMaxHeight = viewHeight;
        // Row height assumes six rows in a month grid, e.g. 1660 / 6 = 276 with integer division.
        CalUtils.ViewRowMaxHeight = newViewHeight / 6;

        lastTopOffset = defaultOffsetTop();
        requestLayout();

        toggle2TopWeek(true);
    }

    float edgeSlop;
    private float lastY;
    private float downX;
    private float downY;

    boolean isVerticalScroll;

    public int getPageScrollState() {
        return pageScrollState;
    }

    /**
     * Bottom edge of the calendar measured from where its top would sit with zero margin;
     * toggleViewToMode compares this to the three mode heights.
     */
    public int getVitualBottom() {
        return getOffsetTop() + viewHeight;
    }

    /**
     * True only when the view's bottom inside its parent equals exactly one row height, which
     * handleNestedPreScroll treats as collapsed to a week.
     */
    public boolean isTopWeek(){
        return getBottom() == itemHeight;
    }

    /**
     * Switches the adapter to week display for the selected row, then moves to topWeekOffsetY.
     * Without animation the target goes through setOffsetTopAndBottom, so it is scaled and clamped
     * into topWeekOffsetY..0.
     */
    public void toggle2TopWeek(boolean animator){
        L.w(TAG, " toggleViewToMode : 顶部周模式: "+ getRowIndex());
        calendarViewAdapter.toggle2Week(getRowIndex());
        if (animator){
            animtor(topWeekOffsetY());

        }else{
            setOffsetTopAndBottom(topWeekOffsetY());
        }
    }

    /**
     * Without animation, shifting by -getOffsetTop scaled by 1.3 reaches or passes 0 when no
     * scroll listener consumes part of it, and is clamped to land at 0: offset -100 gives 130,
     * which is cut to 100.
     */
    public void toggle2Detail(boolean animator){

        L.w(TAG, " toggleViewToMode : 详情模式");

        calendarViewAdapter.toggle2Detail();
        if (animator){
            animtor(0);
        }else{
            setOffsetTopAndBottom(-getOffsetTop());
        }
    }

    public void toggle2Center(boolean animator){
        L.w(TAG, " toggleViewToMode : 中间模式");
        calendarViewAdapter.toggle2Center();
        if (animator){
            animtor(monthScaleMinHeight - viewHeight);
        }else{
            // Without animation, the margin is set straight to the center offset, bypassing
            // scaling and clamping; the zero-delta call then updates the scale fraction and the
            // adapter's offset.
            offsetTopAndBottom(this, (monthScaleMinHeight - viewHeight) - getOffsetTop());
            setOffsetTopAndBottom(0);
        }

    }

    void animtor(int lastTopOffset){
        animtor(lastTopOffset,new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Strips the earlier animator's listeners before cancelling it so its end callback does not
     * snap toward an old target. It then records the new target in lastTopOffset and animates the
     * margin from the current offset to that target.
     */
    void animtor(int lastTopOffset, final Runnable onEnd){
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        this.lastTopOffset = lastTopOffset;

        animator = ValueAnimator.ofInt(getOffsetTop(), lastTopOffset);
        animator.setDuration(DURATION_ANIM);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int cV = (Integer)
                        animation.getAnimatedValue();

                // Each frame applies the difference from the current margin, which
                // setOffsetTopAndBottom scales, offers to the scroll listener and clamps.
                setOffsetTopAndBottom(cV - getOffsetTop());

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                // At the end, the remaining distance to the stored target is applied without the
                // per-step adapter refresh; then onEnd runs and the adapter offset is refreshed
                // once.
                MonthPagerView.this.setOffsetTopAndBottom(MonthPagerView.this.lastTopOffset - getOffsetTop(),false);
                onEnd.run();
                calendarViewAdapter.setCurrOffset(- getOffsetTop());
                calendarViewAdapter.onlyRefreshOffset();
            }
        });

        animator.start();
    }

    private int lastTopOffset ;

    int getRowIndex(){
        // The adapter holds three reused pages, so the page for a position is position modulo 3,
        // e.g. 1000 maps to 1.
        Calendar calendar = calendarViewAdapter.getPagers().get(currentPosition % 3);
        return calendar.getSelectedRowIndex();
    }

    ValueAnimator animator;
    /**
     * Applies y as a margin delta and returns the part of y that the applied delta did not cover;
     * zero returns 0 without touching the layout.
     */
    private float moveToY(float y) {
        if (y > 0) {
           return   y  - setOffsetTopAndBottom((int)y);
        } else if (y < 0) {
            return y - setOffsetTopAndBottom((int)y);
        }
        return 0;
    }

    private int viewHeight;

    /**
     * Writes into consumed[1] how much of dy the calendar takes, as the negated applied margin
     * change. In week mode a positive dy is left unconsumed, and a negative dy plus the earlier
     * consumed[1] expands the calendar. Otherwise a negative dy expands it, and a positive dy
     * collapses it until its bottom reaches itemHeight, after which nothing is consumed.
     */
    public void handleNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (isTopWeek()) {
            int onTouch = consumed[1];

            if (dy > 0) {
                consumed[1] = 0;
                return;
            }
            final int newScrollDy = dy + onTouch;
            consumed[1] = -(int) setOffsetTopAndBottom(-newScrollDy);
            return;
        }

        if (dy < 0) {
            if (getOffsetTop() <= 0) {
                dy = (int) setOffsetTopAndBottom(-dy);
            }
        } else if (dy > 0) {
            if (getBottom() <= itemHeight){
                consumed[1] = 0;
                return;
            }
            dy = (int) setOffsetTopAndBottom(-dy);
        }
        consumed[1] = -dy;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // When nested scrolling stops, the calendar snaps to the nearest mode height.
        toggleViewToMode();

    }

    /**
     * Chooses the mode whose height is nearest the virtual bottom; ties go to week over center,
     * and to detail over either. Example: itemHeight 120, monthScaleMinHeight 600, viewHeight 1660
     * and bottom 800 give distances 680, 200 and 860, so center wins.
     */
    private void toggleViewToMode(){
        int bottomFix = getVitualBottom();
        final int step = itemHeight;
        int topFix = Math.abs(bottomFix - step);
        final int mid = monthScaleMinHeight;
        int midFix = Math.abs(bottomFix - mid);
        final int b = viewHeight;
        int bottomFix2 = Math.abs(bottomFix - b);
        L.w(TAG, " toggleViewToMode MOVE: "+ bottomFix + " : "+topFix+" / "+midFix+" / "+bottomFix2 +" === "+step+"::"+mid+"::"+b);
        if (midFix < topFix) {
            if (midFix < bottomFix2){
                toggle2Center(true);
            }else{
                toggle2Detail(true);
            }
        } else {
            if (topFix < bottomFix2){
                toggle2TopWeek(true);
            }else{
                toggle2Detail(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, every touch is refused, including horizontal paging, since
        // super.onTouchEvent is never reached.
        if (!scrollable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveY = event.getY() - downY;
                final float moveX = event.getX() - downX;

                // A drag turns vertical once it has moved more than edgeSlop vertically while
                // staying within edgeSlop horizontally; the flag stays set until up or cancel.
                if (!isVerticalScroll && Math.abs(moveY) > edgeSlop && Math.abs(moveX) <= edgeSlop) {
                    isVerticalScroll = true;// 设置竖直滚动标志位
                    calendarViewAdapter.setUseDraging(true);
                    calendarViewAdapter.onStartMove();
                }

                // Vertical moves drive the calendar and are consumed here, so ViewPager never sees
                // them and does not page.
                if (isVerticalScroll) {
                    float dY = moveToY(moveY);
                    // The origin shifts by the remainder returned from moveToY, so the next move
                    // is measured from the adjusted start.
                    downY +=dY;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending a vertical drag snaps to a mode; any other gesture goes to the adapter,
                // and drag mode is cleared in both cases.
                if (isVerticalScroll) {
                    toggleViewToMode();
                    isVerticalScroll = false;
                }else{
                    calendarViewAdapter.onTouchEvent(event);
                }
                calendarViewAdapter.setUseDraging(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    int topWeekOffsetY;
    int itemHeight;

    int monthScaleMinHeight;

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Default path for drags and animation frames: it moves the calendar and also refreshes the
     * adapter offset.
     */
    float setOffsetTopAndBottom(int offset) {
        return setOffsetTopAndBottom(offset, true);
    }

    int topWeekOffsetY() {
        return topWeekOffsetY;
    }

    /**
     * Applies a margin delta and returns the delta actually applied. The request is scaled by 1.3,
     * reduced by what the scroll listener consumes, then clamped so the margin stays within
     * topWeekOffsetY..0. With margin -100, a request of 200 becomes 260 and is cut to 100, ending
     * at 0.
     */
    float setOffsetTopAndBottom(int offset, boolean isScroll) {
        // 滑动距离放大 1.3 倍
        int scrollDy = dispatchScroll((int) (offset * 1.3));
        if (scrollDy < 0) {
            int minDy = topWeekOffsetY() - getOffsetTop();
            if (scrollDy < minDy) {
                scrollDy = Math.max(scrollDy, minDy);
            }
        } else if (getOffsetTop() + scrollDy >= 0) {
            scrollDy = -getOffsetTop();
        }
        offsetTopAndBottom(this, scrollDy);
        // The scale fraction runs from 0 at the week-row offset to 100 at zero offset: with
        // viewHeight 1660 and itemHeight 120 the range is 1540, and offset -770 gives 50.
        int scaleRange = viewHeight - itemHeight;
        CalUtils.setScaleFranch((getOffsetTop() + scaleRange) * 100.0F / scaleRange);
        if (isScroll) {
            calcTheStartOffsetY();
        }
        return scrollDy;
    }

    /**
     * Current vertical offset; the parent's layout params must already be set, which happens in
     * onAttachedToWindow.
     */
    int getOffsetTop(){
        return parentLayoutParams.topMargin;
    }

    // 通过修改父布局的 topMargin 实现偏移
    void offsetTopAndBottom(View view,int offset){
        // Setting the params back on the parent is what makes it lay out again with the new
        // margin.
        parentLayoutParams.topMargin += offset;
        parentLayout.setLayoutParams(parentLayoutParams);
    }

    /**
     * Gives the scroll listener first claim on the delta. It is called with target 0 and writes
     * its share into index 1, which is subtracted: 13 with 5 consumed leaves 8. With no listener
     * the delta comes back unchanged.
     */
    private int dispatchScroll(int offset) {
        if (scrollListener != null) {
            int [] nestedViews = new int[2];
            int scrollDy = offset;
            scrollListener.onScroll(0, scrollDy, nestedViews);
            int nestedDy = nestedViews[1];
            offset -= nestedDy;
        }
        return offset;
    }

    /**
     * Sends the negated offset, a distance of 0 or more, to the adapter when the parent params
     * exist, then always asks the adapter to refresh.
     */
    public void calcTheStartOffsetY() {
        if (parentLayoutParams != null) {
            calendarViewAdapter.setCurrOffset(-getOffsetTop());

        }
        calendarViewAdapter.onlyRefreshOffset();
    }
    CalendarViewMonthAdapter calendarViewAdapter;
    /**
     * Fills the target position using the stored selected date, pages there, and then notifies the
     * adapter with the same date. For example, position 1000 with offset -1 goes to 999, and
     * currentPosition follows through onPageSelected.
     */
    public void selectOtherMonth(int offset) {
        calendarViewAdapter.selectOtherMonth(currentPosition + offset, CalendarViewMonthAdapter.loadSelectedDate());
        setCurrentItem(currentPosition + offset);
        calendarViewAdapter.notifyDataChanged(CalendarViewMonthAdapter.loadSelectedDate());
    }

    RelativeLayout parentLayout;
    ViewGroup.MarginLayoutParams parentLayoutParams;

    /**
     * 要用于切换到上一个月份
     * */
    public void toPreviousPage() {
        LogTools.i(TAG, "toPreviousPage: %d , %d", getCurrentItem(), getCurrentPosition()-1);
        selectOtherMonth(-1);
    }

    /**
     * 要用于切换到下一个月份
     * */
    public void toNextPage() {
        LogTools.i(TAG, "toNextPage: %d , %d", getCurrentItem(), getCurrentPosition()+1);
        selectOtherMonth(1);
    }

    OnScrollListener scrollListener;
    public void addOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    /**
     * Receives each margin delta before it is applied; an implementation reports in consumed[1]
     * the part it takes.
     */
    public interface OnScrollListener{
        void onScroll(int target, int dy,  int[] consumed);
    }

    /**
     * Mirrors ViewPager's listener. Declared here, it hides the inherited name inside this class,
     * so the addOnPageChangeListener overload taking it stores the outer listener instead of
     * registering with ViewPager.
     */
    public interface OnPageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * position - Position index of the first page currently being displayed.
         *            Page position+1 will be visible if positionOffset is nonzero.
         *
         * positionOffset - Value from [0, 1) indicating the offset from the page at position.
         *
         * positionOffsetPixels - Value in pixels indicating the offset from position.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * position - Position index of the new selected page.
         */
        public void onPageSelected(int position);

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * state - The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        public void onPageScrollStateChanged(int state);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Changes only the stored index, not the page shown; getRowIndex and selectOtherMonth read
     * this value.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
