/*
 * Touch handler that lets a local video view be dragged and treats a short, nearly still tap as a
 * click that posts a ConfSwitchSurfaceEvent on the default EventBus. ACTION_DOWN records the raw
 * pointer position and arms a 250 ms timer that turns the gesture from click into other.
 * ACTION_MOVE shifts the view by the pointer delta, clamped to the parent and to the screen size,
 * and ends the click once one move step exceeds 10 pixels. ACTION_UP applies the last computed
 * margins and posts the event only if the gesture is still a click and none was posted in the
 * current window.
 */
package com.talletia.softda.sdk_ucsp.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class LocalVideoOnTouchListener implements View.OnTouchListener {
    private final String TAG = "LocalVideoOnTouchListener";
    /**
     * Raw screen coordinates of the previous event, refreshed on down and after every move, so dx
     * and dy are per-event deltas.
     */
    private int lastX, lastY;
    private int mTempX, mTempY;
    /**
     * Upper bounds for the view's layout rectangle during moves; the setters can replace them
     * after construction.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Gesture states: DEFAULT between gestures, CLICK from down until the timer fires or a large
     * step occurs, OTHER after that.
     */
    private static final int TOUCH_RESULT_DEFAULT = 0;
    private static final int TOUCH_RESULT_CLICK = 1;
    private static final int TOUCH_RESULT_OTHER = 2;
    private static final int MAX_DISTANCE_FOR_CLICK = 10;
    private static final  int MAX_INTERVAL_FOR_CLICK = 250;
    /**
     * The view's own LayoutParams object with margins edited during moves; it is applied only on
     * ACTION_UP and stays set afterwards, so later ups reapply it.
     */
    private FrameLayout.LayoutParams lastLayoutParams;
    private static final  int MAX_INTERVAL_ONCE_MONITOR = 1000;

    int touchResult;
    /**
     * Start in ms of the current click-suppression window; 0 means no window is open.
     */
    long lastClickTime;
    /**
     * Set once a click has been posted in the current window, which blocks further posts until the
     * window is reset.
     */
    boolean isExcuteClick;
    /**
     * Posted on each down with a 250 ms delay; if the finger is still down when it runs, the
     * gesture can no longer count as a click.
     */
    Runnable timerForUpEvent = ()->{
        UcsLog.d(TAG,"LocalVideoOnTouchListener TOUCH_RESULT_OTHER");
        touchResult = TOUCH_RESULT_OTHER;
    };
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
    public LocalVideoOnTouchListener(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int ea = event.getAction();
        switch (ea) {
            case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指的坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                long now = System.currentTimeMillis();
                // Example: a down at t0 opens the window and its up posts the click; a down at
                // t0+600 keeps the window, so that click is ignored; a down at t0+1200 resets the
                // window and can click again.
                boolean isNeedReset = lastClickTime != 0 && isExcuteClick && now - lastClickTime > MAX_INTERVAL_ONCE_MONITOR;
                if(lastClickTime == 0 || isNeedReset){
                    lastClickTime = now;
                    isExcuteClick = false;
                }
                touchResult = TOUCH_RESULT_CLICK;
                view.postDelayed(timerForUpEvent,MAX_INTERVAL_FOR_CLICK);
                break;
            case MotionEvent.ACTION_MOVE: // 移动事件，移动后图片的坐标
                // 移动中动态设置位置
                // 如果位移距离为负数，那么就将这个值赋值成“父布局宽度-子元素的宽度”
                //计算手指移动了多少
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        view.getLayoutParams();
                ViewGroup parent  = (ViewGroup) view.getParent();
                int left = params.leftMargin + dx;
                int top = params.topMargin + dy;
                // Right and bottom are derived so all four margins describe one position. Example:
                // parent 1000 wide, view 200 wide, leftMargin 750, dx 100 gives left 850 and right
                // -50, so right clamps to 0 and left to 800.
                int right = parent.getWidth() - left - view.getWidth();
                int bottom = parent.getHeight() - top - view.getHeight();
                if (left < 0){
                    left = 0;
                    right = parent.getWidth()-view.getWidth();
                }
                if (top < 0){
                    top = 0;
                    bottom = parent.getHeight()-view.getHeight();
                }
                if (right < 0){
                    right = 0;
                    left = parent.getWidth()-view.getWidth();
                }
                if (bottom < 0){
                    bottom = 0;
                    top = parent.getHeight()-view.getHeight();
                }
                params.leftMargin = left;
                params.topMargin = top;
                params.bottomMargin = bottom;
                params.rightMargin = right;
                lastLayoutParams = params;//在UP时再应用
                // Separately, the view is moved at once via layout so it follows the finger; these
                // bounds clamp to screenWidth and screenHeight, not the parent size.
                int l = view.getLeft() + dx;
                int b = view.getBottom() + dy;
                int r = view.getRight() + dx;
                int t = view.getTop() + dy;
                // 下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + view.getWidth();
                }
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - view.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + view.getHeight();
                }
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - view.getHeight();
                }
                view.layout(l, t, r, b);
                mTempX = (int) event.getRawX();
                mTempY = (int) event.getRawY();
                // Compares with the previous event's position, so only a single step larger than
                // 10 pixels on either axis ends the click.
                if(Math.abs(mTempX - lastX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - lastY) > MAX_DISTANCE_FOR_CLICK){
                    touchResult = TOUCH_RESULT_OTHER;
                    view.removeCallbacks(timerForUpEvent);
                }
                lastX = mTempX;//更新位置
                lastY = mTempY;
                break;
            case MotionEvent.ACTION_UP:
                if(lastLayoutParams != null)
                    view.setLayoutParams(lastLayoutParams);//每次UP之后应用最后的布局参数，并且更新view
                view.removeCallbacks(timerForUpEvent);
                // Posts only if the up came within 250 ms with no large step and no click has been
                // posted in this window.
                if(touchResult == TOUCH_RESULT_CLICK && !isExcuteClick){
                    EventBus.getDefault().post(new ConfSwitchSurfaceEvent());
                    this.isExcuteClick = true;
                }
                touchResult = TOUCH_RESULT_DEFAULT;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel also closes the suppression window, so the next down opens a fresh one.
                touchResult = TOUCH_RESULT_DEFAULT;
                view.removeCallbacks(timerForUpEvent);
                lastClickTime = 0;
                this.isExcuteClick = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the view receiving the move and up events of the gesture.
        return true;
    }

}
