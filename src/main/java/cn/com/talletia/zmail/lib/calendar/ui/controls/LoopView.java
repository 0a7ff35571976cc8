/*
 * Draws a wheel of text rows from initPosition plus totalScrollY, the pixels scrolled since the
 * last setPosition. Dragging changes totalScrollY directly in onTouchEvent; a fling or a release
 * hands it to a task on a one-thread scheduler that moves it every 10 ms and sends messages to the
 * view's MessageHandler. Only one such task runs at a time, because each start first cancels the
 * last one through cancelFuture. A row's pitch is lineSpacingMultiplier times the height of a
 * digit, and getSelectedItem turns the scroll into an index that wraps around the list.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talletia.zmail.lib.calendar.base.listener.LoopListener;
import cn.com.talletia.zmail.lib.calendar.base.listener.LoopViewGestureListener;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.LoopRunnable;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.MTimer;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.MessageHandler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A wheel that shows a looping list of texts, the middle row being the chosen one. A drag or fling
 * scrolls it; when it stops it snaps to the nearest row (MTimer) and tells its LoopListener.
 */
public class LoopView extends View {
    /**
     * The view's height in rows; onDraw paints one extra row on each side so rows entering at the
     * edges are drawn.
     */
    private static final int ITEMS_VISIBLE = 7;

    public LoopListener loopListener;
    public final MessageHandler handler = new MessageHandler(this);
    /**
     * Row pitch as a multiple of maxTextHeight; with text 20 px high, rows are 40 px apart.
     */
    public float lineSpacingMultiplier = 2.0F;
    public int maxTextHeight;
    /**
     * Positive values bring later items to the middle; setPosition resets it to 0.
     */
    public int totalScrollY;

    private final ScheduledExecutorService executor = newIdleTimeoutExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Not range-checked: indices wrap modulo the list size, so 7 in a list of 5 shows item 2.
     */
    private int initPosition;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintCenter.setColor(Color.rgb(0x20, 0x20, 0x20));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(Color.rgb(0xa5, 0xa5, 0xa5));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
        setTextSize(16);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Converts sp to pixels for this display, then measures the digit 0 to get maxTextHeight,
        // which sets the row pitch and so the view's height; that is why requestLayout is called
        // as well as invalidate.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        Rect bounds = new Rect();
        paintCenter.getTextBounds("0", 0, 1, bounds);
        maxTextHeight = bounds.height();
        requestLayout();
        invalidate();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setArrayList(ArrayList<String> list) {
        items = list;
        invalidate();
    }

    public void setPosition(int position) {
        // Stops any running fling or snap first, so it can't add scroll after the reset.
        cancelFuture();
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setArrayListAndPosition(ArrayList<String> list, int position) {
        setArrayList(list);
        setPosition(position);
    }

    private float lineSpace() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** A one-thread scheduler whose thread ends when it has been idle for a while. */
    private static ScheduledExecutorService newIdleTimeoutExecutor() {
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.setKeepAliveTime(1, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
        return scheduler;
    }

    public int getViewRealHeight() {
        return (int) (lineSpace() * ITEMS_VISIBLE);
    }

    /** Index of the row in the middle of the wheel. */
    public static int getSelectedItem(LoopView loopView) {
        int size = loopView.items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row and wraps twice so that negative sums stay in range: with rows
        // 40 px apart, totalScrollY -90, initPosition 1 and 5 items, moved is -2 and the result is
        // (-1 % 5 + 5) % 5 = 4.
        int moved = Math.round(loopView.totalScrollY / loopView.lineSpace());
        return ((loopView.initPosition + moved) % size + size) % size;
    }

    /** Snaps to the nearest row. */
    public static void smoothScroll(LoopView loopView) {
        loopView.cancelFuture();
        // How far the wheel sits off a row boundary; Java's float remainder keeps the sign of
        // totalScrollY, so -90 with 40 px rows gives -10.
        int offset = (int) (loopView.totalScrollY % loopView.lineSpace());
        loopView.future = loopView.executor.scheduleWithFixedDelay(new MTimer(loopView, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Flings at {@code velocityY} pixels a second, slowing down, then snaps. */
    public void smoothScroll(final float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new Runnable() {
            // A mutable copy of the starting speed, which shrinks by a tenth on every tick.
            float velocity = velocityY;

            @Override
            public void run() {
                if (Math.abs(velocity) < 200) {
                    // Below 200 px/s the fling ends: the task cancels itself and sends message
                    // 2000 instead of 1000.
                    cancelFuture();
                    handler.sendEmptyMessage(2000);
                    return;
                }
                // Each 10 ms tick moves velocity/100 pixels against the fling's sign. Starting
                // from 1000, the steps are 10, 9, 8 and so on; 16 ticks move the wheel and the
                // 17th stops it, since 1000 × 0.9^16 ≈ 185 is under 200.
                totalScrollY -= (int) (velocity / 100);
                velocity = velocity * 0.9F;
                handler.sendEmptyMessage(1000);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) also interrupts the task if it is mid-run; clearing future lets a later
            // call see that nothing is running.
            future.cancel(true);
            future = null;
        }
    }

    /** Tells the listener, after the last frame is drawn, which row is chosen. */
    public void itemSelected() {
        if (loopListener != null) {
            // Nothing is posted when no listener is set.
            handler.postDelayed(new LoopRunnable(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always seven rows, whatever the parent allows; the width takes the spec's
        // size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getViewRealHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float lineSpace = lineSpace();
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        // floor, unlike getSelectedItem's round, keeps rest within [0, lineSpace): -90 with 40 px
        // rows gives moved -3 and rest 30.
        int moved = (int) Math.floor(totalScrollY / lineSpace);
        float rest = totalScrollY - moved * lineSpace;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = ((initPosition + moved + i) % size + size) % size;
            float y = centerY + i * lineSpace - rest;
            // Only the row within half a row of the center uses the dark paint; the two lines
            // drawn after the loop frame that band.
            Paint paint = Math.abs(y - centerY) < lineSpace / 2 ? paintCenter : paintOuter;
            // The baseline is shifted down by half the digit height so the text sits centered on
            // y.
            canvas.drawText(items.get(index), centerX, y + maxTextHeight / 2F, paint);
        }
        canvas.drawLine(0, centerY - lineSpace / 2, getWidth(), centerY - lineSpace / 2, paintLine);
        canvas.drawLine(0, centerY + lineSpace / 2, getWidth(), centerY + lineSpace / 2, paintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes the event, the drag code below is skipped; lastY is only
        // reset on a consumed ACTION_DOWN.
        if (gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = event.getRawY();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises totalScrollY, which brings later items up.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whatever part of a row a drag leaves is snapped away on release or cancel.
                smoothScroll(this);
                break;
            default:
                break;
        }
        return true;
    }
}
