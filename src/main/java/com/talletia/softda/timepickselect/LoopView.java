/*
 * The wheel's state is initPosition plus totalScrollY, the pixels scrolled, and the middle row is
 * initPosition + totalScrollY / lineSpace. A drag adds to totalScrollY directly. A fling schedules
 * a LoopTimerTask every 20 ms on the timer thread. The handler on the main looper turns messages
 * from any thread into a redraw, a snap or a delayed LoopRunnable. snap rounds totalScrollY to
 * whole rows before the listener is told.
 */
package com.talletia.softda.timepickselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of texts whose middle row is the chosen one. A drag scrolls it, a fling runs on
 * (LoopTimerTask) and slows down; then it snaps to a row and tells its LoopListener (LoopRunnable).
 * Unless isLoop is set it stops at its first and last rows.
 */
public class LoopView extends View {

    /**
     * The view is five rows tall; onDraw paints three rows on each side of the middle, so rows
     * sliding in at the edges are already drawn.
     */
    private static final int ITEMS_VISIBLE = 5;
    /** Handler messages: draw again, snap to a row, tell the listener. */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SNAP = 2000;
    private static final int MSG_SELECTED = 3000;

    public LoopListener loopListener;
    public ArrayList<String> arrayList = new ArrayList<>();
    public boolean isLoop;
    /**
     * Row pitch is this times maxTextHeight: with text 20 px high, rows are 40 px apart.
     */
    public float lineSpacingMultiplier = 2.0F;
    /**
     * The height of the bounds of "0", not the full line height.
     */
    public int maxTextHeight;
    /**
     * Grows when the finger moves up, which brings later rows into the middle.
     */
    public int totalScrollY;
    public int initPosition;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                snap();
            } else if (msg.what == MSG_SELECTED && loopListener != null) {
                // The listener is called 200 ms after the snap, and only if one is set.
                postDelayed(new LoopRunnable(LoopView.this), 200L);
            }
        }
    };

    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    private final Timer timer = new Timer(true);
    private TimerTask task;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                task = new LoopTimerTask(LoopView.this, velocityY);
                // Starts at once and repeats every 20 ms on the timer thread; cancelFuture first
                // keeps one fling task at a time.
                timer.schedule(task, 0, 20);
                return true;
            }
        });
        paintCenter.setColor(Color.rgb(0x20, 0x20, 0x20));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(Color.rgb(0xa5, 0xa5, 0xa5));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
        setTextSize(18);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // sp to pixels: 18 sp at a font scale factor of 3 is 54 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        Rect bounds = new Rect();
        paintCenter.getTextBounds("0", 0, 1, bounds);
        maxTextHeight = bounds.height();
        // The measured height depends on maxTextHeight, so the view must be measured again.
        requestLayout();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    /** The rows, with the row at position chosen. */
    public void setArrayListAndPosition(List<String> list, int position) {
        cancelFuture();
        // A copy, so later changes to the caller's list do not reach the wheel.
        arrayList = new ArrayList<>(list);
        // The position is clamped into the list. With an empty list, min(position, -1) is -1 and
        // max gives 0.
        initPosition = Math.max(0, Math.min(position, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    private float lineSpace() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** Index of the row in the middle of the wheel. */
    public static int getSelectedItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Float division, rounded to the nearest row: initPosition 5, totalScrollY 130 and
        // lineSpace 50 give 5 + round(2.6) = 8.
        int index = loopView.initPosition + Math.round(loopView.totalScrollY / loopView.lineSpace());
        // Looping wraps negatives too: index -2 in 24 rows gives 22. Otherwise the index is
        // clamped to the first or last row.
        return loopView.isLoop ? (index % size + size) % size : Math.max(0, Math.min(index, size - 1));
    }

    public void cancelFuture() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /** Stops on the nearest row and tells the listener. */
    private void snap() {
        cancelFuture();
        // Without looping, the clamped selection is used, so a wheel dragged past an end snaps
        // back: initPosition 0 and totalScrollY -80 give row 0, so 0 rows.
        int rows = isLoop ? Math.round(totalScrollY / lineSpace()) : getSelectedItem(this) - initPosition;
        // An exact multiple of the row pitch leaves no remainder in onDraw, so the chosen row sits
        // exactly between the lines.
        totalScrollY = Math.round(rows * lineSpace());
        invalidate();
        handler.sendEmptyMessage(MSG_SELECTED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is whatever the parent offers, whatever the mode; the height is always five
        // rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (lineSpace() * ITEMS_VISIBLE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float lineSpace = lineSpace();
        float centerY = getHeight() / 2F;
        // floor keeps negative scrolls right: -30 over 50 px rows gives moved -1 and rest 20.
        int moved = (int) Math.floor(totalScrollY / lineSpace);
        float rest = totalScrollY - moved * lineSpace;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + moved + i;
            if (isLoop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * lineSpace - rest;
            // Only the row within half a pitch of the centre gets the dark paint.
            Paint paint = Math.abs(y - centerY) < lineSpace / 2 ? paintCenter : paintOuter;
            // The baseline is half the text height below the row's centre, so the glyphs sit
            // centred on y.
            canvas.drawText(arrayList.get(index), getWidth() / 2F, y + maxTextHeight / 2F, paint);
        }
        canvas.drawLine(0, centerY - lineSpace / 2, getWidth(), centerY - lineSpace / 2, paintLine);
        canvas.drawLine(0, centerY + lineSpace / 2, getWidth(), centerY + lineSpace / 2, paintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When onFling has taken the up event, the switch is skipped, so no snap cuts the fling
        // short.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling.
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Up, cancel and every other action end the drag with a snap.
                snap();
                break;
        }
        return true;
    }
}
