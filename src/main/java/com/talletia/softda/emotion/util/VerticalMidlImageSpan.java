/*
 * Draws an image span so the drawable sits centred on the midpoint of the text line, and
 * optionally paints a filled rectangle behind it. getSize stretches the line's font metrics so the
 * whole drawable fits around that midpoint. draw then shifts the canvas by the same centre before
 * it paints the background and the drawable.
 */
package com.talletia.softda.emotion.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.talletia.softda.util.DisplayUtil;

public class VerticalMidlImageSpan extends ImageSpan {
    /*是否需要增加背景*/
    private boolean isNeedDrawBg;
    /*背景色*/
    private int mImageSpanBg;

    public VerticalMidlImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public VerticalMidlImageSpan(Drawable b, int verticalAlignment, boolean isNeedDrawBg, int bg) {
        super(b, verticalAlignment);
        this.isNeedDrawBg = isNeedDrawBg;
        this.mImageSpanBg = bg;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // The metrics are rebuilt around the text centre, so the line grows to fit the
            // drawable. Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10; a
            // 60px drawable then gives ascent/top -40 and descent/bottom 20.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // The advance width is bounds.right, so the drawable's bounds must be set before the span
        // is measured.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and y + descent - fontHeight/2 is the text centre. Subtracting half
        // the drawable height gives its top. Example: y 100, descent 10, ascent -30 gives a centre
        // of 90, so a 60px drawable starts at 60.
        canvas.translate(x, y + fm.descent - ((fm.descent - fm.ascent) / 2) - ((b.getBounds().bottom - b.getBounds().top) / 2));
        //drawimagebg
        if (isNeedDrawBg) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setColor(mImageSpanBg);
            p.setStrokeWidth(3);
            Rect r = new Rect();
            r.left = b.getBounds().left;
            r.top = b.getBounds().top;
            r.right = b.getBounds().right;
            // The background reaches 2dp below the drawable's bottom edge.
            r.bottom = b.getBounds().bottom + DisplayUtil.dip2px(2f);
            canvas.drawRect(r, p);
        }
        b.draw(canvas);
        canvas.restore();
    }
}
