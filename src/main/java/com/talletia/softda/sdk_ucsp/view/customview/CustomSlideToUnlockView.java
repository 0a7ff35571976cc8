/*
 * Draws a rounded track and a circular thumb whose diameter equals the view height, and moves the
 * thumb with a drag that must start on it. thumbX is the thumb's left offset, clamped between 0
 * and range(). The touch handler turns it into a percent for onSlide. On release, the thumb either
 * stays locked at the end or springs back to 0.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with a thumb that the user slides from the left end to the right end to answer.
 * onSlide reports the percent reached; reaching the end calls onUnlocked once, until resetDefault.
 */
public class CustomSlideToUnlockView extends View
{
    public interface CallBack
    {
        void onSlide(int percent);

        void onUnlocked();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack mCallBack;
    private float thumbX;
    private boolean dragging;
    private boolean unlocked;

    public CustomSlideToUnlockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        thumbPaint.setColor(Color.parseColor("#34C759"));
    }

    public void setmCallBack(CallBack callBack)
    {
        mCallBack = callBack;
    }

    public void resetDefault()
    {
        unlocked = false;
        thumbX = 0;
        invalidate();
    }

    private float range()
    {
        // How far the thumb's left edge can travel: width minus height, at least 1 so the percent
        // division never divides by zero. Example: 400 wide and 80 high gives 320.
        return Math.max(1, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // r is half the height, so the track ends are semicircles and the thumb fills the height,
        // with its centre at thumbX + r.
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, trackPaint);
        canvas.drawCircle(thumbX + r, r, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false after unlocking lets touches fall through until resetDefault clears the
        // flag.
        if (unlocked)
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A press counts only if it lands left of the thumb's right edge; returning false
                // for other presses means no MOVE or UP events of that gesture arrive here.
                dragging = event.getX() <= thumbX + getHeight();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    // Centres the thumb under the finger, clamped to [0, range()]. Example: height
                    // 80 and x 200 gives 160, while x 30 gives 0.
                    thumbX = Math.max(0, Math.min(range(), event.getX() - getHeight() / 2f));
                    if (mCallBack != null)
                    {
                        // Example: thumbX 160 of range 320 reports 50; the int cast truncates
                        // fractions.
                        mCallBack.onSlide((int) (thumbX * 100 / range()));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release with the thumb fully at range() unlocks. ACTION_CANCEL takes this
                // same path, so a cancelled gesture at the end also unlocks.
                if (thumbX >= range())
                {
                    unlocked = true;
                    if (mCallBack != null)
                    {
                        mCallBack.onUnlocked();
                    }
                }
                else
                {
                    // Any shorter drag snaps the thumb back to the start.
                    thumbX = 0;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
